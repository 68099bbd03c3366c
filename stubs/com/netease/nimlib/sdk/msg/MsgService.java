// Stand-in for NetEase NIM (com.netease.nimlib.sdk.msg): the message service; the app keeps no IM messages.
package com.netease.nimlib.sdk.msg;

public class MsgService {
    public void clearAllUnreadCount() {
    }
}
