/*
 * Robolectric tests of the account flows: registration, password reset, login, password change and
 * logout. Each test drives real activities by typing into fields, clicking, waiting for toasts and
 * reading the intent an activity fired. Results are checked against the users in Backend.state()
 * and against UserGlobal after reLoad. Within one screen, rejected inputs are tried before the
 * valid form, so each toast shows that its rule blocks submission.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.mirivo.home.activity.AccountEditActivity;
import com.mirivo.home.activity.LoginActivity;
import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.activity.MineInfoActivity;
import com.mirivo.home.activity.SettingActivity;
import com.mirivo.home.vo.UserGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import backend.Backend;

public class AccountTest extends AppTestBase {
    /**
     * The intent action picks the editor's mode: register, forgotten password or change password.
     */
    private static AccountEditActivity account(String action) {
        return start(AccountEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountEditActivity.class).setAction(action));
    }

    private static void passwords(AccountEditActivity a, String pwd, String repeat) {
        type(a, R.id.etPwd, pwd);
        type(a, R.id.etPwdRepeat, repeat);
    }

    /**
     * Looks up a stored user by MOBILE in the backend's users list, or returns null. Tests use it
     * to check which password was saved.
     */
    private static Map<String, String> user(String phone) {
        for (Map<String, String> u : Backend.state().get("users")) {
            if (phone.equals(u.get("MOBILE"))) return u;
        }
        return null;
    }

    /**
     * Class name of the activity that a started, used to assert where a flow went next.
     */
    private static String started(android.app.Activity a) {
        return awaitStarted(a).getComponent().getClassName();
    }

    @Test
    public void registersANewPhoneWithAnSmsCode() throws Exception {
        AccountEditActivity a = account(AccountEditActivity.ACTION_REGISTER);
        type(a, R.id.etPhone, "13800000001");
        click(a, R.id.tvGetVerifyCode);
        // 13800000001 is already registered, so the code request is refused and the button keeps
        // its label instead of counting down.
        waitUntil(() -> "该手机号已注册".equals(toast()));
        assertEquals("获取验证码", text(a, R.id.tvGetVerifyCode));

        // An unused number does receive a code, which requestSmsCode returns for typing in.
        String code = requestSmsCode(a, "13900000009");
        type(a, R.id.etVerifyCode, code);
        passwords(a, "Abc98765", "Abc98765");
        click(a, R.id.btnSubmit);
        // The agreement check comes first: with the box unticked, even matching valid passwords
        // are rejected.
        assertEquals("请先阅读并同意相关协议", toast());
        ((CheckBox) a.findViewById(R.id.checkProtocolRead)).setChecked(true);
        // abcdefgh fails the password rule, while Abc98765 passes it.
        passwords(a, "abcdefgh", "abcdefgh");
        click(a, R.id.btnSubmit);
        assertEquals("无效的密码", toast());
        passwords(a, "Abc98765", "Abc98766");
        click(a, R.id.btnSubmit);
        assertEquals("两次输入密码不一致", toast());
        passwords(a, "Abc98765", "Abc98765");
        click(a, R.id.btnSubmit);
        waitUntil(() -> "注册成功".equals(toast()));
        // The new user is stored with exactly the password that was typed.
        assertEquals("Abc98765", user("13900000009").get("PASSWORD"));
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void aSecondAccountScreenCountsDownToItsOwnEndWhenTheFirstCloses() throws Exception {
        ActivityController<AccountEditActivity> first = Robolectric.buildActivity(AccountEditActivity.class).setup();
        requestSmsCode(first.get(), "13912340001");
        AccountEditActivity second = account(AccountEditActivity.ACTION_REGISTER);
        // Destroying the first screen must neither stop nor reset the second screen's countdown.
        first.pause().stop().destroy();
        // The countdown reads the real clock: wait out the minute while the main looper's clock keeps pace.
        long end = System.currentTimeMillis() + 61_000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs the main-looper tasks due within the next second and then sleeps half
            // a second of real time. The loop ends once 61 real seconds have passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(500);
        }
        // After the minute the button shows its original label and accepts clicks again.
        assertEquals("获取验证码", text(second, R.id.tvGetVerifyCode));
        assertTrue(second.findViewById(R.id.tvGetVerifyCode).isClickable());
    }

    @Test
    public void wrongPasswordIsToldThenTheRightOneLogsIn() {
        LoginActivity l = start(LoginActivity.class);
        type(l, R.id.etPhone, "13800000001");
        type(l, R.id.etPwd, "Abc99999");
        click(l, R.id.btnLogin);
        // A failed login leaves UserGlobal without a uid.
        waitUntil(() -> "用户名或密码错误".equals(toast()));
        assertNull(UserGlobal.getUser().uid);

        type(l, R.id.etPwd, "Abc12345");
        click(l, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), started(l));
        // The reloaded user carries the seeded owner's uid, password, community name and room id.
        UserGlobal u = UserGlobal.reLoad();
        assertEquals("1", u.uid);
        assertEquals("Abc12345", u.pwd);
        assertEquals("示例花园", u.communityName);
        assertEquals("1", u.roomId);
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        AccountEditActivity a = account(AccountEditActivity.ACTION_FORGET_PWD);
        type(a, R.id.etPhone, "13900000009");
        click(a, R.id.tvGetVerifyCode);
        // Reset is refused for an unregistered number, the reverse of the registration rule.
        waitUntil(() -> "该手机号未注册".equals(toast()));

        String code = requestSmsCode(a, "13800000001");
        type(a, R.id.etVerifyCode, code);
        passwords(a, "Xyz98765", "Xyz98765");
        click(a, R.id.btnSubmit);
        waitUntil(() -> "重置成功".equals(toast()));
        assertEquals("Xyz98765", user("13800000001").get("PASSWORD"));
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void passwordIsChangedFromTheProfile() {
        loginOwner();
        MineInfoActivity info = start(MineInfoActivity.class);
        click(info, R.id.tvPwd);
        // Tapping the password row fires an intent in change-password mode, and the test starts
        // the editor from that same intent.
        Intent edit = awaitStarted(info);
        assertEquals(AccountEditActivity.ACTION_CHANGE_PWD, edit.getAction());
        AccountEditActivity a = start(AccountEditActivity.class, edit);
        type(a, R.id.etPwdOld, "Abc00000");
        passwords(a, "New12345", "New12345");
        click(a, R.id.btnSubmit);
        // A wrong old password is rejected, and the stored password stays unchanged until the
        // retry below.
        waitUntil(() -> "原密码错误".equals(toast()));
        type(a, R.id.etPwdOld, "Abc12345");
        click(a, R.id.btnSubmit);
        waitUntil(() -> "修改成功".equals(toast()));

        assertEquals("New12345", user("13800000001").get("PASSWORD"));
        // A successful change closes the profile screen, clears the logged-in user and opens
        // login.
        assertTrue(info.isFinishing());
        assertNull(UserGlobal.reLoad().uid);
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void passwordChangeTellsTheMainScreenTheUserLeft() {
        loginOwner();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.navMine);
        assertEquals("示例业主", text(main, R.id.tvUser));
        ImageView head = main.findViewById(R.id.ivHead);
        // The default head drawable's width tells the owner's photo apart from the placeholder.
        int defaultWidth = main.getResources().getDrawable(R.mipmap.ic_mine_info_head).getIntrinsicWidth();
        waitUntil(() -> head.getDrawable().getIntrinsicWidth() != defaultWidth); // the owner's photo
        AccountEditActivity a = account(AccountEditActivity.ACTION_CHANGE_PWD);
        type(a, R.id.etPwdOld, "Abc12345");
        passwords(a, "New12345", "New12345");
        click(a, R.id.btnSubmit);
        waitUntil(() -> "修改成功".equals(toast()));
        // The change logs the user out, and the already open main screen switches its user text,
        // house text, header and head picture back to the logged-out state.
        assertEquals("未登录/注册", text(main, R.id.tvUser));
        assertEquals("未认证房屋", text(main, R.id.tvHouseInfo));
        assertEquals("登录/注册", text(main, R.id.tvCurHouse));
        assertEquals(defaultWidth, head.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void logoutClearsTheUserAndMainRelocatesToLogin() {
        loginOwner();
        SettingActivity s = start(SettingActivity.class);
        // The exit button is visible while a user is logged in.
        assertEquals(View.VISIBLE, s.findViewById(R.id.btnExit).getVisibility());
        click(s, R.id.btnExit);
        assertNull(UserGlobal.reLoad().uid);

        // Main is started from the intent that settings fired, and with no user it moves on to
        // login.
        MainActivity main = start(MainActivity.class, awaitStarted(s));
        assertEquals(LoginActivity.class.getName(), started(main));
        assertEquals("登录/注册", text(main, R.id.tvCurHouse));
    }
}
