// Stand-in for NetEase NIM (com.netease.nimlib.sdk.avsignalling.constant): the kinds of signalling event.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum SignallingEventType {
    INVITE, CANCEL_INVITE, CONTROL, CLOSE
}
