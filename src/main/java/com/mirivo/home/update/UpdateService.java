/*
 * Downloads an APK in the background when started with a download URL and a string resource id.
 * The file goes to external storage when it is mounted and to the app's files directory otherwise.
 * onStartCommand fills the shared fields and the notification builder, then starts a worker thread
 * running updateRunnable. That thread streams the file and refreshes notification 0 with a
 * percentage, then reports through updateHandler, and every message the handler receives stops the
 * service.
 */
package com.mirivo.home.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mirivo.home.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    /**
     * Id of a string resource whose text becomes the file name; it is 0 when the intent has no
     * titleId extra.
     */
    private int titleId = 0;
    private String downloadurl;
    private File updateFile = null;
    File updateDir;
    /**
     * what codes that the worker thread sends to updateHandler.
     */
    private final static int DOWNLOAD_COMPLETE = 0;
    private final static int DOWNLOAD_FAIL = 1;


    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private Notification.Builder builder = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    private Thread downThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // 进程被杀后系统重启服务时没有下载地址
            stopSelf();
            // START_NOT_STICKY asks the system not to recreate the service again after this stop.
            return START_NOT_STICKY;
        }
        titleId = intent.getIntExtra("titleId", 0);
        downloadurl = intent.getStringExtra("downloadurl");
        if(Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState())) {
            updateDir = new File(Environment.getExternalStorageDirectory(),
                    "/mnt/sdcard/cathouse/download/");
        }
        else{
            updateDir = getFilesDir();
        }
        // The file is named after the titleId string plus ".apk"; an id that is not a string
        // resource makes getString throw Resources.NotFoundException here, before any download
        // starts.
        updateFile = new File(updateDir.getPath(), getResources().getString(titleId) + ".apk");
        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        updateIntent = new Intent();
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        // Kept in a field because the worker thread reuses this builder to post progress.
        builder = new Notification.Builder(getBaseContext());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker("开始下载");
        builder.setContentTitle("智远生活");
        builder.setContentText("0%");
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setSound(null);
        builder.setVibrate(null);
        updateNotification = builder.build();
        // Each later notify reuses id 0, so progress replaces this notification instead of adding
        // new ones.
        updateNotificationManager.notify(0, updateNotification);
        // The download runs off the main thread, where network I/O would throw
        // NetworkOnMainThreadException.
        downThread = new Thread(new updateRunnable());
        downThread.start();
        // The default implementation returns START_STICKY, which is why a restart can arrive with
        // the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created along with the service on the main thread, so handleMessage runs there; every case
     * ends the service, whether the download finished or failed.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    stopSelf();
                    break;
                case DOWNLOAD_FAIL:
                    stopSelf();
                    break;
                default:
                    //停止服务
                    stopSelf();
                    break;
            }
        }
    };

    class updateRunnable implements Runnable {
        /**
         * One message is obtained when the runnable is built, and run sets its what code and sends
         * it at most once.
         */
        Message message = updateHandler.obtainMessage();

        public void run() {
            message.what = DOWNLOAD_COMPLETE;
            try {
                // The folder must exist before FileOutputStream can open a file inside it.
                if(!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                if(!updateFile.exists()) {
                    updateFile.createNewFile();
                }
                long downloadSize = downloadUpdateFile(downloadurl, updateFile);
                // Only a non-empty download is reported as complete.
                if (downloadSize > 0) {
                    updateHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including the 404 thrown in downloadUpdateFile, is reported as a
                // failure.
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
            }
        }

        private long downloadUpdateFile(String down_url, File file) throws Exception {
            int down_step = 1;// 提示step
            int totalSize;// 文件总大小
            long downloadCount = 0;// 已经下载好的大小
            int updateCount = 0;// 已经通知的进度
            InputStream inputStream = null;
            OutputStream outputStream = null;
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(down_url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestProperty("User-Agent",
                        "PacificHttpClient");
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(20000);
                // Content-Length is the divisor for every percentage computed below.
                totalSize = httpURLConnection.getContentLength();
                // Only 404 is turned into an exception here; for other error codes getInputStream
                // throws an IOException itself.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new Exception("fail!");
                }
                inputStream = httpURLConnection.getInputStream();
                outputStream = new FileOutputStream(file, false);// 文件存在则覆盖掉
                byte buffer[] = new byte[1024 * 4];
                int readsize = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((readsize = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, readsize);
                    downloadCount += readsize;// 时时获取下载到的大小
                    // 进度每增长1%才刷新一次通知
                    if (updateCount == 0
                            || ((int) (downloadCount * 100 / totalSize) - down_step) > updateCount) {
                        // updateCount rises by one per refresh, not to the percent reached; for a
                        // 400000-byte file the first 4096-byte chunk gives 1% and refreshes
                        // (updateCount 0 to 1), and the next refresh needs percent minus 1 above
                        // 1, so it comes at 3% and sets updateCount to 2.
                        updateCount += down_step;
                        int progress = (int) (downloadCount * 100 / totalSize);
                        // A 0% reading, such as a first chunk under one percent of a large file,
                        // advances updateCount without posting anything.
                        if(progress > 0) {
                            builder.setTicker("开始下载");
                            builder.setContentText(progress + "%");
                            updateNotification = builder.build();
                            updateNotificationManager.notify(0, updateNotification);
                        }
                    }
                }
            } finally {
                // This runs on both success and failure, and an exception still propagates to run,
                // which reports DOWNLOAD_FAIL.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            // Total bytes written, which run compares with zero.
            return downloadCount;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only drops the reference and does not interrupt a running download.
        downThread = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface, so the service can only be started.
        return null;
    }
}
