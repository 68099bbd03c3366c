// Stand-in for NetEase NIM (com.netease.nimlib.sdk.avsignalling.event): a control message sent in a channel (its customInfo).
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class ControlEvent extends ChannelCommonEvent {
    public ControlEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String customInfo, long time) {
        super(SignallingEventType.CONTROL, channelBaseInfo, fromAccountId, customInfo, time);
    }
}
