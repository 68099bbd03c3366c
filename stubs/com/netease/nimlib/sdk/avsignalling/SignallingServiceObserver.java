// Stand-in for NetEase NIM (com.netease.nimlib.sdk.avsignalling): subscription to online and offline signalling events.
package com.netease.nimlib.sdk.avsignalling;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub only stores observers in StandIn's lists, so events come from StandIn's deliver calls,
 * never from a server.
 */
public class SignallingServiceObserver {
    public void observeOnlineNotification(Observer<ChannelCommonEvent> observer, boolean register) {
        update(StandIn.onlineObservers, observer, register);
    }

    public void observeOfflineNotification(Observer<ArrayList<ChannelCommonEvent>> observer, boolean register) {
        update(StandIn.offlineObservers, observer, register);
    }

    private static <T> void update(List<T> list, T observer, boolean register) {
        if (!register) {
            list.remove(observer);
        } else if (!list.contains(observer)) {
            list.add(observer);
        }
    }
}
