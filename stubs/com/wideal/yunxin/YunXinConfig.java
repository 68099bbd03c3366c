// Stand-in for com.wideal.yunxin: the app's NIM settings; autoLoginInfo gives the stored account to sign in with at start.
package com.wideal.yunxin;

import com.netease.nimlib.sdk.auth.LoginInfo;

public abstract class YunXinConfig {
    protected abstract LoginInfo autoLoginInfo();
}
