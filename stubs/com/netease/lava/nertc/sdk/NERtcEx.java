// Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk): the engine with its extended settings.
package com.netease.lava.nertc.sdk;

public class NERtcEx extends NERtc {
    private static final NERtcEx INSTANCE = new NERtcEx();
    public NERtcParameters parameters;

    public static NERtcEx getInstance() {
        return INSTANCE;
    }

    public void setParameters(NERtcParameters parameters) {
        this.parameters = parameters;
    }
}
