// Stand-in for NetEase NIM (com.netease.nimlib.sdk): the IM server and door-station side, driven by a caller in the same process.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelStatus;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.CanceledInviteEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.ControlEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Observers the app registered, what it sent back, and entry points that act as the server:
 * status changes and signalling events reach the observers on the main thread.
 */
public class StandIn {
    static StatusCode status = StatusCode.UNLOGIN;

    public static final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    public static final List<Observer<ChannelCommonEvent>> onlineObservers = new ArrayList<>();
    public static final List<Observer<ArrayList<ChannelCommonEvent>>> offlineObservers = new ArrayList<>();

    /** Invites the app accepted and joined, and those it rejected (with their customInfo). */
    public static final List<InviteParamBuilder> accepted = new ArrayList<>();
    public static final List<InviteParamBuilder> rejected = new ArrayList<>();
    /** Controls the app sent: {channelId, account, customInfo}. */
    public static final List<String[]> controls = new ArrayList<>();
    /** Channels the app left. */
    public static final List<String> left = new ArrayList<>();
    /** Channel id to the error code a later accept gets (cancelled 10408, closed 10404). */
    public static final Map<String, Integer> joinFailures = new HashMap<>();

    /** Sets the login status and tells the online-status observers of a change. */
    public static void setStatus(final StatusCode newStatus) {
        onMain(() -> {
            if (status == newStatus) {
                return;
            }
            status = newStatus;
            for (Observer<StatusCode> o : new ArrayList<>(statusObservers)) {
                o.onEvent(newStatus);
            }
        });
    }

    /** Delivers one online signalling event. */
    public static void deliver(final ChannelCommonEvent event) {
        onMain(() -> {
            for (Observer<ChannelCommonEvent> o : new ArrayList<>(onlineObservers)) {
                o.onEvent(event);
            }
        });
    }

    /** Delivers a batch of events kept while the app was offline. */
    public static void deliverOffline(List<? extends ChannelCommonEvent> events) {
        final ArrayList<ChannelCommonEvent> batch = new ArrayList<>(events);
        onMain(() -> {
            for (Observer<ArrayList<ChannelCommonEvent>> o : new ArrayList<>(offlineObservers)) {
                o.onEvent(batch);
            }
        });
    }

    /** A door station calls now; channelExt is the JSON the app reads (COMMUNITYNAME, LOCKNAME). */
    public static InvitedEvent deliverInvite(String channelId, String channelExt, String from, String to, String requestId) {
        InvitedEvent event = new InvitedEvent(new ChannelBaseInfo(channelId, channelExt, ChannelStatus.NORMAL),
                from, to, requestId, null, System.currentTimeMillis());
        deliver(event);
        return event;
    }

    public static void deliverCancel(String channelId, String from) {
        joinFailures.put(channelId, 10408);
        deliver(new CanceledInviteEvent(new ChannelBaseInfo(channelId, null, ChannelStatus.NORMAL),
                from, System.currentTimeMillis()));
    }

    public static void deliverControl(String channelId, String from, String customInfo) {
        deliver(new ControlEvent(new ChannelBaseInfo(channelId, null, ChannelStatus.NORMAL),
                from, customInfo, System.currentTimeMillis()));
    }

    public static void deliverClose(String channelId) {
        joinFailures.put(channelId, 10404);
        deliver(new ChannelCommonEvent(SignallingEventType.CLOSE,
                new ChannelBaseInfo(channelId, null, ChannelStatus.INVALID), null, null, System.currentTimeMillis()));
    }

    /** Forgets observers and records; the status goes back to UNLOGIN without notice. */
    public static void reset() {
        status = StatusCode.UNLOGIN;
        statusObservers.clear();
        onlineObservers.clear();
        offlineObservers.clear();
        accepted.clear();
        rejected.clear();
        controls.clear();
        left.clear();
        joinFailures.clear();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }
}
