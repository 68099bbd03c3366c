// Stand-in for NetEase NIM (com.netease.nimlib.sdk): the client's service registry and login status.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(MsgService.class, new MsgService());
        SERVICES.put(AuthServiceObserver.class, new AuthServiceObserver());
        SERVICES.put(SignallingService.class, new SignallingService());
        SERVICES.put(SignallingServiceObserver.class, new SignallingServiceObserver());
    }

    public static <T> T getService(Class<T> service) {
        // This stub knows only the four services registered above, so any other class gives null.
        return service.cast(SERVICES.get(service));
    }

    public static StatusCode getStatus() {
        return StandIn.status;
    }
}
