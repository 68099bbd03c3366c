/*
 * Asks the server, through AllenVersionChecker and a signed POST, whether a build newer than
 * version 2 exists. The reply becomes either update-dialog data or an onCantUpgrade callback. The
 * request carries a type, a timestamp and a key computed from both. The force-update and
 * download-failure listeners all show a notice and then exit the process, so declining or failing
 * the update ends the app.
 */
package com.mirivo.home.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.blankj.utilcode.util.LogUtils;
import com.mirivo.home.app.App;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.vo.UpgradeModel;
import com.mirivo.home.base.Http;

public class UpgradeUtil {
    /**
     * onNeedUpgrade fires when a download URL was found; onCantUpgrade fires with a message when
     * the app is current, the reply is unusable or the request fails.
     */
    public interface CheckUpgradeCallback {
        void onNeedUpgrade();

        void onCantUpgrade(String msg);
    }

    public static DownloadBuilder checkUpgrade(CheckUpgradeCallback callback) {
        // Built only so that getKey can be called; its result callback is empty.
        C2BHttpRequest c2bHttpRequest = new C2BHttpRequest((result, code) -> {

        });
        String timestamp = System.currentTimeMillis() + "";
        // The key is computed from the same type and timestamp that are sent with it.
        String fkey = c2bHttpRequest.getKey("3", timestamp);
        HttpParams params = new HttpParams();
        params.put("TYPE", "3");
        params.put("TIMESTAMP", timestamp);
        params.put("FKEY", fkey);
        return AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(Http.GETUPGRADE)
                .setRequestMethod(HttpRequestMethod.POST)
                .setRequestParams(params)
                .request(new RequestVersionListener() {
                    @Override
                    public UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result) {
                        LogUtils.i("checkUpgrade",result);
                        // json2Bean returns null on malformed JSON, which leads to the no-update
                        // branch.
                        UpgradeModel upgradeModel = DataPaser.json2Bean(result, UpgradeModel.class);
                        String downloadUrl;
                        if (upgradeModel != null) {
                            try {
                                //当前版本2
                                if (upgradeModel.data != null
                                        && Integer.valueOf(upgradeModel.data.VERSIONNUMBER) > 2
                                        && !TextUtils.isEmpty(upgradeModel.data.URL)) {
                                    downloadUrl = Http.FILE_URL + upgradeModel.data.URL;
                                } else {
                                    downloadUrl = null;
                                }
                            } catch (Throwable t) {
                                downloadUrl = null;
                            }
                        } else {
                            downloadUrl = null;
                        }
                        if (TextUtils.isEmpty(downloadUrl)) {
                            callback.onCantUpgrade("已经是最新版本");
                            // Returning null hands the library no UIData for this reply.
                            return null;
                        }
                        // The callback fires before the library receives the dialog data.
                        callback.onNeedUpgrade();
                        return UIData
                                .create()
                                .setDownloadUrl(downloadUrl)
                                .setTitle("需要更新")
                                .setContent(TextUtils.isEmpty(upgradeModel.data.MEMO) ? "更新后才能继续使用" : upgradeModel.data.MEMO);
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        callback.onCantUpgrade("检查失败");
                    }
                })
                .setForceUpdateListener(() -> {
                    onForceUpgradeFailed();
                })
                .setShowDownloadFailDialog(true)
                .setSilentDownload(false)
                .setDownloadFailedCancelListener(() -> {
                    onForceUpgradeFailed();
                })
                .setDownloadFailedCommitClickListener(() -> {
                    onForceUpgradeFailed();
                })
                ;
    }

    /**
     * Shows the notice with the application context, then after 5000 ms on the main looper calls
     * System.exit(0), ending the process whatever screen is open.
     */
    private static void onForceUpgradeFailed() {
        Toast.makeText(App.app, "需要更新才能继续使用", Toast.LENGTH_SHORT).show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                System.exit(0);
            }
        }, 5000);
    }
}
