// Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk.video): which quality of a remote video stream to receive.
package com.netease.lava.nertc.sdk.video;

public enum NERtcRemoteVideoStreamType {
    kNERtcRemoteVideoStreamTypeHigh, kNERtcRemoteVideoStreamTypeLow
}
