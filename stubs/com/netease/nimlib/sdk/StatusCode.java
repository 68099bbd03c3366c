// Stand-in for NetEase NIM (com.netease.nimlib.sdk): the login status reported to online-status observers.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, NET_BROKEN, LOGINING, LOGINED, LOGOUT, KICKOUT, KICK_BY_OTHER_CLIENT
}
