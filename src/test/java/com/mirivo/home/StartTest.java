package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.activity.SplashActivity;
import com.mirivo.home.dialog.ProtocolDialog;
import com.mirivo.home.service.MainWorkService;
import com.mirivo.home.vo.UserGlobal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTestBase {
    @Test
    public void newUserAgreesAndReachesTheDoorTab() {
        // Every permission the splash may ask for is granted up front, unlike the second test,
        // which starts with none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = start(SplashActivity.class);
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertNotNull(protocol);
        protocol.findViewById(R.id.tvAgree).performClick();
        // Agreeing must lead the splash to start the main activity.
        Intent next = awaitStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        // With no account logged in, the house title shows the login/register prompt.
        assertEquals("登录/注册", text(main, R.id.tvCurHouse));
    }

    @Test
    public void rejectingTheProtocolClosesTheAppAndPermissionsAreAskedOnlyOnce() {
        SplashActivity first = start(SplashActivity.class);
        // The first start asks for permissions.
        assertNotNull(shadowOf(first).getLastRequestedPermission());
        Dialog protocol = ShadowDialog.getLatestDialog();
        protocol.findViewById(R.id.tvReject).performClick();
        idle();
        assertTrue(first.isFinishing());
        // Rejecting finishes the splash without starting any other screen.
        assertNull(nextStarted(first));

        SplashActivity second = start(SplashActivity.class);
        // Rejection stores no agreement, so a second start shows a fresh protocol dialog.
        assertNotSame(protocol, ShadowDialog.getLatestDialog()); // not agreed yet: asked again
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The permission request is not repeated on the second start: permissions are asked only
        // once, even without agreement.
        assertNull(shadowOf(second).getLastRequestedPermission());
    }

    @Test
    public void storedAccountIsLoggedInAndTheWorkServiceStarted() {
        SPUtils.getInstance().put("AGREE_PROTOCOL", true);
        // Both flags mark the protocol as agreed and permissions as checked, so the splash goes
        // straight to login.
        SPUtils.getInstance().put("CHECK_PERMISSION", true);
        UserGlobal stored = new UserGlobal();
        stored.uid = "1";
        stored.phone = "13800000001";
        stored.pwd = "Abc12345";
        UserGlobal.save(stored);

        SplashActivity splash = start(SplashActivity.class);
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProtocolDialog);
        // Advances the main looper clock by one second so delayed splash work runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        UserGlobal user = UserGlobal.reLoad();
        // The name, token and house fields come from the backend's login reply: LOGINTOKEN is the
        // user's IMTOKEN and the house rows carry the community, unit id and unit number.
        assertEquals("示例业主", user.uname);
        assertEquals("seed-im-token-1", user.token);
        assertEquals("示例花园", user.communityName);
        assertEquals("1", user.roomId);
        assertEquals("101", user.roomNo);
        // The password is kept from the stored account, since the login reply carries none.
        assertEquals("Abc12345", user.pwd);
        // A successful login also starts MainWorkService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainWorkService.class.getName(), service.getComponent().getClassName());
    }
}
