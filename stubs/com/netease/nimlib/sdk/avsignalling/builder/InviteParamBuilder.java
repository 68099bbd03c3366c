// Stand-in for NetEase NIM (com.netease.nimlib.sdk.avsignalling.builder): the parameters of an answer to an invite.
package com.netease.nimlib.sdk.avsignalling.builder;

public class InviteParamBuilder {
    private final String channelId;
    private final String account;
    private final String requestId;
    private String customInfo;

    public InviteParamBuilder(String channelId, String account, String requestId) {
        this.channelId = channelId;
        this.account = account;
        this.requestId = requestId;
    }

    public InviteParamBuilder customInfo(String customInfo) {
        this.customInfo = customInfo;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAccount() {
        return account;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCustomInfo() {
        return customInfo;
    }
}
