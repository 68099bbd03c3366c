// Stand-in for NetEase NIM (com.netease.nimlib.sdk.avsignalling): the app's answers to a call, recorded in StandIn.
package com.netease.nimlib.sdk.avsignalling;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

/**
 * Nothing reaches a server in this stub: each call is recorded in StandIn and succeeds, except an
 * accept on a channel listed in joinFailures.
 */
public class SignallingService {
    /** Fails with the code StandIn.joinFailures holds for a cancelled or closed channel. */
    public InvocationFuture<ChannelFullInfo> acceptInviteAndJoin(InviteParamBuilder param, long selfUid) {
        Integer failure = StandIn.joinFailures.get(param.getChannelId());
        if (failure != null) {
            return InvocationFuture.failure(failure);
        }
        StandIn.accepted.add(param);
        return InvocationFuture.success(new ChannelFullInfo());
    }

    public InvocationFuture<Void> rejectInvite(InviteParamBuilder param) {
        StandIn.rejected.add(param);
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> sendControl(String channelId, String account, String customInfo) {
        StandIn.controls.add(new String[]{channelId, account, customInfo});
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> leave(String channelId, boolean offlineEnabled, String customInfo) {
        StandIn.left.add(channelId);
        return InvocationFuture.success(null);
    }
}
