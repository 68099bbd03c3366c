/*
 * Checks the version check the splash makes against the backend's upgrade row. When the row
 * matches the app, the splash continues to the main screen. When the test raises the row's
 * version, an alert asks for the update and the splash stays put. Confirming that alert downloads
 * the package and starts an install view. splash() sets the stored flags so the splash reaches the
 * version check without the protocol or permission steps.
 */
package com.mirivo.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;

public class UpgradeTest extends AppTestBase {
    private static SplashActivity splash() {
        SPUtils.getInstance().put("AGREE_PROTOCOL", true);
        SPUtils.getInstance().put("CHECK_PERMISSION", true);
        SplashActivity s = start(SplashActivity.class);
        // One second of main-looper time lets the splash's delayed work, including the version
        // request, get under way.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return s;
    }

    @Test
    public void sameVersionContinuesANewerOneAsksForTheUpdate() {
        SplashActivity current = splash();
        assertEquals(MainActivity.class.getName(), awaitStarted(current).getComponent().getClassName());
        // An unchanged upgrade row raises no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Backend.state() is the live table map of the last started backend, so edits here change
        // what the next request returns.
        Map<String, String> upgrade = Backend.state().get("upgrade").get(0);
        upgrade.put("VERSIONNUMBER", "3");
        upgrade.put("URL", "mirivo-home-3.apk");
        upgrade.put("MEMO", "修复门铃问题");
        SplashActivity older = splash();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要更新", shadowOf(dialog).getTitle().toString());
        assertEquals("修复门铃问题", shadowOf(dialog).getMessage().toString());
        assertFalse(older.isFinishing());
        // With an update pending, the splash neither finishes nor starts another screen.
        assertNull(nextStarted(older));
    }

    @Test
    public void updateIsDownloadedAndOfferedForInstall() throws Exception {
        // Only the version is raised; the row keeps its seeded URL, which names mirivo-home-2.apk.
        Backend.state().get("upgrade").get(0).put("VERSIONNUMBER", "3");
        SplashActivity older = splash();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the wait condition store the intent it finds.
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = nextStarted(older, Intent.ACTION_VIEW)) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("mirivo-home-2.apk", apk.getName());
        // The downloaded file must hold the same bytes as the file the backend serves under that
        // name.
        assertArrayEquals(backendFile("mirivo-home-2.apk"), Files.readAllBytes(apk.toPath()));
    }
}
