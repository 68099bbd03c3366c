/*
 * Lists the members of the house passed in the "house" extra, loaded by UNITID, leaving out
 * entries whose STATE is empty or "D". The add button is shown only when the house's user type is
 * "O". The swipe menu's edit and delete items are added only under that condition, and only for
 * members whose DEFAULTFLAG is "F". Add, edit and detail screens start with REQUEST_CHANGE_MEMBER,
 * and a RESULT_OK return reloads the list. A confirmed delete posts the member's RID with request
 * id 1, and a successful reply reloads the list.
 */
package com.mirivo.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.adapter.HouseMemberAdapter;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.databinding.ActivityHouseMenberBinding;
import com.mirivo.home.dialog.CommonDialog;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.HouseMemberModel;
import com.mirivo.home.vo.RsHousing;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

//房屋家庭成员
public class HouseMemberActivity extends BaseActivity implements HttpListener {

    private ActivityHouseMenberBinding mBinding;

    private C2BHttpRequest http;
    private List<HouseMemberModel.Member> data = new ArrayList<>();
    /**
     * The adapter wraps data; OnResponse refills that same list in place.
     */
    private HouseMemberAdapter adapter = new HouseMemberAdapter(data);
    private RsHousing.Housing house;

    /**
     * Shared by the add, edit and detail screens; any of them returning RESULT_OK triggers a
     * reload.
     */
    private static final int REQUEST_CHANGE_MEMBER = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_house_menber);
        // initView runs before house is set, which works because its listeners only read house
        // when they are called.
        initView();
        initData();
    }

    private void initView() {
        mBinding.ivBack.setOnClickListener(v -> onBackPressed());
        // The house field is read when the click happens, by which time initData has set it.
        mBinding.ivAdd.setOnClickListener(v -> startActivityForResult(new Intent(this, MemberEditActivity.class).putExtra("house", house), REQUEST_CHANGE_MEMBER));

        mBinding.rcvContent.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemDecoration decoration = new DefaultItemDecoration(getResources().getColor(R.color.bg_color)
                , SizeUtils.dp2px(12), SizeUtils.dp2px(12));

        mBinding.rcvContent.addItemDecoration(decoration);
        mBinding.rcvContent.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // Reads house when a row's menu is created, which happens after initData.
                if(!"O".equals(house.getUSERTYPE())){//只有业主才可以编辑删除
                    return;
                }
                // Looks up the member with viewType used as an index into data.
                if(!"F".equals(data.get(viewType).DEFAULTFLAG)){//只有默认家属才可以编辑删除
                    return;
                }
                {
                    SwipeMenuItem editItem = new SwipeMenuItem(HouseMemberActivity.this);
                    editItem.setBackground(R.color.w_primary);
                    editItem.setTextColor(Color.WHITE);
                    editItem.setText("编辑");
                    editItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    editItem.setTextSize(16);
                    editItem.setWidth(SizeUtils.dp2px(64));
                    swipeRightMenu.addMenuItem(editItem);// 添加一个按钮到右侧侧菜单。
                }

                {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(HouseMemberActivity.this);
                    deleteItem.setBackground(R.color.color_fd4d4d);
                    deleteItem.setTextColor(Color.WHITE);
                    deleteItem.setText("删除");
                    deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    deleteItem.setTextSize(16);
                    deleteItem.setWidth(SizeUtils.dp2px(64));
                    swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
                }
            }
        });
        mBinding.rcvContent.setOnItemClickListener((itemView, position) -> {
            HouseMemberModel.Member member = data.get(position);
            startActivityForResult(new Intent(this, MemberDetailActivity.class)
                    .putExtra("member", member).putExtra("house", house), REQUEST_CHANGE_MEMBER);
        });
        // Menu positions follow the order items were added: 0 is edit, 1 is delete.
        mBinding.rcvContent.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {// Item的Menu点击。
            if (menuBridge.getDirection() == SwipeRecyclerView.RIGHT_DIRECTION) {//右侧菜单
                HouseMemberModel.Member member = data.get(adapterPosition);
                switch (menuBridge.getPosition()) {
                    case 0://编辑
                        menuBridge.closeMenu();
                        startActivityForResult(new Intent(this, MemberEditActivity.class)
                                .putExtra("house", house).putExtra("member", member), REQUEST_CHANGE_MEMBER);
                        break;
                    case 1://删除
                        menuBridge.closeMenu();
                        CommonDialog.getTipsDialog(this, "提示", "删除后，该住户将无法使用人脸识别开门，确定要删除吗？",
                                v -> deleteMember(member.RID), v -> {}).show();
                        break;
                }
            }
        });
        mBinding.rcvContent.setAdapter(adapter);
    }

    private void initData() {
        house = (RsHousing.Housing) getIntent().getSerializableExtra("house");
        // The title joins community name, block name and unit number with no separator.
        mBinding.tvTitle.setText(house.getCOMMUNITYNAME() + house.getBLOCKNAME() + house.getUNITNO());
        // For other user types, ivAdd keeps the visibility set in the layout.
        if("O".equals(house.getUSERTYPE())){//业主才可以添加家庭成员
            mBinding.ivAdd.setVisibility(View.VISIBLE);
        }
        http = new C2BHttpRequest(this, this);
        loadList();
    }

    private void loadList() {
        String unitId = house.getUNITID();
        String timestamp = System.currentTimeMillis() + "";
        // The key is derived from unitId and the same timestamp sent in the query.
        String key = http.getKey(unitId, timestamp);

        http.getHttpResponse(Http.GET_HOUSE_MENBER + "UNITID=" + unitId + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 0);
    }

    private void deleteMember(String rid) {
        String timestamp = System.currentTimeMillis() + "";
        String key = http.getKey(rid, timestamp);

        RequestParams params = new RequestParams();
        params.addBodyParameter("RID", rid);
        params.addBodyParameter("FKEY", key);
        params.addBodyParameter("TIMESTAMP", timestamp);

        // Request id 1 sends the reply to the delete branch of OnResponse.
        http.postHttpResponse(Http.DEL_HOUSE_MENBER, params, 1);
    }

    @Override
    public void OnResponse(String rs, int id) {
        switch (id) {
            case 0:
                if (isResponseSuccess(rs, "加载失败")) {
                    HouseMemberModel memberModel = DataPaser.json2Bean(rs, HouseMemberModel.class);
                    data.clear();
                    if (memberModel != null && memberModel.data != null) {
                        for (HouseMemberModel.Member member : memberModel.data) {
                            // For example, members with states "N", "D" and an empty state leave
                            // only "N" in the list.
                            if (!TextUtils.isEmpty(member.STATE) && !"D".equals(member.STATE)) {//列表界面排除被删除的数据
                                data.add(member);
                            }
                        }
                    }
                    if (data.isEmpty()) {
                        showToast("暂无数据");
                    }
                }
                // Runs on failure too; the old list then remains, and the icon reflects it.
                mBinding.ivNoData.setVisibility(data.isEmpty()?View.VISIBLE:View.GONE);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                if (isResponseSuccess(rs, "删除失败")) {
                    // Reloads from the server instead of removing the row locally, so the list
                    // matches the stored data.
                    loadList();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the list as it is.
        if (requestCode == REQUEST_CHANGE_MEMBER && resultCode == RESULT_OK) {
            loadList();
        }
    }
}
