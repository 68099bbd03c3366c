/*
 * Shows an incoming door-intercom call from a signalling invite passed in the intent, loops a
 * ringtone and accepts the invite into the signalling channel so the answer buttons appear.
 * Answering checks permissions, then fetches an RTC token over HTTP (tag 1). Only after that does
 * it send an accept control message, start NERtc and join the media channel with the same numeric
 * uid. Control messages on the channel and NERtc callbacks close the screen when another device
 * answers, the doorbell hangs up or the link drops. On destroy it sends REJECT_CALL, rejects the
 * invite, stops observing, leaves both channels and clears the static marker of the active
 * channel.
 */
package com.mirivo.home.activity;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.HxLock;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.vo.YunXinTokenModel;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.ControlEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ForwardScope;
import com.wideal.yunxin.YunXinManager;

import java.util.List;

/**
 * 音视频通话界面
 * 控制消息: ACCEPT_AUDIO / ACCEPT_VIDEO / OPEN_DOOR / REJECT_CALL
 */
public class YunXinCallInActivity extends BaseActivity implements View.OnClickListener, NERtcCallback, HttpListener {
    /**
     * Fetched in the constructor, so it is ready before onCreate runs initData and chatPrepare.
     */
    private SignallingService signallingService;
    /**
     * These four ids start empty and are filled from the invite in initData; later calls rely on
     * channelId, peerAccount and inviteReqId.
     */
    private String channelId = "";
    private String inviteReqId = "";
    private String selfAccount = "";
    private String peerAccount = "";
    private ChannelBaseInfo channel;
    private InvitedEvent invitedEvent;
    private UserGlobal user;
    /**
     * Numeric form of the logged-in user's uid. The same value is used to join the signalling
     * channel, to request the token and to join the NERtc channel.
     */
    private long selfChannelUid = 0;
    /**
     * Set to the invited channel id in initData and reset to null at the end of onDestroy, so
     * other code can tell which channel has an open call screen.
     */
    public static String inChatChannel;
    /**
     * The ringtone is stopped by any button click but is only released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private C2BHttpRequest http;

    private TextView tvCallFrom;
    private TextView tvCallIn;

    private TextView tvTitle;
    private TextView btnAudioAccept;
    private TextView btnVideoAccept;
    private TextView btnOpenDoor;
    private TextView btnReject;
    private TextView btnSpeaker;

    private View llCallInInfo;
    private View llBtns;
    private View ivBack;
    private IVideoRender videoSelf;
    private IVideoRender videoPeer;
    /**
     * Set by getChannelToken from the pressed button. The accept callback later reads it to choose
     * the control message and whether to enable video.
     */
    private boolean chatVideo = false;
    /**
     * Time of the last OPEN_DOOR that passed the throttle. It is reset to 0 when sending fails, so
     * a retry is allowed at once.
     */
    private long lastOpenClkTime = 0;

    public YunXinCallInActivity() {
        this.signallingService = NIMClient.getService(SignallingService.class);
        this.user = UserGlobal.getUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wakes the screen, keeps it on and dismisses the keyguard so the call can be answered
        // from a locked phone.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
        // Above O_MR1 the activity method is used. Older API levels need the window flag instead.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Low-profile mode dims the system bars while the call screen is shown.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        getWindow().setAttributes(params);

        setContentView(R.layout.activity_call);
        findView();
        initView();
        initData();
        // initData finishes the activity when no uid is logged in. Returning here keeps a closing
        // screen from ringing or joining the channel.
        if (isFinishing()) {
            return;
        }
        //播放呼入铃声
        mediaPlayer = MediaPlayer.create(this, R.raw.in_call);
        // Loops until a button is pressed or the activity is destroyed.
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        // Runs after the ringtone starts and joins the signalling channel while the phone is still
        // ringing.
        chatPrepare();
    }

    /**
     * The intent must carry the InvitedEvent under "inviteEvent". All channel and account ids come
     * from it, and its channel ext JSON names the calling device.
     */
    private void initData() {
        http = new C2BHttpRequest(this, this);
        invitedEvent = (InvitedEvent) getIntent().getSerializableExtra("inviteEvent");
        inChatChannel = invitedEvent.getChannelBaseInfo().getChannelId();
        channel = invitedEvent.getChannelBaseInfo();
        selfAccount = invitedEvent.getToAccountId();
        peerAccount = invitedEvent.getFromAccountId();
        channelId = channel.getChannelId();
        inviteReqId = invitedEvent.getRequestId();
        // This check comes after the ids are filled, so onDestroy can still reject the invite
        // after this early finish.
        if (TextUtils.isEmpty(user.uid)) {
            showToast("需要重新登录");
            finish();
            return;
        }
        HxLock hxLock = DataPaser.json2Bean(invitedEvent.getChannelBaseInfo().getChannelExt(), HxLock.class);
        String deviceName = null;
        if (hxLock != null) {
            // Joins community and lock names and skips empty parts, e.g. "A" and "B" give "AB",
            // and a missing lock name gives "A".
            deviceName = (TextUtils.isEmpty(hxLock.COMMUNITYNAME) ? "" : hxLock.COMMUNITYNAME) + (TextUtils.isEmpty(hxLock.LOCKNAME) ? "" : hxLock.LOCKNAME);
        }
        // Falls back to the default label when the ext JSON did not parse or both names were
        // empty.
        tvCallFrom.setText(TextUtils.isEmpty(deviceName) ? "示例社区门禁" : deviceName);
        // Long.valueOf throws NumberFormatException for a non-numeric uid, since RTC needs a
        // numeric id.
        selfChannelUid = Long.valueOf(user.uid);
    }

    /**
     * Handles online signalling events and ignores any event for another channel. A cancelled
     * invite, a closed channel or an accept sent by another device ends this screen with a reason
     * toast.
     */
    private final Observer<ChannelCommonEvent> channelObserver = event -> {
        // 监听房间在线通知
        if (event == null || !channelId.equals(event.getChannelBaseInfo().getChannelId())) {
            return;
        }
        if (event.getEventType() == SignallingEventType.CANCEL_INVITE) {
            // 邀请被取消通知
            this.onFailure("已被其他人接听", null, null);
        } else if (event.getEventType() == SignallingEventType.CLOSE) {
            // 房间关闭通知
            this.onFailure("门铃已挂断", null, null);
        } else if (event.getEventType() == SignallingEventType.CONTROL) {

            // Control messages other than the two accept values, such as OPEN_DOOR, fall through
            // and are ignored.
            String ctlMsg = ((ControlEvent) event).getCustomInfo();
            switch (ctlMsg) {
                case "ACCEPT_AUDIO":
                case "ACCEPT_VIDEO":
                    this.onFailure("已被其他人接听", null, null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The observer is registered before joining, so events that arrive right after the join are
     * not missed.
     */
    private void chatPrepare() {
        //监听聊天房间消息
        NIMClient.getService(SignallingServiceObserver.class).observeOnlineNotification(channelObserver, true);
        // Accepting only joins the signalling channel. Media starts after the user answers and a
        // token arrives.
        signallingService.acceptInviteAndJoin(new InviteParamBuilder(channelId, peerAccount, inviteReqId), selfChannelUid).setCallback(new RequestCallback<ChannelFullInfo>() {
            @Override
            public void onSuccess(ChannelFullInfo info) {
                // The answer buttons appear only after the join succeeds, so the user cannot
                // answer an invite that failed.
                llBtns.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(int code) {
                //聊天房间加入失败
                switch (code) {
                    // Each failure code maps to a reason toast: 10404 is shown as the doorbell
                    // hanging up, 10417 and 10419 as answered elsewhere, and 10408 as either. Any
                    // other code shows a generic connect failure.
                    case 10404:
                        onFailure("门铃已挂断", code, null);
                        break;
                    case 10417:
                    case 10419:
                        onFailure("呼叫已被其他用户接听", code, null);
                        break;
                    case 10408:
                        onFailure("呼叫已挂断或被其他人接听", code, null);
                        break;
                    default:
                        onFailure("连接失败", code, null);
                        break;
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Every failure path finishes the activity, and onDestroy then rejects and leaves.
                onFailure("连接失败", null, exception);
                //聊天房间加入异常
            }
        });

    }

    private void findView() {
        tvTitle = findViewById(R.id.tvTitle);
        tvCallFrom = findViewById(R.id.tvCallFrom);
        tvCallIn = findViewById(R.id.tvCallIn);
        btnAudioAccept = findViewById(R.id.btnAudioAccept);
        btnVideoAccept = findViewById(R.id.btnVideoAccept);
        btnOpenDoor = findViewById(R.id.btnOpen);
        btnReject = findViewById(R.id.btnReject);
        btnSpeaker = findViewById(R.id.btnSpeaker);
        llCallInInfo = findViewById(R.id.llCallInInfo);
        llBtns = findViewById(R.id.llBtns);
        ivBack = findViewById(R.id.ivBack);
        videoSelf = (IVideoRender) findViewById(R.id.videoSelf);
        videoPeer = (IVideoRender) findViewById(R.id.videoPeer);
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        btnAudioAccept.setOnClickListener(this);
        btnVideoAccept.setOnClickListener(this);
        btnOpenDoor.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        btnSpeaker.setOnClickListener(this);
    }

    /**
     * The ringtone, audio mode, reject control, invite rejection, observer, RTC and signalling
     * leave run in one try block in this order. A throw at any step skips the rest and is only
     * logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            setAudioModeSpeaker(false, false);
            // REJECT_CALL goes out with no target account, unlike OPEN_DOOR, which is sent to the
            // caller.
            signallingService.sendControl(channelId, null, "REJECT_CALL");
            signallingService.rejectInvite(new InviteParamBuilder(channelId, peerAccount, inviteReqId));
            NIMClient.getService(SignallingServiceObserver.class).observeOnlineNotification(channelObserver, false);
            exitNERtc();
            signallingService.leave(channelId, false, null);
        } catch (Throwable e) {
            LogUtils.e("yunxin exit", e);
        }
        // Placed outside the try so the marker is cleared even when cleanup throws.
        inChatChannel = null;
    }

    /**
     * Also runs when the call was never answered and NERtc was never initialised. Any throw from
     * leave or release is ignored.
     */
    private void exitNERtc() {
        try {
            NERtc.getInstance().leaveChannel();
            NERtc.getInstance().release();
        } catch (Throwable e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Any click, including reject and back, silences the ringtone first.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        switch (v.getId()) {
            case R.id.btnAudioAccept:
            case R.id.btnVideoAccept:
                // Audio answer needs only the microphone. Video answer also needs the camera.
                boolean video = v.getId() == R.id.btnVideoAccept;
                String[] permissions = video ?
                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA} :
                        new String[]{Manifest.permission.RECORD_AUDIO};
                PermissionX.init(this)
                        .permissions(permissions).onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
                    // Offers a jump to settings for permissions the user has permanently denied.
                    scope.showForwardToSettingsDialog(deniedList, "必要权限被禁用，是否开启?", "开启", "取消");
                })
                        .request((allGranted, grantedList, deniedList) -> {
                            // A token is requested only when every requested permission is
                            // granted.
                            if (allGranted) {
                                getChannelToken(video);
                            } else {
                                showToast("缺少必要权限");
                            }
                        });
                break;
            case R.id.btnOpen:
                long ms = System.currentTimeMillis();
                // Throttles door opening to one send per 2000 ms. A click at 11500 after a send at
                // 10000 is refused and lastOpenClkTime stays 10000, so a click at 12100 goes
                // through.
                if (ms - lastOpenClkTime < 2000) {
                    showToast("操作太频繁，请稍后再试");
                    return;
                } else {
                    lastOpenClkTime = ms;
                }
                // OPEN_DOOR is sent only to the calling device's account.
                signallingService.sendControl(channelId, peerAccount, "OPEN_DOOR").setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        showToast("开门成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        showToast("开门失败");
                        // Clearing the time lets the user retry immediately after a failed send.
                        lastOpenClkTime = 0;
                    }

                    @Override
                    public void onException(Throwable exception) {
                        showToast("开门失败");
                        lastOpenClkTime = 0;
                    }
                });
                break;
            case R.id.btnReject:
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnSpeaker:
                // A label of "扬声器开" means the speaker is on, so this call turns it off. Any other
                // label turns it on and updates the label.
                setAudioModeSpeaker(true, !"扬声器开".equals(btnSpeaker.getText().toString()));
                break;
        }
    }

    /**
     * With playing true it switches to communication mode and sets the speaker. With playing false
     * it only restores normal mode and ignores open.
     */
    private void setAudioModeSpeaker(boolean playing, boolean open) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        if (playing) {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.setSpeakerphoneOn(open);
            btnSpeaker.setText(open ? "扬声器开" : "扬声器关");
        } else {
            am.setMode(AudioManager.MODE_NORMAL);
        }
    }


    private void getChannelToken(boolean chatVideo) {
        // Blocks a second answer or a reject while the token request is pending. OnResponse or the
        // accept callbacks enable the buttons again on failure.
        btnAudioAccept.setClickable(false);
        btnVideoAccept.setClickable(false);
        btnReject.setClickable(false);
        this.chatVideo = chatVideo;
        String timestamp = System.currentTimeMillis() + "";
        String uid = String.valueOf(selfChannelUid);
        // The request is signed: FKEY comes from uid and the same timestamp sent in TIMESTAMP.
        String key = http.getKey(uid, timestamp);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("FKEY", key);
        // Tag 1 routes the reply to the token branch of OnResponse.
        http.postHttpResponse(Http.GET_YUN_XIN_TOKEN, params, 1);
    }

    /**
     * Called with the fetched token. The accept control must succeed before NERtc is started, so
     * other devices see this answer before media begins.
     */
    private void accept(String channelToken) {
        // Audio auto-subscribe is set on NERtcEx before init, so the caller's audio is heard
        // without an explicit subscribe.
        NERtcParameters parameters = new NERtcParameters();
        // 开启自动订阅音频流功能（默认不会订阅音频流）
        parameters.set(NERtcParameters.KEY_AUTO_SUBSCRIBE_AUDIO, true);
        // 将以上设置应用到 SDK
        NERtcEx.getInstance().setParameters(parameters);
        // The control has no target account and carries the answer type, which other devices'
        // observers treat as answered elsewhere.
        signallingService.sendControl(channelId, null, chatVideo ? "ACCEPT_VIDEO" : "ACCEPT_AUDIO")
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // Hides the answer buttons and frees reject so the user can hang up.
                        btnAudioAccept.setVisibility(View.GONE);
                        btnVideoAccept.setVisibility(View.GONE);
                        btnReject.setClickable(true);
                        try {
                            // Registers this activity as the NERtc callback, so the channel events
                            // below drive the screen.
                            NERtc.getInstance().init(getApplicationContext(), YunXinManager.instance().getYunXinKey(), YunXinCallInActivity.this, null);
                            NERtc.getInstance().joinChannel(channelToken, channelId, selfChannelUid);
                            NERtc.getInstance().enableLocalAudio(true);//启用音频
                            NERtc.getInstance().enableLocalVideo(chatVideo);//启用视频
                            // Only video calls bind the local preview, hide the incoming-call info
                            // and move the caller name into the title.
                            if (chatVideo) {
                                NERtc.getInstance().setupLocalVideoCanvas(videoSelf);//自己视频
                                llCallInInfo.setVisibility(View.GONE);
                                tvTitle.setText(tvCallFrom.getText());
                            }

                        } catch (Throwable e) {
                            // Any throw from init or join ends the call.
                            onFailure("接听失败", null, null);
                        }

                    }

                    @Override
                    public void onFailed(int code) {
                        showToast("接听失败");
                        // Re-enabling the buttons lets the user answer again after a failed
                        // accept.
                        btnAudioAccept.setClickable(true);
                        btnVideoAccept.setClickable(true);
                        btnReject.setClickable(true);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        showToast("接听失败");
                        btnAudioAccept.setClickable(true);
                        btnVideoAccept.setClickable(true);
                        btnReject.setClickable(true);
                    }
                });
    }

    /**
     * finish leads to onDestroy, which rejects and leaves, so each failure path also cleans up.
     */
    private void onFailure(String msg, Integer code, Throwable exception) {
        LogUtils.i("yunxin----->onFailure", msg, code, exception);
        showToast(msg);
        finish();
    }

    /**
     * Same as onFailure but without logging, used when the other side leaves normally.
     */
    private void onChatEnd(String msg) {
        showToast(msg);
        finish();
    }

    //NERtc 事件回调
    @Override
    public void onJoinChannel(int result, long channelId, long elapsed) {
        // The open-door and speaker buttons appear only once the media channel callback fires.
        LogUtils.i("----->onJoinChannel", result, channelId, elapsed);
        btnOpenDoor.setVisibility(View.VISIBLE);
        btnSpeaker.setVisibility(View.VISIBLE);

    }

    @Override
    public void onLeaveChannel(int result) {
        LogUtils.i("----->onLeaveChannel", result);
    }

    @Override
    public void onUserJoined(long uid) {
        LogUtils.i("----->onUserJoined", uid);

    }

    /**
     * Any remote user leaving the media channel ends the call.
     */
    @Override
    public void onUserLeave(long uid, int reason) {
        LogUtils.i("----->onUserLeave", uid, reason);
        onChatEnd("门铃已挂断");
    }

    @Override
    public void onUserAudioStart(long uid) {
        LogUtils.i("----->onUserAudioStart", uid);

    }

    @Override
    public void onUserAudioStop(long uid) {
        LogUtils.i("----->onUserAudioStop", uid);
    }

    /**
     * Binds the peer view to the uid whose video started and subscribes to its high-quality
     * stream.
     */
    @Override
    public void onUserVideoStart(long uid, int maxProfile) {
        LogUtils.i("----->onUserVideoStart", uid, maxProfile);
        NERtc.getInstance().setupRemoteVideoCanvas(videoPeer, uid);
        NERtc.getInstance().subscribeRemoteVideoStream(uid, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true);
    }

    /**
     * Unsubscribes the high stream but leaves the canvas binding in place.
     */
    @Override
    public void onUserVideoStop(long uid) {
        LogUtils.i("----->onUserVideoStop", uid);
        NERtc.getInstance().subscribeRemoteVideoStream(uid, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, false);
    }

    /**
     * A media disconnect closes the screen, and onDestroy then rejects and leaves.
     */
    @Override
    public void onDisconnect(int reason) {
        LogUtils.i("----->onDisconnect");
        onFailure("连接断开", reason, null);
    }

    /**
     * Handles the token reply for tag 1 only.
     */
    @Override
    public void OnResponse(final String data, int tag) {
        if (tag == 1) {
            if (isResponseSuccess(data, "连接失败")) {
                YunXinTokenModel tokenModel = DataPaser.json2Bean(data, YunXinTokenModel.class);
                // Accepts only when the parsed body has a data object whose code is the string
                // "200"; otherwise it shows a failure and enables the buttons again.
                if (tokenModel != null && tokenModel.data != null && "200".equals(tokenModel.data.code)) {
                    accept(tokenModel.data.token);
                } else {
                    showToast("连接失败");
                    btnAudioAccept.setClickable(true);
                    btnVideoAccept.setClickable(true);
                    btnReject.setClickable(true);
                }
            } else {
                // When isResponseSuccess rejects the reply, only the buttons are enabled again
                // here.
                btnAudioAccept.setClickable(true);
                btnVideoAccept.setClickable(true);
                btnReject.setClickable(true);
            }
        }
    }
}
