/*
 * Runs the launch sequence. The user accepts the protocol once and permissions are requested once;
 * after that, push setup, a stored-credential auto-login, the background service start and an
 * upgrade check all begin. Three flags record the one-second delay or protocol acceptance, the
 * login and the upgrade check. Each completion calls tryGoMainActivity, which acts only once all
 * three flags are set. A successful login rewrites the stored user and selected house, logs in to
 * YunXinManager and notifies user listeners.
 */
package com.mirivo.home.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.SPUtils;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.dialog.ProtocolDialog;
import com.mirivo.home.event.Events;
import com.mirivo.home.myInterface.OnLoginListener;
import com.mirivo.home.service.MainWorkService;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.util.UpgradeUtil;
import com.mirivo.home.vo.RsHousing;
import com.mirivo.home.vo.RsSUserVO;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.permissionx.guolindev.PermissionX;
import com.shihoo.daemon.DaemonEnv;
import com.silencedut.router.Router;
import com.wideal.yunxin.YunXinManager;

import java.util.List;
import java.util.Objects;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity implements HttpListener, OnLoginListener {

    private static Handler handler = new Handler(Looper.getMainLooper());
    private C2BHttpRequest http;

    /**
     * Each flag is set by a different asynchronous path and none is reset, so the gate opens once
     * all three have completed, in any order.
     */
    private boolean loginEnd = false;
    private boolean delayEnd = false;
    private boolean checkUpgradeEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        http = new C2BHttpRequest(this, this);
        // A returning user waits one second. A first-time user instead waits for the protocol
        // dialog, and declining it finishes this screen.
        if (SPUtils.getInstance().getBoolean("AGREE_PROTOCOL", false)) {
            handler.postDelayed(() -> {
                delayEnd = true;
                tryGoMainActivity();
            }, 1000L);
        } else {
            ProtocolDialog dialog = new ProtocolDialog(this);
            dialog.setOnBtnClickListener((agree) -> {
                if (agree) {
                    SPUtils.getInstance().put("AGREE_PROTOCOL", true);
                    delayEnd = true;
                    tryGoMainActivity();
                } else {
                    finish();
                }
            });
            dialog.show();
        }

        // This runs in either branch, so the permission prompt and the login can proceed while the
        // protocol dialog is still open.
        checkPermission();
    }

    private void checkPermission() {
        if (SPUtils.getInstance().getBoolean("CHECK_PERMISSION", false)) {
            onPermissionGrant();
            return;
        }
        // The flag is saved before asking, so the prompt appears only on the first launch; later
        // launches go straight to onPermissionGrant, whatever was granted.
        SPUtils.getInstance().put("CHECK_PERMISSION", true);
        PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO)
                .request((allGranted, grantedList, deniedList) -> {
                    if (!allGranted) {
                        showToast("缺少权限，门铃和推送可能无法使用");
                    }

                    // Startup continues even when some permissions are denied; only a toast warns
                    // that the doorbell and push may not work.
                    onPermissionGrant();
                });

    }

    /**
     * Push init, auto-login, service start and the upgrade check are started in this order but
     * finish independently; only the login and the upgrade check feed the gate.
     */
    private void onPermissionGrant() {
        JPushInterface.setDebugMode(false);    // 关闭调试日志
        JPushInterface.init(this);      // 初始化 JPush
        loginAuto();
        startService();
        checkUpgrade();
    }

    private void startService() {
        DaemonEnv.sendStartWorkBroadcast(this);
        handler.postDelayed(() -> DaemonEnv.startServiceSafely(this, MainWorkService.class), 1000);
    }

    private void loginAuto() {
        UserGlobal user = UserGlobal.getUser();
        // Without a stored uid, phone and password there is nothing to auto-login with, so login
        // counts as done immediately.
        if (TextUtils.isEmpty(user.uid) || TextUtils.isEmpty(user.phone) || TextUtils.isEmpty(user.pwd)) {
            loginEnd = true;
            tryGoMainActivity();
            return;
        }
        RequestParams params = new RequestParams();
        String time = System.currentTimeMillis() + "";
        // FKEY is derived from the phone and the same timestamp string that is sent as TIMESTAMP.
        params.addBodyParameter("FKEY", http.getKey(user.phone, time));
        params.addBodyParameter("TIMESTAMP", time);
        params.addBodyParameter("MOBILE", user.phone);
        params.addBodyParameter("PASSWORD", user.pwd);
        http.postHttpResponse(Http.LOGIN, params, 0);
    }

    private void tryGoMainActivity() {
        if (delayEnd && loginEnd && checkUpgradeEnd) {
            // When inChatChannel on YunXinCallInActivity is non-empty, MainActivity is not
            // started, but the splash still finishes.
            if (TextUtils.isEmpty(YunXinCallInActivity.inChatChannel)) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
            finish();
        }
    }

    @Override
    public void OnResponse(String strBean, int requestCode) {
        RsSUserVO rsLogin = DataPaser.json2Bean(strBean, RsSUserVO.class);
        // Only code "101" counts as a successful login. Any other code, or a body that fails to
        // parse, leaves the stored data alone but still marks login as finished, so startup is not
        // held up.
        if (rsLogin != null && "101".equals(rsLogin.getCode())) {
            saveAutoLoginUserInfo(rsLogin);
        }
        loginEnd = true;
        tryGoMainActivity();
    }

    private void saveAutoLoginUserInfo(RsSUserVO rsLogin) {
        UserGlobal global = UserGlobal.getUser();
        RsSUserVO.WXMap map = rsLogin.getMap();
        global.uid = map.getRID();
        global.uname = map.getUSERNAME();
        global.phone = map.getMOBILE();
        global.token = map.getLOGINTOKEN();
        global.face = map.getIMGPATH();
        global.head = map.getHEADIMGURL();

        // 优先选中上次所在的房屋，找不到则取第一个
        String targetCellId = global.roomId;
        // Example: with last roomId "B" and houses A and B, the loop picks B. If no unit id
        // matches, it keeps the first house, A. With no houses at all, an empty Housing is used,
        // so the fields below are still written.
        List<RsHousing.Housing> data = rsLogin.getData();
        RsHousing.Housing housing = (data == null || data.isEmpty()) ? new RsHousing.Housing() : data.get(0);
        if (data != null && !data.isEmpty()) {
            for (RsHousing.Housing housing1 : data) {
                if (TextUtils.equals(targetCellId, housing1.getUNITID())) {
                    housing = housing1;
                    break;
                }
            }
        }
        global.communityId = housing.getCOMMUNITYID();
        global.communityName = housing.getCOMMUNITYNAME();
        global.buildingId = housing.getBLOCKID();
        global.buildingNo = housing.getBLOCKNO();
        global.buildingName = housing.getBLOCKNAME();
        global.cellId = housing.getCELLID();
        global.cellNo = housing.getCELLNO();
        global.cellName = housing.getCELLNAME();
        global.roomId = housing.getUNITID();
        global.roomNo = housing.getUNITNO();
        global.operId = housing.getOPERID();

        // The user is saved before loginWyyx, which reads UserGlobal again to compare the stored
        // accid and token.
        UserGlobal.save(global);

        loginWyyx(map.getCLIENTNUMBER(), map.getLOGINTOKEN());

        Events.UserEvent receiver = Router.instance().getReceiver(Events.UserEvent.class);
        receiver.onUserUpdate();
        receiver.onHouseUpdate();
    }

    private void loginWyyx(String accid, String token) {
        UserGlobal global = UserGlobal.getUser();
        StatusCode status = NIMClient.getStatus();
        // Login is skipped when the same accid and token are already logged in, or when any login
        // is in progress, whatever the account.
        boolean isLogined = (Objects.equals(accid, global.wyAccid)
                && Objects.equals(token, global.wyToken)
                && status == StatusCode.LOGINED) || status == StatusCode.LOGINING;
        if (isLogined) {
            return;
        }
        YunXinManager.instance().login(accid, token)
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // The accid and token are stored only on success, so the next call can
                        // skip a repeat login for the same account; failures leave them unchanged.
                        UserGlobal global = UserGlobal.getUser();
                        global.wyAccid = accid;
                        global.wyToken = token;
                        UserGlobal.save(global);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    private void checkUpgrade() {
        UpgradeUtil.checkUpgrade(new UpgradeUtil.CheckUpgradeCallback() {
            @Override
            public void onNeedUpgrade() {

            }

            @Override
            public void onCantUpgrade(String reason) {
                // Only this callback sets checkUpgradeEnd; onNeedUpgrade leaves it unset, so the
                // gate stays closed in that case.
                checkUpgradeEnd = true;
                tryGoMainActivity();
            }
        }).setRunOnForegroundService(false).executeMission(this);
    }

    /**
     * Another login path can report completion here, which satisfies the login part of the gate.
     */
    @Override
    public void onLogin2Main() {
        loginEnd = true;
        tryGoMainActivity();
    }

}
