// Stand-in for NetEase NIM (com.netease.nimlib.sdk.avsignalling.constant): whether a channel is still open.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum ChannelStatus {
    NORMAL, INVALID
}
