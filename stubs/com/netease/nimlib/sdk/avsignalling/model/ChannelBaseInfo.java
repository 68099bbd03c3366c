// Stand-in for NetEase NIM (com.netease.nimlib.sdk.avsignalling.model): a channel's id, extension text and status.
package com.netease.nimlib.sdk.avsignalling.model;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelStatus;

import java.io.Serializable;

public class ChannelBaseInfo implements Serializable {
    private final String channelId;
    private final String channelExt;
    private final ChannelStatus channelStatus;

    public ChannelBaseInfo(String channelId, String channelExt, ChannelStatus channelStatus) {
        this.channelId = channelId;
        this.channelExt = channelExt;
        this.channelStatus = channelStatus;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelExt() {
        return channelExt;
    }

    public ChannelStatus getChannelStatus() {
        return channelStatus;
    }
}
