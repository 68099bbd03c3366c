/*
 * Measures, formats and clears the app's cached and stored files through DataCleanManager.
 * cleanCache deletes on a new background thread and sets a static busy flag that isCleanRunning
 * exposes. It posts the optional success callback to the main thread through a shared Handler.
 * getCacheSize sums the internal cache and files folders plus two folders under the external cache
 * directory. formatSaveSize turns a byte count into a two-decimal string in 1024-based units.
 */
package com.mirivo.home.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mirivo.home.update.DataCleanManager;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存工具类
 */
public class CacheUtil {

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread posts
     * them.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to true before the worker thread starts and set back to false when it ends, whether or
     * not cleaning succeeded.
     */
    private static boolean cleanRunning = false;

    /**
     * 是否正在清理缓存数据中
     *
     * @return true：正在清理，false：未在清理
     */
    public static boolean isCleanRunning() {
        return cleanRunning;
    }

    /**
     * 清理缓存
     */
    public static void cleanCache(Context context, Runnable successTask) {
        cleanRunning = true;

        new Thread() {
            @Override
            public void run() {
                try {
                    // getExternalCacheDir can return null; the resulting exception lands in the
                    // catch below, so the remaining cleanup is skipped and successTask is not
                    // posted.
                    String rootCachePath = context.getExternalCacheDir().getAbsolutePath() + "/data/"
                            + context.getPackageName() + "/";
                    File[] externalExternalFile = new File[] {new File(rootCachePath + "files/"), new File(rootCachePath + "cache/")};
                    // Only the files/ entry of the array is passed here; the following calls
                    // handle the app's standard internal and external directories.
                    DataCleanManager.cleanCustomCache(externalExternalFile[0].getAbsolutePath());
                    DataCleanManager.cleanExternalCache(context);
                    DataCleanManager.cleanFiles(context);
                    DataCleanManager.cleanInternalCache(context);

                    if (successTask != null) {
                        handler.post(successTask);
                    }
                } catch (Throwable e) {
                }

                // Placed outside the try so the flag is cleared after a failure too.
                cleanRunning = false;
            }
        }.start();
    }

    /**
     * 读取缓存文件夹大小
     *
     * @param context 上下文
     * @return 文件夹大小(字节)
     */
    public static long getCacheSize(Context context) {
        long cacheSize = 0;

        try {
            //内部存储
            cacheSize += DataCleanManager.getFolderSize(context.getCacheDir());
            cacheSize += DataCleanManager.getFolderSize(context.getFilesDir());

            //外部缓存目录下的应用数据
            String rootCachePath = context.getExternalCacheDir().getAbsolutePath() + "/data/"
                + context.getPackageName() + "/";
            // Same two paths that cleanCache builds; both folders are added to the total.
            File[] externalExternalFile = new File[] {new File(rootCachePath + "files/"), new File(rootCachePath + "cache/")};

            for (File file : externalExternalFile) {
                cacheSize += DataCleanManager.getFolderSize(file);
            }
        } catch (Exception e) {
            // A failure, such as a null external cache directory, stops the summing, and the
            // partial total gathered so far is returned.
            e.printStackTrace();
        }

        return cacheSize;
    }

    /**
     * 格式化存储大小字符串
     *
     * @param byteSize 字节
     * @return 格式化值字符串
     */
    public static String formatSaveSize(long byteSize) {
        // Example: 1536 bytes gives 1.5 KB and returns "1.50KB". Values under 1024, including zero
        // and negatives, return the raw count followed by "Byte".
        double kb = byteSize / 1024.0;
        if (kb < 1) {
            return byteSize + "Byte";
        }

        double mb = kb / 1024;
        if (mb < 1) {
            // Double.toString gives the shortest decimal form of the value, so BigDecimal rounds
            // that decimal rather than the double's full binary expansion.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
            return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        }

        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
            return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
        }

        double tb = gb / 1024;
        if (tb < 1){
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gb));
            return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
        }

        // Any size of 1024 GB or more falls through to TB; there is no larger unit.
        BigDecimal bigDecimal = new BigDecimal(tb);
        return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
    }
}
