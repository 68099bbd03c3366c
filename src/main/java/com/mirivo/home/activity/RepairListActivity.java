/*
 * Shows the signed-in user's repair orders for their room in a pull-to-refresh list that pages by
 * offset. A refresh, or a return with RESULT_OK from a screen this activity started, reloads from
 * offset 0; load-more asks for the rows after those already held. Every reply goes to OnResponse,
 * which appends rows, turns load-more on or off and toggles the empty-state image. Tapping a row
 * opens RepairDetailActivity with that order.
 */
package com.mirivo.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.adapter.RepairAdapter;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.myInterface.RcvItemClkListener;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.MaintainListment;
import com.mirivo.home.vo.RsMaintainListment;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**维修列表*/
public class RepairListActivity extends BaseActivity implements View.OnClickListener, HttpListener, RcvItemClkListener {

    private View ivBack, ivNoData, ivAdd;
    private RecyclerView rcvContent;
    private SmartRefreshLayout srlRefresh;

    private C2BHttpRequest http;
    /**
     * One request code serves both the create screen and the detail screen; either one returning
     * RESULT_OK triggers a full reload.
     */
    private final int REQUEST_EDIT = 101; //更新界面
    private final ArrayList<MaintainListment> repairList = new ArrayList<>();
    private RepairAdapter adapter = new RepairAdapter(repairList);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_list);
        findView();
        initView();
        initData();
    }

    private void initData() {
        http = new C2BHttpRequest(this, this);
        loadRepairList(true);
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        adapter.setListener(this);
        rcvContent.setAdapter(adapter);

        // Load-more starts disabled and is turned on only after a reply leaves the list non-empty.
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setOnRefreshListener(refresh -> loadRepairList(true));
        srlRefresh.setOnLoadMoreListener(load -> loadRepairList(false));
    }

    private void findView() {
        ivBack = findViewById(R.id.ivBack);
        ivNoData = findViewById(R.id.ivNoData);
        ivAdd = findViewById(R.id.ivAdd);
        rcvContent = findViewById(R.id.rcvContent);
        srlRefresh = findViewById(R.id.srlRefresh);

        rcvContent.setLayoutManager(new LinearLayoutManager(this));
        rcvContent.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivAdd: //发起报修
                startActivityForResult(new Intent(this, RepairCreateActivity.class), REQUEST_EDIT);
                break;
        }
    }

    /**加载数据*/
    private void loadRepairList(boolean clear) {
        // Clearing first empties the shown list and also makes STARTINDX 0.
        if (clear){
            repairList.clear();
            adapter.notifyDataSetChanged();
        }
        UserGlobal user = UserGlobal.getUser();
        String userId = user.uid;
        String timestamp = System.currentTimeMillis() + "";
        String key = http.getKey(userId, timestamp);
        // STARTINDX is the number of rows already held, so with 20 rows a load-more asks for rows
        // from index 20; the key comes from getKey on the user id and timestamp.
        String url = Http.GETMYTROUBLEBYPAGE + "USERID=" + userId + "&UNITID=" + user.roomId
                + "&FKEY=" + key + "&TIMESTAMP=" + timestamp + "&STARTINDX=" + repairList.size();

        http.getHttpResponse(url, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode){
            case REQUEST_EDIT: //重新加载
                loadRepairList(true);
                break;
        }
    }

    @Override
    public void OnResponse(String res, int code) {
        // Both indicators are stopped on every reply, whichever gesture started the request.
        srlRefresh.finishLoadMore();
        srlRefresh.finishRefresh();

        RsMaintainListment rs = DataPaser.json2Bean(res, RsMaintainListment.class);
        if (rs == null){
            showToast("加载失败");
        }else if ("204".equals(rs.getCode())){ //没有更多数据
            showToast("没有更多数据");
            srlRefresh.setEnableLoadMore(false);
        }else if (isResponseSuccess(res, "加载失败")){
            // New rows are appended, and the offset sent in the request keeps pages from
            // overlapping.
            if (rs.getData() != null)
                repairList.addAll(rs.getData());
            if (!repairList.isEmpty())
                srlRefresh.setEnableLoadMore(true);
        }
        // The empty-state image follows the adapter's count after this reply, which includes rows
        // kept from earlier pages.
        ivNoData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRcvItemClk(View itemView, RecyclerView.Adapter<?> adapter, int position) {
        // position indexes repairList directly, the same list the adapter was built on.
        MaintainListment detail = repairList.get(position);
        startActivityForResult(new Intent(this, RepairDetailActivity.class).putExtra("detail", detail), REQUEST_EDIT);
    }

    @Override
    public void onRcvItemChildClk(View itemView, RecyclerView.Adapter<?> adapter, int position) {

    }
}
