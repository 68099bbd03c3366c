// Stand-in for the daemon library (com.shihoo.daemon): the ongoing notification that keeps the work service in the foreground.
package com.shihoo.daemon;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class ForegroundNotificationUtils {
    private static final int NOTIFICATION_ID = 0x2EED;
    private static final String CHANNEL_ID = "daemon_work_service";

    private static int resId = android.R.drawable.stat_notify_sync;
    private static String notifyTitle = "";
    private static String notifyContent = "";

    public static void setResId(int id) {
        resId = id;
    }

    public static void setNotifyTitle(String title) {
        notifyTitle = title;
    }

    public static void setNotifyContent(String content) {
        notifyContent = content;
    }

    public static void startForegroundNotification(Service service) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = service.getSystemService(NotificationManager.class);
            if (manager != null) {
                String name = TextUtils.isEmpty(notifyTitle) ? "Service" : notifyTitle;
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        Notification notification = builder.setSmallIcon(resId)
                .setContentTitle(notifyTitle)
                .setContentText(notifyContent)
                .setOngoing(true)
                .build();
        try {
            service.startForeground(NOTIFICATION_ID, notification);
        } catch (RuntimeException e) {
            Log.w("ForegroundNotification", "startForeground refused", e);
        }
    }
}
