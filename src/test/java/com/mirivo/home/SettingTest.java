/*
 * Drives the settings screen of a logged-in owner through each of its rows in turn. It checks the
 * cache size label before and after clearing, the phone call it starts, and the three articles it
 * opens. It ends with the permission guide dialog, whose button must open the app's system details
 * page and close the dialog. The test relies on cache-size and intent checks made through the
 * shared test base.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;

import com.mirivo.home.activity.ArticleDisplayActivity;
import com.mirivo.home.activity.SettingActivity;
import com.mirivo.home.util.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SettingTest extends AppTestBase {
    @Test
    public void cacheHotlineArticlesAndRingingGuide() throws Exception {
        loginOwner();
        // ACTION_CALL needs CALL_PHONE, so the permission is granted before the call row is
        // clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Compressed pictures of earlier tests in this JVM lie in the image folder the cache counts.
        File[] earlier = new File(Constants.FilePath.IMG_TEMP).listFiles();
        for (File f : earlier == null ? new File[0] : earlier) f.delete();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3072 bytes is exactly 3 × 1024, which the label shows as 3.00KB once the image
            // folder is empty.
            out.write(new byte[3072]);
        }
        SettingActivity s = start(SettingActivity.class);
        waitUntil(() -> "清理缓存(3.00KB)".equals(text(s, R.id.tvCache)));
        click(s, R.id.llCache);
        waitUntil(() -> "清理缓存(0Byte)".equals(text(s, R.id.tvCache)));
        assertFalse(cached.exists());

        click(s, R.id.llCallUs);
        assertEquals("tel:400-000-0000", nextStarted(s, Intent.ACTION_CALL).getData().toString());

        // Each pair is the row to click and the string resource its article screen must show.
        int[][] articles = {{R.id.llAboutUs, R.string.aboutUsContent}, {R.id.llPrivacy, R.string.privacy_content},
                {R.id.llProtocol, R.string.protocol_content}};
        for (int[] article : articles) {
            click(s, article[0]);
            ArticleDisplayActivity a = start(ArticleDisplayActivity.class, nextStarted(s));
            assertEquals(s.getString(article[1]), text(a, R.id.tvContent));
        }

        click(s, R.id.llSetting);
        Dialog guide = ShadowDialog.getLatestDialog();
        // Clicks the Button found in the guide dialog's view tree.
        find(guide.getWindow().getDecorView(), Button.class).performClick();
        Intent settings = nextStarted(s, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details page is addressed by the app's own package name as a package: URI.
        assertEquals("package:com.mirivo.home", settings.getData().toString());
        assertFalse(guide.isShowing());
    }
}
