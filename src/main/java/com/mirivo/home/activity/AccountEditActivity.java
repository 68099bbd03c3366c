/*
 * Runs one of three account flows, chosen by the intent action: registration, password reset by
 * SMS code, or password change for the signed-in user. For registration and reset, the phone
 * number is first checked against the server (request 0). Only an acceptable answer leads to the
 * SMS-code request (request 1), whose reply stores the code and its send time. Submitting then
 * checks the typed code, phone and age against those stored values before posting (requests 2–4).
 * A static timestamp drives a 60-second countdown on the get-code button, polled once per second
 * on the main-thread handler.
 */
package com.mirivo.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.TimeUtils;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.base.ActivityMgr;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.databinding.ActivityAccountEditBinding;
import com.mirivo.home.event.Events;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.util.RegexUtil;
import com.mirivo.home.vo.BaseModel;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.vo.VerifyCodeModel;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;
import com.silencedut.router.Router;

/**
 * 账号设置
 */
public class AccountEditActivity extends BaseActivity implements HttpListener {

    public static final String ACTION_REGISTER = "新用户注册";
    public static final String ACTION_FORGET_PWD = "忘记密码";
    public static final String ACTION_CHANGE_PWD = "修改密码";

    /**
     * Main-looper handler that runs the once-per-second countdown ticks; every pending tick is
     * cleared before a new countdown and in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the countdown outlives this screen: a new instance opened within 60 seconds
     * resumes the remaining seconds instead of re-enabling the button. Zero means no countdown is
     * running.
     */
    private static long lastGetVerifyTime;

    private C2BHttpRequest http;
    private ActivityAccountEditBinding mBinding;

    private String action = ACTION_REGISTER;

    /**
     * Phone, code and send-time from the last SMS request; submit compares the user's input
     * against these, so changing the phone field after requesting a code makes the code check
     * fail.
     */
    private String verifyCodePhone;
    private String verifyCode;
    private String verifyCodeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_account_edit);
        initView();
        initData();
    }

    private void initData() {
        http = new C2BHttpRequest(this, this);
        // The intent action is assigned and tested in one expression; a null or empty action falls
        // back to registration, and any action outside the three constants gets no submit
        // listener.
        action = TextUtils.isEmpty(action = getIntent().getAction()) ? ACTION_REGISTER : action;
        mBinding.setAction(action);
        switch (action) {
            case ACTION_CHANGE_PWD:
                mBinding.etPwd.setHint("请输入新密码");
                mBinding.etPwdRepeat.setHint("请再次输入新密码");
                mBinding.btnSubmit.setText("提  交");
                mBinding.btnSubmit.setOnClickListener(v -> editPwd());
                break;
            case ACTION_FORGET_PWD:
                mBinding.btnSubmit.setText("重  置  密  码");
                mBinding.btnSubmit.setOnClickListener(v -> forgetPwd());
                break;
            case ACTION_REGISTER:
                mBinding.btnSubmit.setText("提  交");
                mBinding.btnSubmit.setOnClickListener(v -> register());
                // Only the registration layout uses the protocol checkbox, so its clickable links
                // are built only here.
                initProtocol();
                break;
            default:
                break;
        }
        // Called on every start so a countdown left running by an earlier instance is shown; with
        // lastGetVerifyTime at 0 it resets the button to its idle text.
        checkCanGetVerifyCode();
    }

    private void initProtocol() {
        String fullStr = getString(R.string.protocol_register_tip);
        int color = getResources().getColor(R.color.w_primary_light);
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullStr);
        // 隐私协议
        setClickSpan(ssb, fullStr, "《隐私协议》", color, () -> startActivity(new Intent(this, ArticleDisplayActivity.class)
                .putExtra("title", "隐私协议")));
        // 服务协议
        setClickSpan(ssb, fullStr, "《服务协议》", color, () -> startActivity(new Intent(this, ArticleDisplayActivity.class)
                .putExtra("title", "服务协议")));
        // Without LinkMovementMethod the ClickableSpans would draw but taps on them would not
        // reach onClick.
        mBinding.checkProtocolRead.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.checkProtocolRead.setText(ssb);
    }

    /**
     * Colours spanText and makes it clickable, running runnable on tap; only the first occurrence
     * in fullStr is styled, and spanText must occur in fullStr for the span range to be valid.
     */
    private void setClickSpan(SpannableStringBuilder ssb, String fullStr, String spanText, int color, Runnable runnable) {
        int index = fullStr.indexOf(spanText);
        int end = index + spanText.length();
        ssb.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                runnable.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super skips the default link colour and underline, so
                // the text keeps the ForegroundColorSpan colour and shows no underline.
                ds.setUnderlineText(false);
            }
        }, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void initView() {
        mBinding.ivBack.setOnClickListener(v -> finish());
        mBinding.tvGetVerifyCode.setOnClickListener(v -> checkPhone());
    }

    /**
     * true starts a fresh 60-second countdown from now; false stops it and restores the idle text.
     * Pending ticks are removed first so two tick chains never run at once.
     */
    private void setVerifyCodeTimer(boolean isGetVerify) {
        handler.removeCallbacksAndMessages(null);
        if (isGetVerify) {
            lastGetVerifyTime = System.currentTimeMillis();
            mBinding.tvGetVerifyCode.setClickable(false);
            checkCanGetVerifyCode();
        } else {
            lastGetVerifyTime = 0;
            mBinding.tvGetVerifyCode.setClickable(true);
            mBinding.tvGetVerifyCode.setText("获取验证码");
        }
    }

    private void checkCanGetVerifyCode() {
        // Whole elapsed seconds since the last request; for example, 23.4 s elapsed gives 23, so
        // the button shows "37秒" and re-checks in one second, until 60 is reached and the button
        // re-enables.
        long timeSpan = System.currentTimeMillis() - lastGetVerifyTime;
        timeSpan /= 1000;
        if (timeSpan >= 60) {
            setVerifyCodeTimer(false);
        } else {
            mBinding.tvGetVerifyCode.setClickable(false);
            mBinding.tvGetVerifyCode.setText((60 - timeSpan) + "秒");
            handler.postDelayed(this::checkCanGetVerifyCode, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void checkPhone() {
        String phone = mBinding.etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (!RegexUtil.isPhone(phone)) {
            showToast("无效的手机号");
            return;
        }
        // The countdown starts before any server reply; every failure branch in OnResponse calls
        // setVerifyCodeTimer(false) to release the button early.
        setVerifyCodeTimer(true);
        verifyCodePhone = phone;
        // An empty TYPE is sent for registration and "MODPW" for the other flows, in both the
        // phone check and the SMS request.
        String type = ACTION_REGISTER.equals(action) ? "" : "MODPW";
        String timestamp = System.currentTimeMillis() + "";
        String baseUrl =
                Http.DUPLICATEMOBILE + "MOBILE="
                        + phone
                        + "&USERNAME="
                        + phone
                        + "&FKEY="
                        + http.getKey(phone, timestamp)
                        + "&TIMESTAMP="
                        + timestamp
                        + "&TYPE="
                        + type;
        // Request 0 only checks the phone; the SMS itself is requested from OnResponse once the
        // registration state matches the flow.
        http.getHttpResponse(baseUrl, 0);
    }

    /**
     * Reuses verifyCodePhone from checkPhone rather than re-reading the field, so the code is sent
     * to the number that passed the check.
     */
    private void getVerifyCode() {
        String timestamp = System.currentTimeMillis() + "";
        String type = ACTION_REGISTER.equals(action) ? "" : "MODPW";
        http.setShow(false);
        String baseUrl =
                Http.GETSMSYZM + "MOBILE="
                        + verifyCodePhone
                        + "&USERNAME="
                        + verifyCodePhone
                        + "&FKEY="
                        + http.getKey(verifyCodePhone, timestamp)
                        + "&TIMESTAMP="
                        + timestamp
                        + "&TYPE="
                        + type;

        http.getHttpResponse(baseUrl, 1);
    }

    /**
     * Change-password flow: needs no SMS code and signs the request with the stored user's uid
     * instead of a phone number; checks run in order and stop at the first failure.
     */
    private void editPwd() {
        String oldPwd = mBinding.etPwdOld.getText().toString();
        String newPwd = mBinding.etPwd.getText().toString();
        String newPwdRepeat = mBinding.etPwdRepeat.getText().toString();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwdRepeat)) {
            showToast("输入信息不完整");
            return;
        }
        if (!RegexUtil.isValidPassword(newPwd)) {
            showToast("无效的新密码");
            return;
        }
        if (!newPwd.equals(newPwdRepeat)) {
            showToast("两次输入新密码不一致");
            return;
        }
        if (newPwd.equals(oldPwd)) {
            showToast("新密码不能与原来相同");
            return;
        }
        // Disabled until OnResponse case 3 re-enables it, so repeated taps cannot send duplicate
        // requests.
        mBinding.btnSubmit.setEnabled(false);
        RequestParams params = new RequestParams();
        String uid = UserGlobal.getUser().uid;
        String timestamp = System.currentTimeMillis() + "";
        params.addBodyParameter("FKEY", http.getKey(uid + "", timestamp));
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("PASSWORD", oldPwd);
        params.addBodyParameter("NEWPASSWORD", newPwd);
        params.addBodyParameter("RID", uid);
        http.postHttpResponse(Http.EDITPASSWORD, params, 3);
    }

    private void forgetPwd() {
        String phone = mBinding.etPhone.getText().toString();
        String inputVerifyCode = mBinding.etVerifyCode.getText().toString();
        String pwd = mBinding.etPwd.getText().toString();
        String pwdRepeat = mBinding.etPwdRepeat.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(inputVerifyCode) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdRepeat)) {
            showToast("输入信息不完整");
            return;
        }
        if (!RegexUtil.isPhone(phone)) {
            showToast("无效的手机号");
            return;
        }
        // The code is checked on the device: it must be six characters, equal the code returned by
        // request 1, and belong to the same phone that code was requested for. A match also means
        // a code was received, so verifyCodeTime was set in the same reply.
        if (inputVerifyCode.length() != 6 || !inputVerifyCode.equals(verifyCode) || !phone.equals(verifyCodePhone)) {
            showToast("无效的验证码");
            return;
        }
        // The code expires 180000 ms (3 minutes) after the server's SMSTIME; for example, a code
        // stamped 200 seconds ago gives 200000 > 180000 and is rejected.
        long time = System.currentTimeMillis() - TimeUtils.string2Millis(verifyCodeTime);
        if (time > 60 * 1000 * 3) {
            showToast("验证码已过期");
            return;
        }
        if (!RegexUtil.isValidPassword(pwd)) {
            showToast("无效的密码");
            return;
        }
        if (!pwd.equals(pwdRepeat)) {
            showToast("两次输入密码不一致");
            return;
        }
        mBinding.btnSubmit.setEnabled(false);
        RequestParams params = new RequestParams();
        String timestamp = System.currentTimeMillis() + "";
        params.addBodyParameter("FKEY", http.getKey(phone + "", timestamp));
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("NEWPASSWORD", pwd);
        params.addBodyParameter("MOBILE", phone);
        params.addBodyParameter("TYPE", "A");
        http.postHttpResponse(Http.RESETPASSWORD, params, 4);
    }

    /**
     * Same checks as forgetPwd, plus the protocol checkbox, which must be ticked before any field
     * is read.
     */
    private void register() {
        if (!mBinding.checkProtocolRead.isChecked()) {
            showToast("请先阅读并同意相关协议");
            return;
        }
        String phone = mBinding.etPhone.getText().toString();
        String inputVerifyCode = mBinding.etVerifyCode.getText().toString();
        String pwd = mBinding.etPwd.getText().toString();
        String pwdRepeat = mBinding.etPwdRepeat.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(inputVerifyCode) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdRepeat)) {
            showToast("注册信息不完整");
            return;
        }
        if (!RegexUtil.isPhone(phone)) {
            showToast("无效的手机号");
            return;
        }
        if (inputVerifyCode.length() != 6 || !inputVerifyCode.equals(verifyCode) || !phone.equals(verifyCodePhone)) {
            showToast("无效的验证码");
            return;
        }
        long time = System.currentTimeMillis() - TimeUtils.string2Millis(verifyCodeTime);
        if (time > 60 * 1000 * 3) {
            showToast("验证码已过期");
            return;
        }
        if (!RegexUtil.isValidPassword(pwd)) {
            showToast("无效的密码");
            return;
        }
        if (!pwd.equals(pwdRepeat)) {
            showToast("两次输入密码不一致");
            return;
        }
        sendRegisterRequest(phone, pwd);
    }

    private void sendRegisterRequest(String phone, String pwd) {
        mBinding.btnSubmit.setEnabled(false);
        RequestParams params = new RequestParams();
        String timestamp = System.currentTimeMillis() + "";
        params.addBodyParameter("FKEY", http.getKey(phone, timestamp));
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("USERNAME", phone);
        params.addBodyParameter("PASSWORD", pwd);
        params.addBodyParameter("MOBILE", phone);
        // The phone number is sent as username, mobile and real name alike.
        params.addBodyParameter("REALNAME", phone);
        http.postHttpResponse(Http.REGISTER, params, 2);
    }

    /**
     * Routes replies by request code: 0 phone check, 1 SMS code, 2 register, 3 change password, 4
     * reset password.
     */
    @Override
    public void OnResponse(String json, int requestCode) {
        BaseModel baseModel = DataPaser.json2Bean(json, BaseModel.class);
        switch (requestCode) {
            case 0:
                String code = baseModel == null ? null : baseModel.getCode();
                // The reset and change flows need code "308" (phone already registered);
                // registration needs "101" (phone not registered). Any other result, including an
                // unparsable reply, stops the countdown and shows the server message or a default.
                if ("308".equals(code) && !ACTION_REGISTER.equals(action)) {
                    // 手机号已注册
                    getVerifyCode();
                } else if ("101".equals(code) && ACTION_REGISTER.equals(action)) {
                    // 手机号未注册
                    getVerifyCode();
                } else {
                    setVerifyCodeTimer(false);
                    showToast(baseModel == null || TextUtils.isEmpty(baseModel.getMsg()) ? "获取失败" : baseModel.getMsg());
                }
                break;
            case 1:
                VerifyCodeModel vcm = DataPaser.json2Bean(json, VerifyCodeModel.class);
                if (vcm != null && "101".equals(vcm.getCode()) && vcm.map != null) {
                    // Kept only in memory; register and forgetPwd compare the user's input against
                    // these values.
                    verifyCode = vcm.map.CODE;
                    verifyCodeTime = vcm.map.SMSTIME;
                } else {
                    showToast(vcm == null || TextUtils.isEmpty(vcm.getMsg()) ? "获取失败" : vcm.getMsg());
                    setVerifyCodeTimer(false);
                }
                break;
            case 2:
                // The submit button is re-enabled before the success check, so a failed request
                // can be retried.
                mBinding.btnSubmit.setEnabled(true);
                if (isResponseSuccess(json, "注册失败")) {
                    showToast("注册成功");
                    UserGlobal.exit();
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case 3: {
                mBinding.btnSubmit.setEnabled(true);
                if (isResponseSuccess(json, "修改失败")) {
                    finish();
                    showToast("修改成功");
                    // After a password change the local session is cleared, listeners are told the
                    // user and house data changed, and the profile screen is closed before login
                    // opens.
                    UserGlobal.exit();
                    Events.UserEvent receiver = Router.instance().getReceiver(Events.UserEvent.class);
                    receiver.onUserUpdate();
                    receiver.onHouseUpdate();
                    ActivityMgr.kill(MineInfoActivity.class);
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            }
            case 4: {
                mBinding.btnSubmit.setEnabled(true);
                if (isResponseSuccess(json, "重置失败")) {
                    showToast("重置成功");
                    UserGlobal.exit();
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            }
            default:
                break;
        }
    }
}
