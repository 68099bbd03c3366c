/*
 * Builds the door-access home tab: a header showing the current house or a login prompt, an ad
 * banner, a rotating notice strip, shortcut tiles and a badge for the un-accepted call count.
 * After the view is inflated, onActivityCreated runs init to wire listeners and draw the banner
 * and badge from data held by a MainActivity host. refreshHouseState then sets the header and
 * calls loadData, which may register the push alias before it requests notices. One C2BHttpRequest
 * serves both requests, and OnResponse tells them apart by the what code: 0 for notices, 1 for
 * push registration. Notices cycle through a main-looper Handler that re-posts message 1 every 5
 * seconds until onDetach removes it, and the Events callbacks let the host re-run showAd,
 * refreshHouseState or the badge update.
 */
package com.mirivo.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.RegexUtils;
import com.mirivo.home.R;
import com.mirivo.home.activity.CallRecordActivity;
import com.mirivo.home.activity.HouseListActivity;
import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.activity.NoticeDetailActivity;
import com.mirivo.home.activity.OpenDoorActivity;
import com.mirivo.home.activity.VisitorAuthListActivity;
import com.mirivo.home.activity.WebViewActivity;
import com.mirivo.home.base.BaseFragment;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.event.Events;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.view.BannerImgViewPager;
import com.mirivo.home.vo.BaseModel;
import com.mirivo.home.vo.Msg;
import com.mirivo.home.vo.ReAdVO;
import com.mirivo.home.vo.RsMsg;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * @Description 门禁
 */

public class MainDoorFragment extends BaseFragment implements HttpListener, Events.MainEvent
        , Events.UserEvent , Events.CallRecordEvent {

    private SmartRefreshLayout srlRefresh;
    private TextView tvCurHouse;
    private View llAdDef;
    private BannerImgViewPager banner;
    private ViewFlipper flipperNtf;
    private TextView tvNtf1;
    private TextView tvNtf2;
    /**
     * Which of the flipper's two text views is indexed as current, 0 or 1; showNextNotification
     * writes the next title into the other one before flipping to it.
     */
    private int curNtfViewIndex = 0;
    private View llVisitorAuth;
    private View llOpenDoor;
    private View ivDoorAlarm;
    private TextView tvUnAccept;

    /**
     * Created in init and shared by the notice and push-registration requests, whose replies both
     * come back to OnResponse.
     */
    private C2BHttpRequest http;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_door, container, false);
        findView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must come before refreshHouseState, because refreshHouseState ends in loadData,
        // whose requests go through the http object that init creates.
        init();
        refreshHouseState();
    }

    private void findView(View view) {
        srlRefresh = view.findViewById(R.id.srlRefresh);
        tvCurHouse = view.findViewById(R.id.tvCurHouse);
        llAdDef = view.findViewById(R.id.llAdDef);
        llVisitorAuth = view.findViewById(R.id.llVisitorAuth);
        llOpenDoor = view.findViewById(R.id.llOpenDoor);
        ivDoorAlarm = view.findViewById(R.id.ivDoorAlarm);
        tvUnAccept = view.findViewById(R.id.tvUnAccept);
        banner = view.findViewById(R.id.pagerBanner);
        flipperNtf = view.findViewById(R.id.flipperNtf);
        tvNtf1 = view.findViewById(R.id.tvNtf1);
        tvNtf2 = view.findViewById(R.id.tvNtf2);
    }

    private void init() {
        http = new C2BHttpRequest(getActivity(), this);
        tvCurHouse.setOnClickListener((v) -> onViewClk(v));
        llOpenDoor.setOnClickListener((v) -> onViewClk(v));
        llVisitorAuth.setOnClickListener((v) -> onViewClk(v));
        ivDoorAlarm.setOnClickListener((v) -> onViewClk(v));
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads notices (and may retry push registration) and asks a MainActivity
                // host to reload its ads; the spinner is stopped later in loadNotification or
                // OnResponse, not here.
                loadData();
                FragmentActivity act = getActivity();
                if(act instanceof MainActivity) {
                    ((MainActivity) act).loadAd();
                }
            }
        });
        // Draws the banner from the host's cached ad data and sets the badge from the host's last
        // un-accepted count, so both show without waiting for an event callback.
        showAd();
        FragmentActivity act = getActivity();
        if(act instanceof MainActivity){
            onGetUnAcceptCount(((MainActivity) act).unAcceptCount);
        }
    }

    private void loadData() {
        Context ctx = getContext();
        UserGlobal user = UserGlobal.getUser();
        // Push registration runs only for a logged-in user (non-empty uid) whose pushLogin flag is
        // still false; OnResponse sets the flag when the server replies with code 101, so later
        // refreshes skip it, while notices load on every call.
        if(ctx != null && !TextUtils.isEmpty(user.uid) && !user.pushLogin){
            setPushAlias(ctx, user.uid, 5);
            registerJPush();
        }
        loadNotification();
    }

    /**
     * Binds the uid as the JPush alias; when the callback reports code 6002 and retries remain, it
     * calls itself with one fewer retry, so loadData's value of 5 allows up to six attempts in all
     * (5, 4, 3, 2, 1, 0).
     */
    private void setPushAlias(Context ctx, String uid, final int retry) {
        JPushInterface.setAlias(ctx, uid, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                if(code == 6002 && retry > 0) {
                    setPushAlias(ctx, uid, retry-1);
                }
                Log.i("setAlias------>", "code: " + code + ", msg: " + alias + ", set: " + tags);
            }
        });
    }

    /**
     * Each tile goes through the host's checkUserPermission with true, and its activity starts
     * only inside the callback passed there; a null host ends the click.
     */
    private void onViewClk(View v) {
        MainActivity act = (MainActivity) getActivity();
        if(act == null) return;
        switch (v.getId()){
            case R.id.tvCurHouse:
                act.checkUserPermission(true, ()->{
                    startActivity(new Intent(act, HouseListActivity.class));
                });
                break;
            case R.id.llOpenDoor:
                act.checkUserPermission(true, ()->{
                    startActivity(new Intent(act, OpenDoorActivity.class));
                });
                break;
            case R.id.llVisitorAuth:
                act.checkUserPermission(true, ()->{
                    startActivity(new Intent(act, VisitorAuthListActivity.class));
                });
                break;
            case R.id.ivDoorAlarm:
                act.checkUserPermission(true, ()->{
                    startActivity(new Intent(act, CallRecordActivity.class));
                });
                break;
        }
    }

    /**
     * Sends the uid as ALIAS with TYPE=2, signed by getKey over the alias and a millisecond
     * timestamp; the same timestamp string goes into both the key and the query so they match, and
     * the reply arrives as what 1.
     */
    private void registerJPush() {
        String alias = UserGlobal.getUser().uid;
        http.setShow(false);
        String timeStamp = System.currentTimeMillis() + "";
        String fkey = http.getKey(alias, timeStamp);
        http.getHttpResponse(Http.REGISTERJPUSH + "ALIAS=" + alias
                + "&TYPE=2&FKEY=" + fkey + "&TIMESTAMP=" + timeStamp, 1);
    }

    /**
     * Notices are fetched only when communityId is non-empty and not "0"; otherwise the refresh
     * spinner is stopped at once, since no notice reply will come to stop it.
     */
    private void loadNotification() {
        String communityId = UserGlobal.getUser().communityId;
        if(!TextUtils.isEmpty(communityId) && !"0".equals(communityId)) {
            String timeStamp = System.currentTimeMillis() + "";
            String fkey = http.getKey(communityId, timeStamp);
            http.getHttpResponse(Http.GETNOTICE + "COMMUNITYID=" + communityId
                    + "&FKEY=" + fkey + "&TIMESTAMP=" + timeStamp, 0);
        } else {
            srlRefresh.finishRefresh();
        }
    }

    /**
     * No uid gives the login/register prompt, a uid without a communityId gives the
     * house-verification prompt, and otherwise the community name is shown; the trailing loadData
     * means every user or house event also refetches notices.
     */
    private void refreshHouseState() {
        UserGlobal user = UserGlobal.getUser();
        if(TextUtils.isEmpty(user.uid)) {
            tvCurHouse.setText("登录/注册");
        } else {
            if(TextUtils.isEmpty(user.communityId)) {
                tvCurHouse.setText("认证房屋");
            } else {
                tvCurHouse.setText(user.communityName);
            }
        }
        loadData();
    }

    /**
     * Notices from the last fetch and the position of the one on screen; -1 means none shown yet,
     * so the first advance lands on 0.
     */
    private List<Msg> notificationList = new ArrayList<>();
    private int curNotificationIndex = -1;

    @Override
    public void OnResponse(String res, int what) {
        // The list is emptied before parsing, so an empty or unparseable reply drops the old
        // notices; a pending tick then finds the list empty and the cycle stops. A non-empty list
        // restarts from -1 and shows its first notice at once.
        if(what == 0) {
            srlRefresh.finishRefresh();
            RsMsg rs = DataPaser.json2Bean(res, RsMsg.class);
            notificationList.clear();
            if(rs != null && rs.getData() != null && !rs.getData().isEmpty()) {
                notificationList.clear();
                curNotificationIndex = -1;
                notificationList.addAll(rs.getData());
                showNextNotification();
            }
        } else if(what == 1) {
            // Only a reply whose code is "101" sets pushLogin and saves the user; anything else
            // leaves registration to be retried on the next loadData.
            BaseModel bm = DataPaser.json2Bean(res, BaseModel.class);
            if(bm != null && bm.getCode().equals("101")){
                UserGlobal user = UserGlobal.getUser();
                user.pushLogin = true;
                UserGlobal.save(user);
            }
        }
    }

    /**
     * Returns without touching the views when the host is not a MainActivity or its ad data or
     * list is null; each picture path is prefixed with Http.FILE_URL, and an empty list shows the
     * default ad layout and clears the banner.
     */
    public void showAd() {
        FragmentActivity act = getActivity();
        if(!(act instanceof MainActivity)){
            return;
        }
        ReAdVO headData = ((MainActivity) act).bannerAdData;
        if(headData == null || headData.getData() == null) {
            return;
        }
        List<String> banners = new ArrayList<>();
        List<ReAdVO.AdVO> data = headData.getData();
        for(ReAdVO.AdVO ad : data) {
            banners.add(Http.FILE_URL + ad.getPICURL());
        }
        if(banners.isEmpty()) {
            llAdDef.setVisibility(View.VISIBLE);
            banner.setImgPath(null);
            return;
        }
        llAdDef.setVisibility(View.GONE);
        banner.setImgPath(banners);
        // position indexes data, which lines up with banners because both follow the same loop
        // order; a link opens in WebViewActivity only if RegexUtils.isURL accepts it.
        banner.setOnItemClkListener((position -> {
            String url = data.get(position).getLINKURL();
            if(RegexUtils.isURL(url)) {
                startActivity(new Intent(getContext(), WebViewActivity.class)
                        .putExtra("title", "广告推广").putExtra("url", url));
            }
        }));
    }

    /**
     * Runs on the main looper so each tick can update views; any message it receives advances to
     * the next notice, and showNextNotification posts the following one.
     */
    private Handler ntfControlHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showNextNotification();
        }
    };

    private void showNextNotification() {
        if(notificationList.isEmpty()) return;
        // Wraps modulo the list size, e.g. with 3 notices the index goes 0, 1, 2, 0.
        curNotificationIndex = (curNotificationIndex+1) % notificationList.size();
        Msg msg = notificationList.get(curNotificationIndex);
        if(curNtfViewIndex == 0 ){
            tvNtf2.setText(msg.getNOTICETITLE());
        } else {
            tvNtf1.setText(msg.getNOTICETITLE());
        }
        flipperNtf.showNext();
        // The listener is replaced on every advance so a tap opens the detail of the notice just
        // shown.
        flipperNtf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NoticeDetailActivity.class).putExtra("data", msg));
            }
        });
        curNtfViewIndex = (curNtfViewIndex+1)%2;
        // Dropping any pending tick before posting a new one keeps a single tick queued, even when
        // a fresh fetch restarts the cycle mid-wait.
        ntfControlHandler.removeMessages(1);
        ntfControlHandler.sendEmptyMessageDelayed(1, 5000);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the pending tick so the rotation stops once the fragment leaves its activity.
        ntfControlHandler.removeMessages(1);
    }

    @Override
    public void onAdUpdate() {
        showAd();
    }

    @Override
    public void onUserUpdate() {
        refreshHouseState();
    }

    @Override
    public void onHouseUpdate() {
        refreshHouseState();
    }

    @Override
    public void onGetUnAcceptCount(int unAcceptCount) {
        // Zero or negative hides the badge; larger counts are capped at 99 for display, e.g. 150
        // shows 99.
        if(unAcceptCount <= 0) {
            tvUnAccept.setVisibility(View.GONE);
        } else {
            tvUnAccept.setText(String.valueOf(Math.min(99, unAcceptCount)));
            tvUnAccept.setVisibility(View.VISIBLE);
        }
    }
}
