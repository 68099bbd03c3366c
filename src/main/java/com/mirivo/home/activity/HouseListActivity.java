/*
 * Loads the current user's houses by phone number and splits them by STATE into two lists: "N"
 * (approved) and "P" (pending). Each list has its own adapter, and the radio group swaps the
 * adapter shown in the one RecyclerView. The list reloads on create, on pull-to-refresh and when a
 * new intent reaches this instance. Tapping an approved row opens its member page. Its switch
 * button copies the house into the saved user, fires onHouseUpdate and opens MainActivity.
 */
package com.mirivo.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.adapter.HouseListAdapter;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.event.Events;
import com.mirivo.home.myInterface.RcvItemClkListener;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.RsHousing;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.silencedut.router.Router;

import java.util.ArrayList;
import java.util.List;

//房屋列表页面
public class HouseListActivity extends BaseActivity implements View.OnClickListener, HttpListener,
        RcvItemClkListener {

    private View ivBack, ivAddHouse;
    private View ivNoData;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rcvContent;

    private RadioGroup rgHouseType;

    private C2BHttpRequest http;

    /**
     * Each adapter holds a reference to one of these lists. Reloads clear and refill them in place
     * and then notify, so the lists must never be reassigned.
     */
    private List<RsHousing.Housing> authHouseList = new ArrayList<>();
    private List<RsHousing.Housing> auditHouseList = new ArrayList<>();
    private HouseListAdapter authAdapter = new HouseListAdapter(authHouseList);
    private HouseListAdapter auditAdapter = new HouseListAdapter(auditHouseList);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list);

        findView();
        initView();
        initData();
    }

    private void initData() {
        http = new C2BHttpRequest(this, this);
        loadHouseList();
    }

    private void initView() {
        // Only pull-to-refresh is enabled; the whole list comes from one request.
        srlRefresh.setEnableLoadMore(false);//不需要上拉加载时可禁用
        srlRefresh.setOnRefreshListener(refreshLayout -> loadHouseList());
        ivBack.setOnClickListener(this);
        ivAddHouse.setOnClickListener(this);
        rgHouseType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbTypeAuth:
                    rcvContent.setAdapter(authAdapter);
                    break;
                case R.id.rbTypeAudit:
                    rcvContent.setAdapter(auditAdapter);
                    break;
            }
            // The empty icon follows the adapter now shown; for example, switching to the pending
            // tab with no pending houses shows it.
            ivNoData.setVisibility((rcvContent.getAdapter() != null && rcvContent.getAdapter().getItemCount() == 0) ? View.VISIBLE : View.GONE);
        });

        rcvContent.setLayoutManager(new LinearLayoutManager(this));
        // The approved tab is the default display.
        rcvContent.setAdapter(authAdapter);
        authAdapter.setListener(this);
        auditAdapter.setListener(this);
    }

    private void findView() {
        ivBack = findViewById(R.id.ivBack);
        ivNoData = findViewById(R.id.ivNoData);
        ivAddHouse = findViewById(R.id.ivAddHouse);
        rgHouseType = findViewById(R.id.rgHouseType);
        srlRefresh = findViewById(R.id.srlRefresh);
        rcvContent = findViewById(R.id.rcvContent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadHouseList();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivAddHouse://去房屋认证
                startActivity(new Intent(this, HouseAuthActivity.class));
                break;
        }
    }

    private void loadHouseList() {
        String phone = UserGlobal.getUser().phone;
        String timestamp = System.currentTimeMillis() + "";
        // The key is derived from the phone number and the timestamp sent with it.
        String key = http.getKey(phone, timestamp);
        // Request id 0 is the only id that OnResponse handles.
        http.getHttpResponse(Http.GETMYUNIT + "MOBILE=" + phone + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 0);
    }

    @Override
    public void OnResponse(String rs, int id) {
        // Stops the refresh spinner on every reply, success or not.
        srlRefresh.finishRefresh();
        if (id == 0) {
            // On failure the lists keep their previous contents, but the empty icon and notify
            // below still run.
            if (isResponseSuccess(rs, "加载失败")) {
                RsHousing rsHousing = DataPaser.json2Bean(rs, RsHousing.class);
                // Clearing before refilling stops repeated loads from duplicating rows. Houses
                // with any state other than "N" or "P" are dropped.
                authHouseList.clear();
                auditHouseList.clear();
                if (rsHousing != null && rsHousing.getData() != null) {
                    for (RsHousing.Housing housing : rsHousing.getData()) {
                        if ("N".equals(housing.getSTATE())) {//通过
                            authHouseList.add(housing);
                        } else if ("P".equals(housing.getSTATE())) {//审核中
                            auditHouseList.add(housing);
                        }
                    }
                }
            }
            // Evaluated after the lists are refilled; getItemCount reflects the new size even
            // before notify.
            ivNoData.setVisibility((rcvContent.getAdapter() != null && rcvContent.getAdapter().getItemCount() == 0) ? View.VISIBLE : View.GONE);
            authAdapter.notifyDataSetChanged();
            auditAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRcvItemClk(View view, RecyclerView.Adapter<?> adapter, int position) {
        // Only approved houses open the member page; taps on pending rows do nothing.
        if (adapter == authAdapter) {
            RsHousing.Housing housing = authHouseList.get(position);
            startActivity(new Intent(this, HouseMemberActivity.class).putExtra("house", housing));
        }
    }

    @Override
    public void onRcvItemChildClk(View view, RecyclerView.Adapter<?> adapter, int position) {
        // Switching works only from the approved list's tvSwitch child.
        if (adapter == authAdapter && view.getId() == R.id.tvSwitch) {
            if (adapter == authAdapter) {
                showToast("房屋已切换");
                switchHouse(authHouseList.get(position));
            }
        }
    }

    private void switchHouse(RsHousing.Housing housing){
        UserGlobal user = UserGlobal.getUser();
        // Numeric ids are stored as strings through String.valueOf, while the cell fields are
        // copied as returned.
        user.communityId = String.valueOf(housing.getCOMMUNITYID());
        user.communityName = housing.getCOMMUNITYNAME();
        user.buildingId = String.valueOf(housing.getBLOCKID());
        user.buildingNo = housing.getBLOCKNO();
        user.buildingName = housing.getBLOCKNAME();
        user.cellId = housing.getCELLID();
        user.cellNo = housing.getCELLNO();
        user.cellName = housing.getCELLNAME();
        user.roomId = String.valueOf(housing.getUNITID());
        user.roomNo = housing.getUNITNO();
        user.operId = String.valueOf(housing.getOPERID());
        UserGlobal.save(user);
        // Tells registered UserEvent receivers that the current house changed, after the user has
        // been saved.
        Router.instance().getReceiver(Events.UserEvent.class).onHouseUpdate();
        startActivity(new Intent(this, MainActivity.class));
    }



}
