/*
 * Lists the door locks the signed-in user may open in a three-column grid and opens one when its
 * cell is tapped. Tapping the title offers a switch of community. Every request goes through one
 * C2BHttpRequest, and each reply comes back to OnResponse tagged by flag: 0 for the housing list,
 * 1 for the lock list and 2 for opening a door. comunityId and userId start out from UserGlobal
 * and are read by the later requests; picking a community replaces comunityId and reloads the
 * locks. lastOpenClkTime is shared by the tap handler and the open-door reply to throttle repeated
 * opens.
 */
package com.mirivo.home.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.adapter.OpenDoorAdapter;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.databinding.ActivityOpenDoorBinding;
import com.mirivo.home.dialog.CommonDialog;
import com.mirivo.home.myInterface.RcvItemClkListener;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.RsHousing;
import com.mirivo.home.vo.RsUsersKeysListResultVO;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenDoorActivity extends BaseActivity implements HttpListener, RcvItemClkListener {

    private ActivityOpenDoorBinding mBinding;

    private C2BHttpRequest http;

    /**
     * Backing list for the grid. onGetKeyList clears and refills it in place and then calls
     * notifyDataSetChanged, so the object handed to the adapter's constructor is never replaced.
     */
    private final List<RsUsersKeysListResultVO.UsersKeys> keyList = new ArrayList<>();
    private final OpenDoorAdapter adapter = new OpenDoorAdapter(keyList);

    //小区选择
    private OptionsPickerView<String> communityPicker;
    /**
     * Communities shown in the picker, in the same order as the picker's strings, so a picker
     * index selects directly into this list.
     */
    private final List<RsHousing.Housing> communityList = new ArrayList<>();
    private String comunityId;
    private String userId;
    /**
     * Millisecond time of the last accepted open tap. At 0, the next tap always passes the
     * throttle.
     */
    private long lastOpenClkTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_open_door);

        initView();
        initData();
    }

    private void initData() {
        // The request object is created before initRoom and loadKeyList, so it exists for the
        // first lock request.
        http = new C2BHttpRequest(this, this);

        initRoom();

        loadKeyList();
    }

    private void initView() {
        mBinding.ivBack.setOnClickListener(v -> finish());

        mBinding.tvTitle.setOnClickListener(v -> loadRoomList());

        mBinding.srlRefresh.setOnRefreshListener(refreshLayout -> loadKeyList());
        mBinding.rcvContent.setLayoutManager(new GridLayoutManager(this, 3));
        mBinding.rcvContent.setAdapter(adapter);
        adapter.setListener(this);

        // options1 indexes communityList because onGetRoomList fills that list and the picker
        // strings in step.
        communityPicker = CommonDialog.getPickerOption(this, options1 -> {
            RsHousing.Housing item = communityList.get(options1);
            comunityId = String.valueOf(item.getCOMMUNITYID());
            mBinding.tvTitle.setText(item.getCOMMUNITYNAME());
            loadKeyList();
        }).build();
    }

    private void initRoom() {
        UserGlobal mUser = UserGlobal.getUser();
        userId = mUser.uid;
        comunityId = mUser.communityId;
        mBinding.tvTitle.setText(mUser.communityName);
    }

    //加载房屋列表
    private void loadRoomList() {
        String mobile = UserGlobal.getUser().phone;
        String time = System.currentTimeMillis() + "";
        // FKEY is derived by getKey from the phone number and the same timestamp that is sent as
        // TIMESTAMP.
        String secret = http.getKey(mobile, time);

        String url = Http.GETMYUNIT + "MOBILE=" + mobile + "&FKEY=" + secret + "&TIMESTAMP=" + time;

        http.getHttpResponse(url, 0);
    }

    //加载钥匙列表
    private void loadKeyList() {
        String time = System.currentTimeMillis() + "";
        // The key uses the current comunityId, which the picker may have changed since onCreate.
        String secret = http.getKey(comunityId, time);
        String url = Http.GETDHLOCK
                + "&USERID=" + userId + "&COMMUNITYID=" + comunityId
                + "&FKEY=" + secret + "&TIMESTAMP=" + time;
        http.getHttpResponse(url, 1);
    }

    //开门
    private void openDoor(int position) {
        showToast("开门中,请稍后...", R.mipmap.ic_sand_clock);
        RsUsersKeysListResultVO.UsersKeys key = keyList.get(position);

        String userId = this.userId;
        String time = System.currentTimeMillis() + "";
        // Here the key comes from the lock's own community ID, not from comunityId.
        String secret = http.getKey(key.getCOMMUNITYID(), time);

        String blockId = key.getBLOCKID();
        String cellId = key.getCELLID();
        //锁如果和楼栋楼层没有绑定则字段BLOCKID,CELLID为-1
        String block = "-1".equals(blockId) ? "" : blockId;
        String cell = "-1".equals(cellId) ? "" : cellId;

        String url = Http.OPENDOORBYMOBILE
                + "BLOCKID=" + block + "&COMMUNITYID=" + key.getCOMMUNITYID()
                + "&LOCKID=" + key.getRID() + "&USERID=" + userId + "&CELLID=" + cell
                + "&LOCKMAC=" + key.getLOCKMAC_0() + "&FKEY=" + secret + "&TIMESTAMP=" + time;

        http.getHttpResponse(url, 2);
    }

    @Override
    public void OnResponse(String response, int flag) {
        switch (flag) {
            case 0:
                // A failed reply stops here, so the picker is refreshed and shown only after a
                // successful housing reply.
                if (!isResponseSuccess(response, "加载失败")) return;

                onGetRoomList(response);
                break;
            case 1:
                mBinding.srlRefresh.finishRefresh();
                onGetKeyList(response);
                break;
            case 2:
                if (!isResponseSuccess(response, "操作失败")) {
                    // Resetting the throttle after a failed open lets the user retry at once
                    // instead of waiting out the two seconds.
                    lastOpenClkTime = 0;
                    return;
                }

                onOpenDoorEnd(response);
                break;
            default:
                break;
        }
    }

    //开门结果返回
    private void onOpenDoorEnd(String response) {
        if (isResponseSuccess(response, "开门失败")) {
            showToast("开门成功", R.mipmap.ic_success);
        }
    }

    //对锁列表赋值并更新adapter
    private void onGetKeyList(String response) {
        RsUsersKeysListResultVO result = DataPaser.json2Bean(response, RsUsersKeysListResultVO.class);

        keyList.clear();

        // A null parse, null data or an empty list all end with an empty grid and the no-data
        // image shown.
        if (result == null || result.getData() == null || result.getData().isEmpty()) {
            showToast("没有可开门设备");
        } else {
            keyList.addAll(result.getData());
        }

        mBinding.ivNoData.setVisibility(keyList.isEmpty() ? View.VISIBLE : View.GONE);

        adapter.notifyDataSetChanged();
    }

    //返回房屋列表并弹出picker
    private void onGetRoomList(String response) {
        RsHousing rs = DataPaser.json2Bean(response, RsHousing.class);

        if (rs == null || rs.getData() == null || rs.getData().isEmpty()) {
            showToast("暂无可选房屋");
        } else {
            List<RsHousing.Housing> data = rs.getData();
            List<String> pickerList = new ArrayList<>();
            Map<Object, Boolean> map = new HashMap<>();
            communityList.clear();
            for (RsHousing.Housing item : data) {
                // Only entries with STATE "N" are offered, and a community already seen is
                // skipped. Rooms in communities 5, 5 and 8 therefore give two entries, 5 and 8.
                if (!"N".equals(item.getSTATE())) continue;

                Boolean isHas = map.get(item.getCOMMUNITYID());
                if (isHas != null && isHas) continue;

                map.put(item.getCOMMUNITYID(), true);
                communityList.add(item);
                pickerList.add(item.getCOMMUNITYNAME());
            }

            communityPicker.setPicker(pickerList);
            communityPicker.show();
        }
    }

    @Override
    public void onRcvItemClk(View view, RecyclerView.Adapter<?> adapter, int position) {
        if (adapter == this.adapter) {
            long nowTime = System.currentTimeMillis();
            // With lastOpenClkTime at 10000, a tap at 11500 (1500 ms later) is refused. A tap at
            // 12100 is accepted and becomes the new reference.
            if (nowTime - lastOpenClkTime < 2000) {
                showToast("操作太频繁，请稍后再试");
                return;
            }

            lastOpenClkTime = nowTime;

            openDoor(position);
        }
    }

    @Override
    public void onRcvItemChildClk(View view, RecyclerView.Adapter<?> adapter, int position) {
    }
}
