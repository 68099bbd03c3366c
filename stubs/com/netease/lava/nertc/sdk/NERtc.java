// Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk): the audio/video room engine; keeps what the app set, the remote side is driven by a caller in the same process.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NERtc {
    public NERtcCallback callback;
    public String channelName;
    public long uid;
    public boolean localAudio;
    public boolean localVideo;
    public IVideoRender localCanvas;
    public final Map<Long, IVideoRender> remoteCanvas = new HashMap<>();
    public final Set<Long> subscribedVideo = new HashSet<>();

    NERtc() {
    }

    public static NERtc getInstance() {
        return NERtcEx.getInstance();
    }

    /**
     * In this stub, init only keeps the callback and ignores context, appKey and option, whereas
     * the NERtc engine needs the app key to start.
     */
    public void init(Context context, String appKey, NERtcCallback callback, Object option) {
        this.callback = callback;
    }

    /** Returns -1 before init; else joins and reports onJoinChannel(0, ...) on the main thread. */
    public int joinChannel(String token, String channelName, long uid) {
        final NERtcCallback cb = callback;
        if (cb == null) {
            return -1;
        }
        this.channelName = channelName;
        this.uid = uid;
        // No server is contacted here, so the join always succeeds and the channel id is the
        // name's hash code read as an unsigned 32-bit value; the NERtc engine joins through its
        // server and can report a failure result.
        final long roomId = channelName.hashCode() & 0xffffffffL;
        final long start = System.currentTimeMillis();
        post(() -> cb.onJoinChannel(0, roomId, System.currentTimeMillis() - start));
        return 0;
    }

    public int leaveChannel() {
        final NERtcCallback cb = callback;
        if (channelName == null) {
            return -1;
        }
        channelName = null;
        if (cb != null) {
            post(() -> cb.onLeaveChannel(0));
        }
        return 0;
    }

    public void release() {
        callback = null;
        channelName = null;
        localAudio = false;
        localVideo = false;
        localCanvas = null;
        remoteCanvas.clear();
        subscribedVideo.clear();
    }

    public int enableLocalAudio(boolean enable) {
        localAudio = enable;
        return 0;
    }

    public int enableLocalVideo(boolean enable) {
        localVideo = enable;
        return 0;
    }

    public int setupLocalVideoCanvas(IVideoRender render) {
        localCanvas = render;
        return 0;
    }

    public int setupRemoteVideoCanvas(IVideoRender render, long uid) {
        remoteCanvas.put(uid, render);
        return 0;
    }

    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType type, boolean subscribe) {
        if (subscribe) {
            subscribedVideo.add(uid);
        } else {
            subscribedVideo.remove(uid);
        }
        return 0;
    }

    /** The remote side (the door station) joins the room: joined, audio, and video if asked. */
    public static void deliverUserJoined(final long uid, final boolean video) {
        onMain(cb -> {
            cb.onUserJoined(uid);
            cb.onUserAudioStart(uid);
            if (video) {
                cb.onUserVideoStart(uid, 2);
            }
        });
    }

    public static void deliverUserLeave(final long uid, final int reason) {
        onMain(cb -> cb.onUserLeave(uid, reason));
    }

    public static void deliverDisconnect(final int reason) {
        onMain(cb -> cb.onDisconnect(reason));
    }

    private interface Delivery {
        void to(NERtcCallback cb);
    }

    /** Events reach the callback only while the app is in a room. */
    private static void onMain(final Delivery d) {
        Runnable r = () -> {
            NERtc rtc = getInstance();
            if (rtc.callback != null && rtc.channelName != null) {
                d.to(rtc.callback);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
