// Stand-in for the daemon library (com.shihoo.daemon): remembers which work service the app keeps running.
package com.shihoo.daemon.watch;

import com.shihoo.daemon.work.AbsWorkService;

public class WatchProcessPrefHelper {
    public static Class<? extends AbsWorkService> mWorkServiceClass;
}
