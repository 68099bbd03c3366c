/*
 * Covers account rules: the phone, ID and password checks in RegexUtil, the SMS code checks on the
 * register and forgotten-password forms of AccountEditActivity, and how UserGlobal stores, reloads
 * and clears the logged-in user. Each refusal is read from the toast shown straight after a
 * submit. The cases show the order in which the form checks: first that the code matches and was
 * sent to this phone, then its age, then the password.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.blankj.utilcode.util.TimeUtils;
import com.mirivo.home.activity.AccountEditActivity;
import com.mirivo.home.util.RegexUtil;
import com.mirivo.home.vo.UserGlobal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class RulesAccountTest extends AppTestBase {
    @Test
    public void phoneIdAndPasswordRules() {
        // Phone: eleven digits starting 13 or 19 pass; a number starting 12 fails, as do ten or
        // twelve digits or a letter.
        assertTrue(RegexUtil.isPhone("13800000001"));
        assertTrue(RegexUtil.isPhone("19999999999"));
        assertFalse(RegexUtil.isPhone("12800000001"));
        assertFalse(RegexUtil.isPhone("1380000000"));
        assertFalse(RegexUtil.isPhone("138000000012"));
        assertFalse(RegexUtil.isPhone("1380000000a"));

        // ID: 18 characters ending in a digit or an X of either case, or 15 digits, pass; a final
        // Y fails, as do 17, 19 or 14 characters.
        assertTrue(RegexUtil.isIdcard("110101199001011237"));
        assertTrue(RegexUtil.isIdcard("11010119900101123X"));
        assertTrue(RegexUtil.isIdcard("11010119900101123x"));
        assertTrue(RegexUtil.isIdcard("110101900101123"));
        assertFalse(RegexUtil.isIdcard("11010119900101123Y"));
        assertFalse(RegexUtil.isIdcard("11010119900101123"));
        assertFalse(RegexUtil.isIdcard("1101011990010112377"));
        assertFalse(RegexUtil.isIdcard("11010190010112"));

        // Password: 8 to 18 characters mixing at least two of letters, digits and symbols pass;
        // only letters, only digits, only symbols, 7 or 19 characters, and null all fail.
        assertTrue(RegexUtil.isValidPassword("abcd1234"));
        assertFalse(RegexUtil.isValidPassword("abc1234"));
        assertTrue(RegexUtil.isValidPassword("abcdefghi123456789"));
        assertFalse(RegexUtil.isValidPassword("abcdefghi1234567890"));
        assertFalse(RegexUtil.isValidPassword("abcdefgh"));
        assertFalse(RegexUtil.isValidPassword("12345678"));
        assertFalse(RegexUtil.isValidPassword("!@#$%^&*"));
        assertTrue(RegexUtil.isValidPassword("12345678!"));
        assertTrue(RegexUtil.isValidPassword("abcdefg."));
        assertFalse(RegexUtil.isValidPassword(null));
    }

    /** Submits the form and returns the message it shows at once. */
    private static String submit(Activity a) {
        // Counting toasts proves that the submit showed exactly one new message at once, not an
        // older one.
        int shown = ShadowToast.shownToastCount();
        click(a, R.id.btnSubmit);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        return toast();
    }

    /**
     * Dates the screen's code as sent that long ago. Robolectric's clock does not reach the app's
     * System.currentTimeMillis, so the wait is made by moving the send time back.
     */
    private static void sentAgo(AccountEditActivity a, int seconds) throws Exception {
        // verifyCodeTime holds the send time as a formatted string, so a string made by
        // TimeUtils.millis2String is written in its place.
        Field sent = AccountEditActivity.class.getDeclaredField("verifyCodeTime");
        sent.setAccessible(true);
        sent.set(a, TimeUtils.millis2String(System.currentTimeMillis() - seconds * 1000L));
    }

    @Test
    public void smsCodeMustBeRequestedForThisPhoneSixDigitsAndFresh() throws Exception {
        // Register uses a new number and forgotten password uses the owner's.
        checkSmsCode(AccountEditActivity.ACTION_REGISTER, "13900000009");
        checkSmsCode(AccountEditActivity.ACTION_FORGET_PWD, "13800000001");
    }

    private static void checkSmsCode(String action, String phone) throws Exception {
        AccountEditActivity a = start(AccountEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountEditActivity.class).setAction(action));
        ((CheckBox) a.findViewById(R.id.checkProtocolRead)).setChecked(true);
        type(a, R.id.etPhone, phone);
        type(a, R.id.etVerifyCode, "123456");
        type(a, R.id.etPwd, "Abc98765");
        type(a, R.id.etPwdRepeat, "Abc98765");
        assertEquals("无效的验证码", submit(a)); // none requested

        // requestSmsCode returns the code the backend sent to phone.
        String code = requestSmsCode(a, phone);
        // Five digits fail, and so do six with the last digit changed: 0 becomes 1, any other
        // digit becomes 0.
        type(a, R.id.etVerifyCode, code.substring(0, 5));
        assertEquals("无效的验证码", submit(a));
        type(a, R.id.etVerifyCode, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        assertEquals("无效的验证码", submit(a));
        type(a, R.id.etVerifyCode, code);
        // The right code with a different phone still fails.
        type(a, R.id.etPhone, "13900000008");
        assertEquals("无效的验证码", submit(a)); // sent to another phone

        type(a, R.id.etPhone, phone);
        // abcdefgh, letters only, is an invalid password, used to see which check reports first.
        type(a, R.id.etPwd, "abcdefgh");
        // At 170 seconds the code still holds; at 181 it has expired, so the limit falls between
        // them, and the expiry is reported even though the password is still invalid.
        sentAgo(a, 170);
        assertEquals("无效的密码", submit(a)); // the code still holds: the password is checked next
        sentAgo(a, 181);
        assertEquals("验证码已过期", submit(a));
    }

    @Test
    public void userIsSavedReloadedAndClearedOnExit() {
        // loginOwner returns the in-memory user, and getUser must hand back that same object.
        UserGlobal u = loginOwner();
        assertSame(u, UserGlobal.getUser());
        // reLoad builds a user from storage, so each field checked here was saved.
        UserGlobal stored = UserGlobal.reLoad();
        assertEquals("1", stored.uid);
        assertEquals("Abc12345", stored.pwd);
        assertEquals("示例花园", stored.communityName);
        assertEquals("101", stored.roomNo);
        assertEquals("seed-im-token-1", stored.wyToken);

        // exit clears both the in-memory user and storage, though getUser still returns an object
        // with null fields.
        UserGlobal.exit();
        assertNull(UserGlobal.getUser().uid);
        assertNull(UserGlobal.reLoad().phone);

        // save(null) after a save also wipes storage.
        UserGlobal.save(u);
        UserGlobal.save(null);
        assertNull(UserGlobal.reLoad().uid);
    }
}
