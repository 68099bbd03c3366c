/*
 * Walks the user down a community, building, cell and room hierarchy to pick a house, then opens
 * HouseAuthConfirmActivity with the chosen IDs. The fields curCommunity, curBuilding and curCell
 * hold the state. refreshSelectState finds the first unset level, puts that level's adapter into
 * the single RecyclerView and sends its request. OnResponse fills the list named by the request
 * type. Item clicks set the next level and back presses clear the deepest one, and each is
 * followed by a refresh. Buildings that need no cell get the placeholder defEmptyCell, so the flow
 * goes straight to rooms.
 */
package com.mirivo.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.adapter.CommonRcvTextAdapter;
import com.mirivo.home.adapter.CommunitySelectAdapter;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.myInterface.RcvItemClkListener;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.ReBlockVO;
import com.mirivo.home.vo.ReCellVO;
import com.mirivo.home.vo.ReCommunityVO;
import com.mirivo.home.vo.ReUnitVO;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋认证
 */
public class HouseAuthActivity extends BaseActivity implements RcvItemClkListener, HttpListener {


    private View ivNoData;
    private View llSelectInfo;
    private TextView tvSelectInfo;

    private View ivBack;
    private TextView tvTitle;
    private EditText etCommunitySearch;
    private View flCommunitySearch;

    private RecyclerView rcvContent;
    /**
     * Each adapter below wraps one of these list instances, so the lists must be cleared and
     * refilled in place, never reassigned, for notifyDataSetChanged to show the new data.
     */
    private List<ReCommunityVO.CommunityVO> communityList = new ArrayList<>();
    private List<ReBlockVO.BlockVO> buildingList = new ArrayList<>();
    private List<ReCellVO.CellVO> cellList = new ArrayList<>();
    private List<ReUnitVO.UnitVO> roomList = new ArrayList<>();

    private CommunitySelectAdapter communityAdapter = new CommunitySelectAdapter(communityList);
    private CommonRcvTextAdapter<ReBlockVO.BlockVO> buildingAdapter = new CommonRcvTextAdapter<>(buildingList, ReBlockVO.BlockVO::getBLOCKNAME);
    private CommonRcvTextAdapter<ReCellVO.CellVO> cellAdapter = new CommonRcvTextAdapter<>(cellList, ReCellVO.CellVO::getCELLNAME);
    private CommonRcvTextAdapter<ReUnitVO.UnitVO> roomAdapter = new CommonRcvTextAdapter<>(roomList, ReUnitVO.UnitVO::getUNITNO);

    /**
     * The current selection path. A non-null deeper level only exists while every level above it
     * is set.
     */
    private ReCommunityVO.CommunityVO curCommunity;
    private ReBlockVO.BlockVO curBuilding;
    private ReCellVO.CellVO curCell;
    /**
     * 当楼栋没有单元信息时，才真正使用该对象
     */
    private ReCellVO.CellVO defEmptyCell = new ReCellVO.CellVO();

    private C2BHttpRequest http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_auth);
        findView();
        initView();
        initData();
        // The initial refresh finds no community and so starts an empty-name community search.
        refreshSelectState();
    }

    private void initData() {
        http = new C2BHttpRequest(this, this);
    }

    private void findView() {
        ivBack = findViewById(R.id.ivBack);
        ivNoData = findViewById(R.id.ivNoData);
        llSelectInfo = findViewById(R.id.llSelectInfo);
        flCommunitySearch = findViewById(R.id.flCommunitySearch);
        tvTitle = findViewById(R.id.tvTitle);
        tvSelectInfo = findViewById(R.id.tvSelectInfo);
        etCommunitySearch = findViewById(R.id.etCommunitySearch);
        rcvContent = findViewById(R.id.rcvContent);
    }

    private void initView() {
        rcvContent.setLayoutManager(new LinearLayoutManager(this));
        rcvContent.setAdapter(communityAdapter);
        communityAdapter.setRcvItemClkListener(this);
        buildingAdapter.setRcvItemClkListener(this);
        cellAdapter.setRcvItemClkListener(this);
        roomAdapter.setRcvItemClkListener(this);

        // Only the keyboard search action triggers a search and is consumed. Other editor actions
        // return false and fall through to default handling.
        etCommunitySearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchCommunity();
            } else {
                return false;
            }
            return true;
        });

        ivBack.setOnClickListener(v -> {
            onBackPressed();
            // At the top level onBackPressed finishes the activity, so the extra refresh runs only
            // when a level was stepped back instead.
            if (!isFinishing()) {
                refreshSelectState();
            }
        });
    }

    /**
     * 按照信息层级按照箭头返回寻找上一级信息
     */
    @Override
    public void onBackPressed() {
        if (curCell != null) {
            // The placeholder cell was set automatically on building click, so clearing only the
            // cell would land on the cell list. Clearing the building as well returns to the
            // building list.
            if (curCell == defEmptyCell) {
                // 直接从房间界面跳到楼栋界面
                curCell = null;
                curBuilding = null;
            } else {
                curCell = null;
            }
        } else if (curBuilding != null) {
            curBuilding = null;
        } else if (curCommunity != null) {
            curCommunity = null;
        } else {
            super.onBackPressed();
            return;
        }
        refreshSelectState();
    }


    /**
     * 根据选择的信息刷新选择的层级
     */
    private void refreshSelectState() {
        // Each branch sets the title, the adapter and the breadcrumb for the deepest unset level
        // and returns after sending that level's request. The breadcrumb grows with each level;
        // for example city "A", community "B", building "3" and cell "1" give "A B 3 1".
        rcvContent.setVisibility(View.VISIBLE);
        if (curCommunity == null) {
            tvTitle.setText("选择小区");
            flCommunitySearch.setVisibility(View.VISIBLE);
            llSelectInfo.setVisibility(View.GONE);
            rcvContent.setAdapter(communityAdapter);
            searchCommunity();
            return;
        }

        flCommunitySearch.setVisibility(View.GONE);
        llSelectInfo.setVisibility(View.VISIBLE);
        tvSelectInfo.setText(curCommunity.getCITY());
        tvSelectInfo.append(" ");
        tvSelectInfo.append(curCommunity.getCOMMUNITYNAME());

        if (curBuilding == null) {
            tvTitle.setText("选择楼栋");
            rcvContent.setAdapter(buildingAdapter);
            loadBuildingList();
            return;
        }

        tvSelectInfo.append(" ");
        tvSelectInfo.append(curBuilding.getBLOCKNAME());

        if (curCell == null) {
            tvTitle.setText("选择单元");
            rcvContent.setAdapter(cellAdapter);
            loadCellList();
            return;
        }

        // The placeholder cell has no real name, so nothing is appended to the breadcrumb for it.
        if (curCell != defEmptyCell) {
            tvSelectInfo.append(" ");
            tvSelectInfo.append(curCell.getCELLNAME());
        }
        // 楼栋和单元都确定了，开始加载房间信息
        rcvContent.setAdapter(roomAdapter);
        loadRoomList();
    }

    private void searchCommunity() {
        // The list is emptied before the request, so stale results are not shown while waiting. An
        // empty search box sends an empty name.
        communityList.clear();
        communityAdapter.notifyDataSetChanged();
        String communityName = etCommunitySearch.getText().toString();
        String timeStamp = System.currentTimeMillis() + "";
        String key = http.getKey(communityName, timeStamp);
        RequestParams params = new RequestParams();
        params.addBodyParameter("FKEY", key);
        params.addBodyParameter("TIMESTAMP", timeStamp);
        params.addBodyParameter("COMMUNITYNAME", communityName);
        http.postHttpResponse(Http.SEARCH_COMMUNITY, params, 0);
    }

    /**
     * 根据COMMUNITYID加载楼栋列表
     */
    private void loadBuildingList() {
        buildingList.clear();
        buildingAdapter.notifyDataSetChanged();
        String timeStamp = System.currentTimeMillis() + "";
        // The community's RID is both the COMMUNITYID query value and the input to the request
        // key.
        int rid = curCommunity.getRID();
        String key = http.getKey(rid + "", timeStamp);
        String url = Http.GETBLOCK + "COMMUNITYID=" + rid + "&FKEY=" + key + "&TIMESTAMP=" + timeStamp;
        http.getHttpResponse(url, 1);
    }

    private void loadCellList() {
        cellList.clear();
        cellAdapter.notifyDataSetChanged();
        String timeStamp = System.currentTimeMillis() + "";
        int rid = curBuilding.getRID();
        String key = http.getKey(rid + "", timeStamp);
        // Cells are queried by the selected building's RID, with request type 2.
        String url = Http.GETCELL + "BLOCKID=" + rid + "&FKEY=" + key + "&TIMESTAMP=" + timeStamp;
        http.getHttpResponse(url, 2);
    }

    private void loadRoomList() {
        roomList.clear();
        roomAdapter.notifyDataSetChanged();
        String timeStamp = System.currentTimeMillis() + "";
        // The key is always built from the building RID, even when CELLID is added. CELLID is
        // omitted entirely for the placeholder cell.
        int rid = curBuilding.getRID();
        String key = http.getKey(rid + "", timeStamp);
        String url = Http.GETUNIT + "BLOCKID=" + rid;
        if (curCell == defEmptyCell) {
            url += "&FKEY=" + key + "&TIMESTAMP=" + timeStamp;
        } else {
            int cellRid = curCell.getRID();
            url += "&CELLID=" + cellRid + "&FKEY=" + key + "&TIMESTAMP=" + timeStamp;

        }
        http.getHttpResponse(url, 3);
    }

    @Override
    public void onRcvItemClk(View clkChild, RecyclerView.Adapter<?> adapter, int pos) {
        // The adapter instance identifies which level was clicked, and pos indexes that level's
        // list.
        if (adapter == communityAdapter) {
            curCommunity = communityList.get(pos);
        } else if (adapter == buildingAdapter) {
            curBuilding = buildingList.get(pos);
            // 当前楼栋是否需要选择单元，否则使用空单元
            if (!"T".equalsIgnoreCase(curBuilding.getCELLREQD())) {
                curCell = defEmptyCell;
            }
        } else if (adapter == cellAdapter) {
            curCell = cellList.get(pos);
        } else {
            // 选择了房屋
            ReUnitVO.UnitVO unitVO = roomList.get(pos);
            Intent intent = new Intent(this, HouseAuthConfirmActivity.class);
            intent.putExtra("selectInfo", tvSelectInfo.getText() + " " + unitVO.getUNITNO());
            intent.putExtra("communityId", curCommunity.getRID() + "");
            intent.putExtra("buildingId", curBuilding.getRID() + "");
            // When the building has no cells, this is the RID of defEmptyCell, which is never
            // filled from a server response.
            intent.putExtra("cellId", curCell.getRID() + "");
            intent.putExtra("roomId", unitVO.getRID() + "");
            startActivity(intent);
        }
        // This runs for every branch, so after a room is chosen the room list is requested again
        // for when the user returns.
        refreshSelectState();
    }

    @Override
    public void onRcvItemChildClk(View clkChild, RecyclerView.Adapter<?> adapter, int pos) {

    }

    @Override
    public void OnResponse(String response, int requestType) {
        String defErrorTips = "加载失败";
        switch (requestType) {
            case 0: {
                // 搜索小区
                ReCommunityVO communityVO = DataPaser.json2Bean(response, ReCommunityVO.class);
                communityList.clear();
                if (communityVO == null || communityVO.getData() == null) {
                    String msg = communityVO == null || TextUtils.isEmpty(communityVO.getMsg()) ? defErrorTips : communityVO.getMsg();
                    showToast(msg);
                } else {
                    if (communityVO.getData().isEmpty()) {
                        showToast("没有对应小区");
                    } else {
                        communityList.addAll(communityVO.getData());
                    }
                }
                communityAdapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                // 加载楼栋列表
                ReBlockVO buildingVO = DataPaser.json2Bean(response, ReBlockVO.class);
                buildingList.clear();
                if (buildingVO == null || buildingVO.getData() == null) {
                    String msg = buildingVO == null || TextUtils.isEmpty(buildingVO.getMsg()) ? defErrorTips : buildingVO.getMsg();
                    showToast(msg);
                } else {
                    if (buildingVO.getData().isEmpty()) {
                        showToast("没有对应楼栋");
                    } else {
                        buildingList.addAll(buildingVO.getData());
                    }
                }
                buildingAdapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                // 加载单元列表
                ReCellVO cellVO = DataPaser.json2Bean(response, ReCellVO.class);
                cellList.clear();
                if (cellVO == null || cellVO.getData() == null) {
                    String msg = cellVO == null || TextUtils.isEmpty(cellVO.getMsg()) ? defErrorTips : cellVO.getMsg();
                    showToast(msg);
                } else {
                    if (cellVO.getData().isEmpty()) {
                        showToast("没有对应单元");
                    } else {
                        cellList.addAll(cellVO.getData());
                    }
                }
                cellAdapter.notifyDataSetChanged();
                break;
            }
            case 3: {
                // 加载房间列表
                ReUnitVO unitVO = DataPaser.json2Bean(response, ReUnitVO.class);
                roomList.clear();
                if (unitVO == null || unitVO.getData() == null) {
                    String msg = unitVO == null || TextUtils.isEmpty(unitVO.getMsg()) ? defErrorTips : unitVO.getMsg();
                    showToast(msg);
                } else {
                    if (unitVO.getData().isEmpty()) {
                        showToast("没有对应房屋");
                    } else {
                        roomList.addAll(unitVO.getData());
                    }
                }
                roomAdapter.notifyDataSetChanged();
                break;
            }
        }
        RecyclerView.Adapter<?> rcvAdapter = rcvContent.getAdapter();
        // The empty-state image follows whichever adapter is currently shown, not the one the
        // response filled. For example, an empty community search while the community list is
        // shown makes it visible.
        ivNoData.setVisibility(rcvAdapter != null && rcvAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
