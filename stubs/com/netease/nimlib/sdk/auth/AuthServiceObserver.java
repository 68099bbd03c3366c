// Stand-in for NetEase NIM (com.netease.nimlib.sdk.auth): login-status subscription (changes only, no replay).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (!register) {
            StandIn.statusObservers.remove(observer);
        } else if (!StandIn.statusObservers.contains(observer)) {
            StandIn.statusObservers.add(observer);
        }
    }
}
