/*
 * Background work service that, once startWork is called, watches the NIM login status and, while
 * logged in, listens for online and offline signalling call invites. An invite chosen to ring
 * plays a sound, wakes the screen and launches MainActivity with the invite packed as relocation
 * data. That intent is also stored in the static MainActivity.relocationIntent. Invites that
 * arrive while YunXinCallInActivity.inChatChannel names another channel are rejected with a busy
 * reason. A cancel for the stored invite's channel clears that shared intent, and kick-out
 * statuses unsubscribe both invite listeners.
 */
package com.mirivo.home.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.mirivo.home.R;
import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.activity.YunXinCallInActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelStatus;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.CanceledInviteEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.msg.MsgService;
import com.shihoo.daemon.work.AbsWorkService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MainWorkService  extends AbsWorkService {
    /**
     * Set only by observeYunxinState; a non-null value means startWork has run, which is what
     * isWorkRunning reports.
     */
    private Observer<StatusCode> loginStateObserver;

    public Boolean needStartWorkService() {
        return true;
    }



    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 是否正在工作
     *
     * @return 已开始监听云信登录状态时为true
     */
    public Boolean isWorkRunning() {
        return loginStateObserver != null;
    }

    /**
     * 返回当前Service的onBind()中需要返回的IBinder实例
     */
    public IBinder onBindService(Intent intent, Void v) {
        // Binder of a Messenger whose Handler does no message handling, so binding succeeds but
        // any message sent through it does nothing.
        return new Messenger(new Handler()).getBinder();
    }

    public void onServiceKilled() {
        Log.d("wsh-daemon", "onServiceKilled --- " + "保存数据到磁盘");
    }

    /**
     * 开始监听云信状态
     */
    public void startWork() {
        observeYunxinState();
    }

    /**
     * 停止任务
     */
    public void stopWork() {
    }

    /**
     * 监听云信登录状态，登录后监听在线及离线的呼叫邀请
     */
    private void observeYunxinState() {
        // For live events, an INVITE rings when no call is active, is rejected as busy when
        // another call is active, and is ignored when it is for the channel already in the call. A
        // CANCEL_INVITE clears the pending relocation intent for its channel.
        Observer<ChannelCommonEvent> eventObserver = new Observer<ChannelCommonEvent>() {
            @Override
            public void onEvent(ChannelCommonEvent channelCommonEvent) {
                switch (channelCommonEvent.getEventType()) {
                    case INVITE:
                        InvitedEvent inviteEvent = (InvitedEvent) channelCommonEvent;
                        String inChatChannel = YunXinCallInActivity.inChatChannel;
                        // An empty inChatChannel means no call is in progress, so this invite
                        // rings and opens the call screen.
                        if (TextUtils.isEmpty(inChatChannel)) {
                            feedbackInvite(true, inviteEvent, "");
                        } else {
                            // An invite for the channel already in the call is left alone rather
                            // than rejected.
                            if (!Objects.equals(inviteEvent.getChannelBaseInfo().getChannelId(), inChatChannel)) {
                                feedbackInvite(false, inviteEvent, "对方正在通话中");
                            }
                        }
                        break;
                    case CANCEL_INVITE:
                        CanceledInviteEvent canceledInviteEvent = (CanceledInviteEvent) channelCommonEvent;
                        // Follows relocationIntent to the relocateData bundle and then to
                        // inviteEvent, the same keys that feedbackInvite writes, and stops at the
                        // first missing link.
                        Intent relocationIntent = MainActivity.relocationIntent;
                        if (relocationIntent != null) {
                            Bundle relocateData = relocationIntent.getBundleExtra("relocateData");
                            if (relocateData != null) {
                                if (relocateData.containsKey("inviteEvent")) {
                                    Serializable inviteEventSerializable = relocateData.getSerializable("inviteEvent");
                                    if (inviteEventSerializable instanceof InvitedEvent) {
                                        InvitedEvent relocateInviteEvent = (InvitedEvent) inviteEventSerializable;
                                        if (Objects.equals(canceledInviteEvent.getChannelBaseInfo().getChannelId(), relocateInviteEvent.getChannelBaseInfo().getChannelId())) {
                                            // Cleared only when the cancelled channel matches the
                                            // stored invite, so a cancel for some other channel
                                            // leaves a still-valid pending call in place.
                                            MainActivity.relocationIntent = null;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Invites received while offline arrive as one batch and are reduced to those still
        // pending before any ring or rejection happens.
        Observer<ArrayList<ChannelCommonEvent>> offlineObserver = new Observer<ArrayList<ChannelCommonEvent>>() {
            @Override
            public void onEvent(ArrayList<ChannelCommonEvent> channelCommonEvents) {
                // 获取所有invite事件列表;在invite中移除所有已cancel的频道
                Map<String, InvitedEvent> inviteEvents = new HashMap<>();
                for (ChannelCommonEvent ele : channelCommonEvents) {
                    if (ele.getEventType() == SignallingEventType.INVITE) {
                        InvitedEvent event = (InvitedEvent) ele;
                        if (event.getChannelBaseInfo().getChannelStatus() != ChannelStatus.INVALID) {
                            // Keyed by channel id, so a later INVITE in the batch for the same
                            // channel replaces an earlier one; invites whose channel is already
                            // INVALID are dropped.
                            inviteEvents.put(event.getChannelBaseInfo().getChannelId(), event);
                        }
                    }
                }
                // This second pass runs after all invites are collected, so a cancel removes its
                // channel whether it came before or after the invite in the list.
                for (ChannelCommonEvent ele : channelCommonEvents) {
                    if (ele.getEventType() == SignallingEventType.CANCEL_INVITE) {
                        CanceledInviteEvent event = (CanceledInviteEvent) ele;
                        inviteEvents.remove(event.getChannelBaseInfo().getChannelId());
                    }
                }
                if (inviteEvents.isEmpty()) {
                    return;
                }
                // Starts true when a call is active, so every remaining invite is rejected as
                // busy; otherwise only the first invite in sorted order rings.
                boolean isPlaySoundYet = !TextUtils.isEmpty(YunXinCallInActivity.inChatChannel);
                ArrayList<InvitedEvent> invitedEvents = new ArrayList<>(inviteEvents.values());
                // The negated compare with swapped arguments equals Long.compare(t1, t2), which
                // sorts oldest first. With invites at times 100 and 200, 100 comes first, so the
                // earlier invite rings and the later one is rejected.
                Collections.sort(invitedEvents,
                        (invitedEvent1, invitedEvent2) -> -Long.compare(invitedEvent2.getTime(), invitedEvent1.getTime()));
                for (int i = 0; i < invitedEvents.size(); i++) {
                    InvitedEvent event = invitedEvents.get(i);
                    // The channel already in a call is skipped, neither rung nor rejected.
                    if (!Objects.equals(event.getChannelBaseInfo().getChannelId(), YunXinCallInActivity.inChatChannel)) {
                        if (isPlaySoundYet) {
                            feedbackInvite(false, event, "对方正在通话中");
                        } else {
                            feedbackInvite(true, event, "");
                            isPlaySoundYet = true;
                        }
                    }
                }
            }
        };

        // Both invite observers are registered on every LOGINED status and unregistered on either
        // kick-out. Any other status, such as a plain logout, leaves them as they are.
        loginStateObserver = statusCode -> {
            if (statusCode == StatusCode.LOGINED) {
                NIMClient.getService(MsgService.class).clearAllUnreadCount();
                NIMClient.getService(SignallingServiceObserver.class).observeOnlineNotification(eventObserver, true);
                NIMClient.getService(SignallingServiceObserver.class).observeOfflineNotification(offlineObserver, true);
            } else if (statusCode == StatusCode.KICKOUT || statusCode == StatusCode.KICK_BY_OTHER_CLIENT) {
                NIMClient.getService(SignallingServiceObserver.class).observeOnlineNotification(eventObserver, false);
                NIMClient.getService(SignallingServiceObserver.class).observeOfflineNotification(offlineObserver, false);
            }
        };
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginStateObserver, true);
        // Already logged in before this service started: no status change will come, so subscribe now.
        if (NIMClient.getStatus() == StatusCode.LOGINED) loginStateObserver.onEvent(StatusCode.LOGINED);
    }

    /**
     * When needFeedback is true, this rings and opens the call screen. When it is false, it
     * rejects the invite through the signalling service and attaches rejectReason as custom info.
     */
    private void feedbackInvite(boolean needFeedback, InvitedEvent IncomingEvent, String rejectReason) {
        if (needFeedback) {
            MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.di);
            // The player is released on completion, so each ring frees its own player without the
            // service keeping a reference.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();

            // 唤醒屏幕跳转至接听页面
            wakeUpAndUnlock(getApplicationContext());
            // MainActivity is launched with the invite and the target activity class. The same
            // intent is kept in MainActivity.relocationIntent so that a later CANCEL_INVITE can
            // find and clear it.
            Bundle bundle = new Bundle();
            bundle.putSerializable("inviteEvent", IncomingEvent);
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK is required to start an activity from a service context; CLEAR_TOP removes
            // any activities above an existing MainActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("relocateData", bundle);
            intent.putExtra("relocate", YunXinCallInActivity.class);
            MainActivity.relocationIntent = intent;
            getApplicationContext().startActivity(intent);
        } else {
            String channelId = IncomingEvent.getChannelBaseInfo().getChannelId();
            // The channel id, inviter account and request id together identify the invite being
            // rejected.
            InviteParamBuilder paramBuilder = new InviteParamBuilder(channelId, IncomingEvent.getFromAccountId(), IncomingEvent.getRequestId());
            paramBuilder.customInfo(rejectReason);
            NIMClient.getService(SignallingService.class).rejectInvite(paramBuilder);
        }
    }

    /**
     * Disables the keyguard and turns the screen on; ACQUIRE_CAUSES_WAKEUP makes acquiring the
     * lock light the screen, and the lock is released straight after.
     */
    public void wakeUpAndUnlock(Context context){
        //得到键盘锁管理器
        KeyguardManager km= (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE) ;
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        //解除键盘锁
        kl.disableKeyguard();
        //获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是LogCat里用的Tag
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.zywl.smartcm.owner:bright");
        //点亮屏幕
        wl.acquire();
//释放
        wl.release();

    }

}
