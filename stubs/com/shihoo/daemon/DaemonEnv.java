// Stand-in for the daemon library (com.shihoo.daemon): starts the app's work service.
package com.shihoo.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.shihoo.daemon.watch.WatchProcessPrefHelper;

public class DaemonEnv {

    /** Starts the work service named in WatchProcessPrefHelper, if one is set. */
    public static void sendStartWorkBroadcast(Context context) {
        if (WatchProcessPrefHelper.mWorkServiceClass != null) {
            startServiceSafely(context, WatchProcessPrefHelper.mWorkServiceClass);
        }
    }

    public static void startServiceSafely(Context context, Class<? extends Service> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (RuntimeException e) {
            Log.w("DaemonEnv", "cannot start " + serviceClass.getName(), e);
        }
    }
}
