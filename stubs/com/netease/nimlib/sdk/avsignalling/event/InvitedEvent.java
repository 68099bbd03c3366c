// Stand-in for NetEase NIM (com.netease.nimlib.sdk.avsignalling.event): an invite to join a channel (a door station calling).
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class InvitedEvent extends ChannelCommonEvent {
    private final String toAccountId;
    private final String requestId;

    public InvitedEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String toAccountId,
                        String requestId, String customInfo, long time) {
        super(SignallingEventType.INVITE, channelBaseInfo, fromAccountId, customInfo, time);
        this.toAccountId = toAccountId;
        this.requestId = requestId;
    }

    public String getToAccountId() {
        return toAccountId;
    }

    public String getRequestId() {
        return requestId;
    }
}
