// Stand-in for NetEase NIM (com.netease.nimlib.sdk.avsignalling.event): the caller withdrew its invite.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class CanceledInviteEvent extends ChannelCommonEvent {
    public CanceledInviteEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, long time) {
        super(SignallingEventType.CANCEL_INVITE, channelBaseInfo, fromAccountId, null, time);
    }
}
