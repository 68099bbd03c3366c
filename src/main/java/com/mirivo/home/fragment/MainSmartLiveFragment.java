/*
 * Builds the smart-living home tab: a pull-to-refresh ad banner, a current-house label, and a
 * door-alarm icon with a badge of unaccepted calls. Views are bound in onCreateView, and init runs
 * in onActivityCreated, so listeners and the first render find bound fields. Ad data and the
 * unaccepted count come from fields on the host MainActivity, and the house label comes from
 * UserGlobal. The Events callbacks redraw the banner, the label or the badge when that shared
 * state changes.
 */
package com.mirivo.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.mirivo.home.R;
import com.mirivo.home.activity.CallRecordActivity;
import com.mirivo.home.activity.HouseListActivity;
import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.activity.WebViewActivity;
import com.mirivo.home.base.BaseFragment;
import com.mirivo.home.event.Events;
import com.mirivo.home.view.BannerImgViewPager;
import com.mirivo.home.vo.ReAdVO;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MainSmartLiveFragment extends BaseFragment implements View.OnClickListener, Events.MainEvent, Events.UserEvent, Events.CallRecordEvent {


    private View ivDoorAlarm;
    private SmartRefreshLayout srlRefresh;
    private TextView tvCurHouse;
    private TextView tvUnAccept;


    private BannerImgViewPager banner;
    private View llAdDef;
    /**
     * Inflates the layout and binds the views that init later uses without null checks.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_smart_live, container, false);
        findView(v);
        return v;
    }

    /**
     * Runs once the host activity exists, so init can read MainActivity's current ad data and
     * count.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        refreshHouseState();
    }

    /**
     * Load-more is disabled. A pull-down asks MainActivity to reload ads, and showAd later stops
     * the spinner.
     */
    private void init() {
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                FragmentActivity act = getActivity();
                if (act instanceof MainActivity)
                    ((MainActivity) act).loadAd();
            }
        });
        tvCurHouse.setOnClickListener(this);;
        ivDoorAlarm.setOnClickListener(this);
        // Draws the banner and badge from the state MainActivity holds now, without waiting for an
        // event.
        showAd();
        FragmentActivity act = getActivity();
        if (act instanceof MainActivity) {
            this.onGetUnAcceptCount(((MainActivity) act).unAcceptCount);
        }
    }

    private void findView(View v) {
        srlRefresh = v.findViewById(R.id.srlRefresh);
        llAdDef = v.findViewById(R.id.llAdDef);
        ivDoorAlarm = v.findViewById(R.id.ivDoorAlarm);
        tvUnAccept = v.findViewById(R.id.tvUnAccept);
        banner = v.findViewById(R.id.pagerBanner);
        tvCurHouse = v.findViewById(R.id.tvCurHouse);
        tvCurHouse = v.findViewById(R.id.tvCurHouse);
    }

    /**
     * Checks uid first, then communityId. A signed-out user gets the sign-in text, a user with no
     * community gets the verify-house text, and otherwise the community name is shown.
     */
    private void refreshHouseState() {
        UserGlobal user = UserGlobal.getUser();
        if (TextUtils.isEmpty(user.uid))
            tvCurHouse.setText("登录/注册");
        else if (TextUtils.isEmpty(user.communityId))
            tvCurHouse.setText("认证房屋");
        else
            tvCurHouse.setText(user.communityName);
    }

    /**
     * Stops the refresh spinner before any early return. Only non-empty ad data replaces the
     * banner images.
     */
    public void showAd() {
        if (srlRefresh != null)
            srlRefresh.finishRefresh();
        FragmentActivity act = getActivity();
        if (!(act instanceof MainActivity))
            return;
        ReAdVO data = ((MainActivity) act).bannerAdData;
        if (data != null && data.getData() != null && !data.getData().isEmpty()) {
            if (getActivity() == null)
                return;

            ArrayList<String> paths = new ArrayList<>();
            List<ReAdVO.AdVO> vos = data.getData();
            for (ReAdVO.AdVO vo : vos) {
                // Each image URL is Http.FILE_URL followed by the picture path of the ad.
                paths.add(Http.FILE_URL + vo.getPICURL());
            }
            if (paths.isEmpty()) {
                llAdDef.setVisibility(View.VISIBLE);
                banner.setImgPath(null);
            } else {
                llAdDef.setVisibility(View.GONE);
                banner.setImgPath(paths);
                // Tap index i indexes vos in the same order as paths, so the tapped ad's link
                // opens in WebViewActivity.
                banner.setOnItemClkListener(i -> {
                    ReAdVO.AdVO ad = vos.get(i);
                    startActivity(new Intent(getActivity(), WebViewActivity.class)
                            .putExtra("title", "广告推广")
                            .putExtra("url", ad.getLINKURL()));
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Returns when the fragment is detached and getActivity is null.
        MainActivity act = (MainActivity) getActivity();
        if (act == null)
            return;
        switch (v.getId()) {
            case R.id.tvCurHouse:
                // Navigation happens only inside the callback passed to checkUserPermission.
                act.checkUserPermission(true, () ->
                        startActivity(new Intent(act, HouseListActivity.class)));
                break;
            case R.id.ivDoorAlarm:
                act.checkUserPermission(true, () ->
                        startActivity(new Intent(act, CallRecordActivity.class)));
                break;
        }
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

    /**
     * Hides the badge for a count of zero or less. Otherwise it shows at most 99, so 120 shows
     * "99".
     */
    @Override
    public void onGetUnAcceptCount(int count) {
        if (count <= 0)
            tvUnAccept.setVisibility(View.GONE);
        else {
            tvUnAccept.setText(String.valueOf(Math.min(99, count)));
            tvUnAccept.setVisibility(View.VISIBLE);
        }
    }
}
