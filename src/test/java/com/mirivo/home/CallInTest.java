/*
 * Tests how incoming door-station calls reach the user, with StandIn delivering the signalling
 * events and recording the answers, and NERtc recording the media session. An invite delivered
 * while MainWorkService runs makes the app start MainActivity, which relocates to
 * YunXinCallInActivity. ring walks that chain and keeps the controller in call so a test can
 * destroy the screen. Results are read back from StandIn's accepted, rejected and controls lists,
 * from NERtc's fields, from toasts and from MainActivity.relocationIntent.
 */
package com.mirivo.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.activity.YunXinCallInActivity;
import com.mirivo.home.service.MainWorkService;
import com.mirivo.home.vo.UserGlobal;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelStatus;
import com.netease.nimlib.sdk.avsignalling.event.CanceledInviteEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallInTest extends AppTestBase {
    /**
     * Custom info of every invite. The caller label joins COMMUNITYNAME and LOCKNAME, so 示例花园 plus
     * 1栋1单元门 shows as 示例花园1栋1单元门.
     */
    private static final String EXT = "{\"BLOCKID\":1,\"COMMUNITYID\":\"1\",\"COMMUNITYNAME\":\"示例花园\",\"LOCKNAME\":\"1栋1单元门\"}";
    /**
     * Custom info the app sends when it rejects an invite while another call is pending or active.
     */
    private static final String BUSY = "对方正在通话中";
    /**
     * Controller of the screen that ring opened, kept so a test can drive its destroy.
     */
    private ActivityController<YunXinCallInActivity> call;

    @Before
    public void noCallYet() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        idle(); // the app's own IM auto-login, with nobody logged in yet
        loginOwner();
    }

    @Test
    public void doorStationCallIsAnsweredByAudioAndOpensTheDoor() {
        startWorkService();
        // The status is set after the service starts, so the service sees the change to logged in.
        StandIn.setStatus(StatusCode.LOGINED);
        YunXinCallInActivity a = ring("ch1", "door1", "r1");
        assertEquals("示例花园1栋1单元门", text(a, R.id.tvCallFrom));
        // The invite is already accepted at signalling level when the screen rings, before any
        // button is pressed.
        assertEquals("ch1", StandIn.accepted.get(0).getChannelId());

        click(a, R.id.btnAudioAccept);
        waitUntil(() -> a.findViewById(R.id.btnOpen).getVisibility() == View.VISIBLE);
        // Each control is channel, door account and command; the accept carries no account.
        assertArrayEquals(new String[]{"ch1", null, "ACCEPT_AUDIO"}, StandIn.controls.get(0));
        assertEquals("ch1", NERtc.getInstance().channelName);
        assertEquals(1L, NERtc.getInstance().uid);
        assertTrue(NERtc.getInstance().localAudio);
        assertFalse(NERtc.getInstance().localVideo);

        click(a, R.id.btnOpen);
        assertArrayEquals(new String[]{"ch1", "door1", "OPEN_DOOR"}, StandIn.controls.get(1));
        assertEquals("开门成功", toast());
    }

    @Test
    public void videoAnswerShowsBothSides() {
        startWorkService();
        StandIn.setStatus(StatusCode.LOGINED);
        YunXinCallInActivity a = ring("ch1", "door1", "r1");
        click(a, R.id.btnVideoAccept);
        waitUntil(() -> a.findViewById(R.id.btnOpen).getVisibility() == View.VISIBLE);
        assertEquals("ACCEPT_VIDEO", StandIn.controls.get(0)[2]);
        assertTrue(NERtc.getInstance().localVideo);
        // The preview renders into the screen's own videoSelf view.
        assertSame(a.findViewById(R.id.videoSelf), NERtc.getInstance().localCanvas);
        assertEquals(View.GONE, a.findViewById(R.id.llCallInInfo).getVisibility());
        assertEquals("示例花园1栋1单元门", text(a, R.id.tvTitle));
        // Peer 9 joins, and its video must then be bound to videoPeer and subscribed.
        NERtc.deliverUserJoined(9, true);
        idle();
        assertSame(a.findViewById(R.id.videoPeer), NERtc.getInstance().remoteCanvas.get(9L));
        assertTrue(NERtc.getInstance().subscribedVideo.contains(9L));
    }

    /** IM signed in before the work service started: no status change comes, yet invites still ring. */
    @Test
    public void coldStartAlreadyLoggedInStillRingsAndRejects() {
        StandIn.setStatus(StatusCode.LOGINED);
        startWorkService();
        YunXinCallInActivity a = ring("ch1", "door1", "r1");
        click(a, R.id.btnReject);
        assertTrue(a.isFinishing());
        // The rejection, its control and the cleared inChatChannel are checked only after destroy
        // and an idle.
        call.destroy();
        idle();
        assertEquals(Arrays.asList("ch1"), channels(StandIn.rejected));
        assertEquals("r1", StandIn.rejected.get(0).getRequestId());
        assertEquals("REJECT_CALL", StandIn.controls.get(0)[2]);
        assertNull(YunXinCallInActivity.inChatChannel);
    }

    @Test
    public void inviteWithoutAStoredUserIsNotAccepted() {
        // With no stored user, the screen built directly from an invite must finish without
        // accepting.
        UserGlobal.exit();
        Intent toCall = new Intent().putExtra("inviteEvent", invite("ch1", 100, ChannelStatus.NORMAL));
        YunXinCallInActivity a = Robolectric.buildActivity(YunXinCallInActivity.class, toCall).setup().get();
        assertTrue(a.isFinishing());
        assertEquals("需要重新登录", toast());
        assertTrue(StandIn.accepted.isEmpty());
    }

    @Test
    public void busyInvitesAreRejectedAndCancelClearsThePendingCall() {
        startWorkService();
        StandIn.setStatus(StatusCode.LOGINED);
        StandIn.deliverInvite("ch0", EXT, "door0", "mirivo1", "r0");
        // The first invite is checked only through the relocation intent it leaves pending.
        Intent pending = MainActivity.relocationIntent;
        assertNotNull(pending);
        // A cancel for another channel leaves the pending call alone; only the matching channel
        // clears it.
        StandIn.deliverCancel("ch9", "door9");
        assertSame(pending, MainActivity.relocationIntent);
        StandIn.deliverCancel("ch0", "door0");
        assertNull(MainActivity.relocationIntent);
        // Drops the start the first invite queued, so ring below sees only its own.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        ring("ch1", "door1", "r1");
        // While ch1 rings, ch2 is rejected as busy. A repeat of ch1 with a new request id is
        // neither rejected nor started again.
        StandIn.deliverInvite("ch2", EXT, "door2", "mirivo1", "r2");
        StandIn.deliverInvite("ch1", EXT, "door1", "mirivo1", "r1b");
        idle();
        assertEquals(Arrays.asList("ch2"), channels(StandIn.rejected));
        InviteParamBuilder busy = StandIn.rejected.get(0);
        assertEquals(BUSY, busy.getCustomInfo());
        assertEquals("door2", busy.getAccount());
        assertEquals("r2", busy.getRequestId());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void offlineBatchRingsTheOldestLiveInviteAndRejectsTheRest() {
        startWorkService();
        StandIn.setStatus(StatusCode.LOGINED);
        // The live invites are a at 300, c at 200 and e at 250. b is INVALID and d is cancelled,
        // so neither is rejected. The oldest live one, c, rings, and the others are rejected busy
        // as e then a.
        StandIn.deliverOffline(Arrays.asList(
                invite("a", 300, ChannelStatus.NORMAL),
                invite("b", 100, ChannelStatus.INVALID),
                new CanceledInviteEvent(new ChannelBaseInfo("d", null, ChannelStatus.NORMAL), "door-d", 60),
                invite("c", 200, ChannelStatus.NORMAL),
                invite("d", 50, ChannelStatus.NORMAL),
                invite("e", 250, ChannelStatus.NORMAL)));
        idle();
        // The rung invite travels serialized in the relocateData bundle of the pending intent.
        InvitedEvent rung = (InvitedEvent) MainActivity.relocationIntent.getBundleExtra("relocateData").getSerializable("inviteEvent");
        assertEquals("c", rung.getChannelBaseInfo().getChannelId());
        assertEquals(Arrays.asList("e", "a"), channels(StandIn.rejected));
        assertEquals(BUSY, StandIn.rejected.get(1).getCustomInfo());
        assertEquals("door-a", StandIn.rejected.get(1).getAccount());
    }

    private static void startWorkService() {
        // Runs onCreate and onStartCommand; the idle then runs anything posted to the main looper
        // meanwhile.
        Robolectric.buildService(MainWorkService.class).create().startCommand(0, 1);
        idle();
    }

    /** The door station invites; the service sends MainActivity, which relocates to the call screen. */
    private YunXinCallInActivity ring(String channel, String from, String requestId) {
        StandIn.deliverInvite(channel, EXT, from, "mirivo1", requestId);
        // The app's first start after the invite is the MainActivity intent that carries the call.
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the invite did not ring", toMain);
        MainActivity main = start(MainActivity.class, toMain);
        // nextStarted skips intents without a component, such as permission requests.
        Intent toCall = nextStarted(main);
        assertEquals(YunXinCallInActivity.class.getName(), toCall.getComponent().getClassName());
        call = Robolectric.buildActivity(YunXinCallInActivity.class, toCall).setup();
        YunXinCallInActivity a = call.get();
        // The screen counts as ringing once its answer buttons show.
        waitUntil(() -> a.findViewById(R.id.llBtns).getVisibility() == View.VISIBLE);
        return a;
    }

    private static InvitedEvent invite(String channel, long time, ChannelStatus status) {
        // The account and request id follow the channel: invite("a", …) comes from door-a with
        // request r-a.
        return new InvitedEvent(new ChannelBaseInfo(channel, EXT, status), "door-" + channel, "mirivo1", "r-" + channel, null, time);
    }

    private static List<String> channels(List<InviteParamBuilder> answers) {
        // The list keeps its order, so assertions on it also check the order of the answers.
        List<String> out = new ArrayList<>();
        for (InviteParamBuilder p : answers) out.add(p.getChannelId());
        return out;
    }
}
