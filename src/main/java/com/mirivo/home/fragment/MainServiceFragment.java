/*
 * Builds the service home tab: a pull-to-refresh ad banner, a current-house label, tiles that open
 * repair, call, advice and call-record screens, and a badge showing the count of unaccepted calls.
 * onCreateView binds every view through findView, and only then does onActivityCreated run init
 * and refreshHouseState, so listeners and the first render never touch unbound fields. Ad data and
 * the unaccepted count are read from fields on the host MainActivity, and the house label is read
 * from UserGlobal. The Events callbacks re-run showAd, refreshHouseState or the badge update when
 * that shared state changes.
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
import com.mirivo.home.activity.AdviceListActivity;
import com.mirivo.home.activity.CallRecordActivity;
import com.mirivo.home.activity.CallServiceActivity;
import com.mirivo.home.activity.HouseListActivity;
import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.activity.RepairListActivity;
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

public class MainServiceFragment extends BaseFragment implements View.OnClickListener, Events.MainEvent, Events.UserEvent, Events.CallRecordEvent {

    private View llRepair, ivDoorAlarm;
    private View llCall;
    private View llAdvice;
    private View llMore;
    private SmartRefreshLayout srlRefresh;
    private TextView tvCurHouse;
    private TextView tvUnAccept;


    private BannerImgViewPager banner;
    private View llAdDef;
    /**
     * Inflates the layout and binds all view fields. This must happen before init, because init
     * dereferences every field without null checks.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_service, container, false);
        findView(v);
        return v;
    }

    /**
     * Runs once the host activity exists, so the MainActivity checks inside init can read its
     * current ad data and unaccepted count.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        refreshHouseState();
    }

    /**
     * Turns off load-more so only pull-down refresh remains. A pull-down asks MainActivity to
     * reload ads, and the spinner is stopped later by showAd.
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
        tvCurHouse.setOnClickListener(this);
        llRepair.setOnClickListener(this);
        llCall.setOnClickListener(this);
        llAdvice.setOnClickListener(this);
        llMore.setOnClickListener(this);
        ivDoorAlarm.setOnClickListener(this);
        // Renders from data MainActivity already holds instead of waiting for the first onAdUpdate
        // or count event.
        showAd();
        FragmentActivity act = getActivity();
        if (act instanceof MainActivity) {
            this.onGetUnAcceptCount(((MainActivity) act).unAcceptCount);
        }
    }

    private void findView(View v) {
        llRepair = v.findViewById(R.id.llRepair);
        srlRefresh = v.findViewById(R.id.srlRefresh);
        llCall = v.findViewById(R.id.llCall);
        llAdvice = v.findViewById(R.id.llAdvice);
        llMore = v.findViewById(R.id.llMore);
        llAdDef = v.findViewById(R.id.llAdDef);
        ivDoorAlarm = v.findViewById(R.id.ivDoorAlarm);
        tvUnAccept = v.findViewById(R.id.tvUnAccept);
        banner = v.findViewById(R.id.pagerBanner);
        tvCurHouse = v.findViewById(R.id.tvCurHouse);
    }

    /**
     * Picks the label in priority order. With no uid it shows the sign-in text, with a uid but no
     * communityId it shows the verify-house text, and otherwise it shows the community name.
     * Because uid is checked first, a signed-out user never sees the verify prompt.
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


    @Override
    public void onClick(View v) {
        // Returns when the fragment is detached and getActivity is null.
        MainActivity act = (MainActivity) getActivity();
        if (act == null)
            return;
        switch (v.getId()) {
            case R.id.tvCurHouse:
                // Each navigation runs inside the callback given to checkUserPermission, so the
                // target screen opens only when that check invokes it.
                act.checkUserPermission(true, () ->
                        startActivity(new Intent(act, HouseListActivity.class)));
                break;
            case R.id.llRepair:
                act.checkUserPermission(true, () ->
                        startActivity(new Intent(act, RepairListActivity.class)));
                break;
            case R.id.llCall:
                act.checkUserPermission(true, () ->
                        startActivity(new Intent(act, CallServiceActivity.class)));
                break;
            case R.id.llAdvice:
                act.checkUserPermission(true, () ->
                        startActivity(new Intent(act, AdviceListActivity.class)));
                break;
            case R.id.llMore:
                // This tile opens no screen and only shows a toast.
                this.showToast("敬请期待！");
                break;
            case R.id.ivDoorAlarm:
                act.checkUserPermission(true, () ->
                        startActivity(new Intent(act, CallRecordActivity.class)));
                break;
        }
    }

    /**
     * Calls finishRefresh first so the pull-to-refresh spinner stops even when no ad data is
     * available. When the data is null or empty, the banner is left as it was.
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
                // Builds each image URL by prefixing the picture path; for example, a path of
                // "a.jpg" becomes Http.FILE_URL followed by "a.jpg".
                paths.add(Http.FILE_URL + vo.getPICURL());
            }
            if (paths.isEmpty()) {
                llAdDef.setVisibility(View.VISIBLE);
                banner.setImgPath(null);
            } else {
                llAdDef.setVisibility(View.GONE);
                banner.setImgPath(paths);
                // The clicked index i matches the order of paths, so vos.get(i) gives the ad whose
                // image was tapped, and its link opens in WebViewActivity.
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
     * Hides the badge when the count is zero or negative. Otherwise the count is capped at 99, so
     * 7 shows "7" and 150 shows "99".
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
