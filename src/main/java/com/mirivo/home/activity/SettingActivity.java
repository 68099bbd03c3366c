/*
 * Shows the settings screen: it fills in the version, the service phone and the current cache
 * size, and hides the logout button when no user id is stored. Every row tap goes through one
 * onClick switch, which opens articles, dials, cleans the cache, guides the user to permissions or
 * logs out. Cache work runs on a plain background thread that measures, and optionally first
 * deletes, a fixed set of cache directories. The thread then posts the byte total back through the
 * main-thread handler to refresh the label.
 */
package com.mirivo.home.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.refactor.lib.colordialog.PromptDialog;

import com.blankj.utilcode.util.FileUtils;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.event.Events;
import com.mirivo.home.util.Constants;
import com.mirivo.home.util.PermissionUtil;
import com.mirivo.home.vo.UserGlobal;
import com.permissionx.guolindev.PermissionX;
import com.shihoo.daemon.IntentWrapper;
import com.silencedut.router.Router;
import com.wideal.yunxin.YunXinManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

/**
 * 系统设置模块
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 退出登录按钮
     */
    private TextView btnExit;
    /**
     * 缓存大小显示控件
     */
    private TextView tvCache;
    /**
     * 我司电话显示
     */
    private TextView tvOurPhone;
    /**
     * 版本号显示
     */
    private TextView tvVersion;

    /**
     * Main-thread handler the cache thread uses to deliver its result. It is set to null in
     * onDestroy, so code off the main thread must read it into a local and check for null before
     * posting.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True while a cache thread is running. It only blocks user-triggered cleanups, so a size-only
     * check can still start alongside one.
     */
    private boolean isHandleCache = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending posts and then nulling the field means a cache thread that finishes
        // later sees null and never touches the destroyed views.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    protected void initView() {
        btnExit = findViewById(R.id.btnExit);
        tvCache = findViewById(R.id.tvCache);
        tvOurPhone = findViewById(R.id.tvOurPhone);
        tvVersion = findViewById(R.id.tvVersion);

        btnExit.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.llAboutUs).setOnClickListener(this);
        findViewById(R.id.llVersion).setOnClickListener(this);
        findViewById(R.id.llCallUs).setOnClickListener(this);
        findViewById(R.id.llCache).setOnClickListener(this);
        findViewById(R.id.llSetting).setOnClickListener(this);
        findViewById(R.id.llPrivacy).setOnClickListener(this);
        findViewById(R.id.llProtocol).setOnClickListener(this);
    }

    /**
     * Must run after initView because it writes to the views that method looks up; the initial
     * cache pass here only measures and never deletes.
     */
    protected void initData() {
        tvVersion.setText(String.format("版本升级(当前V%s)", "1.0.1"));
        checkOrCleanCache(false);
        /*
         * 判断是用户uid是否有值来决定是否显示退出登录按钮
         */
        if (TextUtils.isEmpty(UserGlobal.getUser().uid)) {
            // TextUtils.isEmpty is true for both null and empty, so either form of a missing uid
            // means there is no one to log out.
            btnExit.setVisibility(View.GONE);
        } else {
            btnExit.setVisibility(View.VISIBLE);
        }
        tvOurPhone.setText(String.format("客服热线：%s", getString(com.mirivo.home.R.string.our_service_hone)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnExit:
                // Logout clears the push alias, overwrites the stored user with a blank
                // UserGlobal, logs out of YunXinManager and notifies user and house listeners. It
                // then opens MainActivity with a "relocate" extra naming LoginActivity, rather
                // than opening the login screen directly.
                JPushInterface.deleteAlias(this, 0x00);
                // clean user data.
                UserGlobal.save(new UserGlobal());
                YunXinManager.instance().logout();
                // Listeners are notified only after the blank user has been saved.
                Events.UserEvent receiver = Router.instance().getReceiver(Events.UserEvent.class);
                receiver.onUserUpdate();
                receiver.onHouseUpdate();
                // go to login
                startActivity(new Intent(this, MainActivity.class).putExtra("relocate", LoginActivity.class));
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llAboutUs:
                startActivity(new Intent(this, ArticleDisplayActivity.class)
                        .putExtra("title", "“和谐生活，智远生活”"));
                break;
            case R.id.llCache:
                checkOrCleanCache(true);
                break;
            case R.id.llCallUs:
                // CALL_PHONE is requested at tap time; if it has been permanently denied, the
                // forward-to-settings callback offers to open the app settings instead.
                PermissionX.init(this)
                        .permissions(Manifest.permission.CALL_PHONE)
                        .onForwardToSettings((scope, deniedList) -> {
                            scope.showForwardToSettingsDialog(deniedList, "必要权限被禁用，是否开启?", "开启", "取消");
                        })
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                // ACTION_CALL dials straight away without a confirmation screen,
                                // and it is only reached when the permission was granted.
                                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.our_service_hone))));
                            } else {
                                showToast("未授权拨打电话");
                            }
                        });
                break;
            case R.id.llPrivacy:
                startActivity(new Intent(this, ArticleDisplayActivity.class)
                        .putExtra("title", "隐私协议"));
                break;
            case R.id.llProtocol:
                startActivity(new Intent(this, ArticleDisplayActivity.class)
                        .putExtra("title", "服务协议"));
                break;
            case R.id.llSetting:
                openSetting();
                // whiteListMatters is called right after the dialog is shown, in the same tap, not
                // from the dialog's button.
                IntentWrapper.whiteListMatters(this, "");
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is the positive button. That button
     * opens the permission settings through PermissionUtil and then dismisses the dialog.
     */
    private void openSetting() {
        PromptDialog dialog = new PromptDialog(this);
        dialog.setDialogType(0)
                .setAnimationEnable(true)
                .setTitleText("提示")
                .setContentText("需要您打开『电话』、『锁屏显示』和『悬浮窗』权限，以保证在息屏状态也能收到门铃")
                .setPositiveListener("好的", promptDialog -> {
                    PermissionUtil.GoToSetting(this);
                    promptDialog.dismiss();
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onGetCacheSize(long size) {
        tvCache.setText(String.format("清理缓存(%s)", formatSaveSize(size)));
    }

    /**
     * With doIt false the method only measures. With doIt true it deletes each path and then
     * measures what is left, so the label shows the size remaining after a cleanup.
     */
    private void checkOrCleanCache(boolean doIt) {
        if (doIt && isHandleCache) {
            return;
        }
        // A HashSet means that if the hand-built data-directory path and getCacheDir() give the
        // same string, that directory is deleted and counted once.
        Set<String> pathList = new HashSet<>();
        File file = getExternalCacheDir();
        if (file != null) {
            pathList.add(file.getAbsolutePath());
        }
        pathList.add(Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/cache");
        pathList.add(getCacheDir().getAbsolutePath());
        pathList.add(Constants.FilePath.IMG_TEMP);

        new Thread(() -> {
            isHandleCache = true;
            if (doIt) {
                for (String s : pathList) {
                    // Each path is deleted in its own try, so one failing directory does not stop
                    // the others from being removed.
                    try {
                        FileUtils.delete(s);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            long total = 0;
            for (String s : pathList) {
                try {
                    total += FileUtils.getLength(s);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            Handler h = handler;
            if (h != null) {
                // The total is clamped at zero so the label never shows a negative size, and it is
                // copied into a final local for the lambda.
                final long max = Math.max(0, total);
                h.post(() -> onGetCacheSize(max));
            }
            isHandleCache = false;
        }).start();
    }


    /**
     * 格式化文件大小
     *
     * @param saveSize 文件大小（字节）
     */
    private String formatSaveSize(long saveSize) {
        // Each step divides by 1024 and stops at the first unit whose value is below 1. So 500
        // gives "500Byte", 1536 gives 1.5 KB shown as "1.50KB", and 1048576 gives "1.00MB".
        double kiloByte = saveSize / 1024.0;
        if (kiloByte < 1) {
            return saveSize + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Converting through Double.toString keeps the printed decimal digits, and setScale
            // rounds half up to two places, so 1.005 becomes "1.01".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }
}
