package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTestBase {
    @Test
    public void newUserAgreesAndReachesTheDoorTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = start(SplashActivity.class);
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertNotNull(protocol);
        protocol.findViewById(R.id.tvAgree).performClick();
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shadowOf(splash).peekNextStartedActivity() != null && nextStartedPeek(splash);
        });
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        assertEquals("登录/注册", text(main, R.id.tvCurHouse));
    }

    private static boolean nextStartedPeek(SplashActivity a) {
        Intent i = shadowOf(a).peekNextStartedActivity();
        if (i.getComponent() == null) shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null;
    }
}
