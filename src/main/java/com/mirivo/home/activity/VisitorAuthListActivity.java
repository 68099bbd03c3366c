/*
 * Shows the signed-in user's visitor passes for their room in a pull-to-refresh list, and lets the
 * user delete a pass or open the create screen. Both requests go through one C2BHttpRequest made
 * in initData. It signs each URL with a key built from an id and a timestamp, and reports back to
 * OnResponse with a request code: 0 for the list load and 1 for a delete. A successful delete, or
 * a RESULT_OK return from the create screen, starts a fresh list load, so the list is rebuilt from
 * the server rather than edited locally.
 */
package com.mirivo.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.adapter.VisitorAuthListAdapter;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.myInterface.RcvItemClkListener;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.RsGuestPass;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class VisitorAuthListActivity extends BaseActivity implements View.OnClickListener, HttpListener, RcvItemClkListener {

    private C2BHttpRequest c2BHttpRequest;

    /**
     * Request code for the create screen; onActivityResult reloads the list only when this code
     * comes back with RESULT_OK.
     */
    private static final int REQUEST_AUTH_CREATE = 101;//我要授权返回

    private View ivBack;
    private View ivNoData;
    private View ivCreate;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rcvContent;
    private ArrayList<RsGuestPass.GuestPass> visitorAuthList = new ArrayList<>();
    /**
     * The adapter wraps this same list object, so the list is cleared and refilled in place before
     * notifyDataSetChanged; assigning a new list to the field would detach it from the adapter.
     */
    private VisitorAuthListAdapter adapter = new VisitorAuthListAdapter(visitorAuthList);
    /**
     * Stays true until the first successful list load, so the empty-data toast appears at most
     * once and not on later refreshes.
     */
    private boolean isInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_auth_list);
        // Views are looked up before initView attaches listeners to them, and initData creates the
        // request helper before the first load uses it.
        findView();
        initView();
        initData();
    }

    private void findView() {
        ivBack = findViewById(R.id.ivBack);
        ivNoData = findViewById(R.id.ivNoData);
        ivCreate = findViewById(R.id.ivCreate);
        srlRefresh = findViewById(R.id.srlRefresh);
        rcvContent = findViewById(R.id.rcvContent);
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        ivCreate.setOnClickListener(this);
        // The list comes from one request with no paging parameters, so only pull-to-refresh is
        // enabled.
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setOnRefreshListener(refreshLayout -> loadVisitorAuthList());
        rcvContent.setLayoutManager(new LinearLayoutManager(this));
        rcvContent.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void initData() {
        c2BHttpRequest = new C2BHttpRequest(this, this);
        loadVisitorAuthList();
    }

    private void loadVisitorAuthList() {
        final String loadAccessListUrl = Http.GETMYGUEST;
        UserGlobal userGlobal = UserGlobal.getUser();
        String userId = userGlobal.uid;
        String timestamp = System.currentTimeMillis() + "";
        // The key is built from the same timestamp that is sent as TIMESTAMP, so both must come
        // from this one value.
        String fKey = c2BHttpRequest.getKey(userId, timestamp);
        String waitLoadAccessListUrl = loadAccessListUrl + "USERID=" + userId + "&UNITID=" + userGlobal.roomId + "&FKEY=" + fKey + "&TIMESTAMP=" + timestamp;
        c2BHttpRequest.getHttpResponse(waitLoadAccessListUrl, 0);
    }

    private void deleteItem(String aRID) {
        final String updateGuestStatusUrl = Http.UPDATEGUESTSTATUS;
        String timestamp = System.currentTimeMillis() + "";
        String fKey = c2BHttpRequest.getKey(aRID, timestamp);
        String waitUpdateGuestStatusUrl = updateGuestStatusUrl + "RID=" + aRID + "&FKEY=" + fKey + "&TIMESTAMP=" + timestamp;
        // Delete uses request code 1, and its key is signed with the record id instead of the user
        // id.
        c2BHttpRequest.getHttpResponse(waitUpdateGuestStatusUrl, 1);
    }

    @Override
    public void OnResponse(String resultString, int requestCode) {
        // The refresh spinner is stopped for every response, including deletes and failures.
        srlRefresh.finishRefresh();
        switch (requestCode) {
            case 0:
                // The list is cleared before the success check, so a failed load leaves it empty
                // and shows the no-data image.
                visitorAuthList.clear();
                if (isResponseSuccess(resultString, "加载失败")) {
                    RsGuestPass rsAccessRecord = DataPaser.json2Bean(resultString, RsGuestPass.class);
                    if (rsAccessRecord != null && rsAccessRecord.getData() != null) {
                        //转换可显示的数据
                        for (RsGuestPass.GuestPass access : rsAccessRecord.getData()) {
                            //只显示状态为 "O" 的授权
                            if ("O".equals(access.getSTATUE())) {
                                visitorAuthList.add(access);
                            }
                        }
                    }
                    if (isInit && visitorAuthList.isEmpty()) {
                        showToast("暂无数据");
                    }
                    isInit = false;
                }
                //提醒adapter更新数据
                ivNoData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                if (isResponseSuccess(resultString, "加载失败")) {
                    showToast("删除成功");
                    // The list is reloaded after a delete instead of the row being removed
                    // locally, so adapter positions match the server data.
                    loadVisitorAuthList();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.ivCreate) {
            Intent intent = new Intent(this, VisitorAuthCreateActivity.class);
            startActivityForResult(intent, REQUEST_AUTH_CREATE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTH_CREATE && resultCode == RESULT_OK) {
            loadVisitorAuthList();
        }
    }

    @Override
    public void onRcvItemChildClk(View v, RecyclerView.Adapter<?> adapter, int position) {
        if (v.getId() == R.id.ivDelete) {
            // The position indexes visitorAuthList directly, which is valid because the adapter
            // holds this same list; the RID is turned into a String by concatenation.
            deleteItem(visitorAuthList.get(position).getRID() + "");
        }
    }

    /**
     * Tapping a row does nothing; only the delete child view triggers an action.
     */
    @Override
    public void onRcvItemClk(View v, RecyclerView.Adapter<?> adapter, int position) {

    }
}
