// Stand-in for Luban (top.zibin.luban): told when a compression starts (caller's thread), and its new file or error (main thread).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
