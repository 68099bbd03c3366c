/*
 * Builds two services directly with Robolectric and drives them as the system would. OldService is
 * fed connectivity broadcasts, a received message and the JPush action, and is checked by its
 * toasts and by the alias in the jpush_standin preferences. UpdateService downloads a file from
 * the backend while its notification is watched, and is then restarted with no intent.
 */
package com.mirivo.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.mirivo.home.service.OldService;
import com.mirivo.home.update.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class BackgroundServicesTest extends AppTestBase {
    @Test
    public void oldServiceWarnsOfNetworkLossAndHandlesMessages() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(OldService.class).create();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull(ShadowToast.getLatestToast()); // still connected: no warning
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the next connectivity broadcast reads as a lost connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("当前网络不可用，请检查网络", toast());

        app.sendBroadcast(new Intent(OldService.MESSAGE_RECEIVED_ACTION).putExtra(OldService.KEY_MESSAGE, "物业通知"));
        idle();
        assertEquals("message : 物业通知\n", toast());

        // Started before anyone logged in: no alias until the "JPush" action asks again.
        assertNull(alias(app));
        // The alias expected below is the uid that loginOwner stores.
        loginOwner();
        app.sendBroadcast(new Intent("JPush"));
        idle();
        assertEquals("1", alias(app));
    }

    @Test
    public void updateServiceDownloadsTheApkWithProgress() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Any file the backend serves will do, because the test compares bytes only.
        String url = backend.url() + "/images/ad1.png";
        UpdateService service = Robolectric.buildService(UpdateService.class, new Intent()
                .putExtra("titleId", R.string.app_name).putExtra("downloadurl", url)).create().startCommand(0, 1).get();
        // File(parent, child) puts this whole child path under the external storage directory.
        File apk = new File(Environment.getExternalStorageDirectory(), "/mnt/sdcard/cathouse/download/米沃家园.apk");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls notification 0 until its text reaches 100%, the end of the download.
        waitUntil(() -> "100%".equals(shadowOf(shadowOf(nm).getNotification(0)).getContentText()));
        assertArrayEquals(backendFile("ad1.png"), Files.readAllBytes(apk.toPath()));
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("智远生活", shadowOf(n).getContentTitle());
        // Neither the sound nor the vibrate default bit may be set.
        assertEquals(0, n.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
        waitUntil(() -> shadowOf(service).isStoppedBySelf());

        // restarted by the system after its process was killed: no intent comes
        UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
        // A null intent carries no download URL, and the service must then stop itself at once.
        restarted.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    /**
     * Reads the alias the service saved, which is null until one is set.
     */
    private static String alias(Context c) {
        return c.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("alias", null);
    }
}
