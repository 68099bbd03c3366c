// Stand-in for com.wideal.yunxin: signs in to NIM (the stand-in's status) and gives the NIM/NERtc app key.
package com.wideal.yunxin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class YunXinManager {
    private static final YunXinManager INSTANCE = new YunXinManager();

    public static YunXinManager instance() {
        return INSTANCE;
    }

    /** The stored account is asked for once the caller's start-up has run, then signed in. */
    public void init(Context context, final YunXinConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LoginInfo info = config.autoLoginInfo();
            if (info != null) {
                login(info.getAccount(), info.getToken());
            }
        });
    }

    /** Empty credentials fail with 302; otherwise the status goes LOGINING, then LOGINED before the callback. */
    public InvocationFuture<LoginInfo> login(String accid, String token) {
        if (TextUtils.isEmpty(accid) || TextUtils.isEmpty(token)) {
            return InvocationFuture.failure(302);
        }
        StandIn.setStatus(StatusCode.LOGINING);
        new Handler(Looper.getMainLooper()).post(() -> StandIn.setStatus(StatusCode.LOGINED));
        return InvocationFuture.success(new LoginInfo(accid, token));
    }

    public void logout() {
        StandIn.setStatus(StatusCode.LOGOUT);
    }

    /** The app key comes from the system property yunxin.appkey. */
    public String getYunXinKey() {
        return System.getProperty("yunxin.appkey", "");
    }
}
