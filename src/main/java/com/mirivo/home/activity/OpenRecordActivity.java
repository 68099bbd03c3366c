/*
 * Shows the user's door-access records in a pull-to-refresh list that pages in more rows from one
 * endpoint keyed by user ID. A refresh (flag 1) asks from index 0 and replaces the list; a
 * load-more (flag 2) asks from the current list size and appends. OnResponse parses both kinds of
 * reply the same way. It then sets the refresh layout's state, the empty image and a toast from
 * the result.
 */
package com.mirivo.home.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.adapter.OpenRecordAdapter;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.RsOpenDoor;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OpenRecordActivity extends BaseActivity implements HttpListener {

    private C2BHttpRequest http;
    private List<RsOpenDoor.OpenDoor> data = new ArrayList<>();
    private OpenRecordAdapter adapter = new OpenRecordAdapter(data);

    private View ivBack;
    private View ivNoData;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rcvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_record);

        findView();
        initView();
        initData();
    }

    private void findView() {
        ivBack = findViewById(R.id.ivBack);
        ivNoData = findViewById(R.id.ivNoData);
        srlRefresh = findViewById(R.id.srlRefresh);
        rcvContent = findViewById(R.id.rcvContent);
    }

    private void initView() {
        ivBack.setOnClickListener(v -> onBackPressed());
        srlRefresh.setOnRefreshListener(refreshLayout -> loadList(true));
        srlRefresh.setOnLoadMoreListener(refreshLayout -> loadList(false));
        // Load-more stays off until a refresh returns at least one record, so paging cannot start
        // from an empty list.
        srlRefresh.setEnableLoadMore(false);
        rcvContent.setLayoutManager(new LinearLayoutManager(this));
        rcvContent.setAdapter(adapter);
    }

    private void initData() {
        http = new C2BHttpRequest(this, this);

        loadList(true);
    }

    private void loadList(boolean isRefresh) {
        String userId = UserGlobal.getUser().uid;
        String timestamp = System.currentTimeMillis() + "";
        String fKey = http.getKey(userId, timestamp);
        String url = Http.FINDACCESS
                + "USERID=" + userId
                + "&FKEY=" + fKey + "&TIMESTAMP=" + timestamp
                + "&STARTINDX=" + (isRefresh ? 0 : data.size());

        http.getHttpResponse(url, isRefresh ? 1 : 2);
    }

    @Override
    public void OnResponse(String response, int flag) {
        RsOpenDoor rsDatas = DataPaser.json2Bean(response, RsOpenDoor.class);

        String code = rsDatas != null ? rsDatas.getCode() : null;
        List<RsOpenDoor.OpenDoor> list = rsDatas != null ? rsDatas.getData() : null;

        // Both "101" and "204" count as success. A success with no rows is treated as the end of
        // the data.
        boolean isSuccess = "101".equals(code) || "204".equals(code);
        boolean hasData = list != null && !list.isEmpty();
        boolean noMore = isSuccess && !hasData;

        switch (flag) {
            case 1:
                data.clear();
                if (hasData) {
                    data.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // The last argument marks no more data when the refresh came back empty. Load-more
                // is then enabled only if rows arrived.
                srlRefresh.finishRefresh(300, isSuccess, !hasData);
                srlRefresh.setEnableLoadMore(hasData);
                break;
            case 2:
                if (hasData) {
                    data.addAll(list);
                    // The insert start is the adapter count after the append minus the new rows.
                    // With 20 shown and 10 arriving, rows 20 to 29 are announced.
                    adapter.notifyItemRangeInserted(adapter.getItemCount() - list.size(), list.size());
                }
                srlRefresh.finishLoadMore(300, isSuccess, noMore);
                break;
            default:
                break;
        }

        // The empty image follows the item count after either kind of reply, so a failed load-more
        // leaves earlier rows visible.
        ivNoData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        if (!isSuccess) {
            showToast(responseMsg(rsDatas, "加载失败"));
        } else if (!hasData) {
            showToast("没有更多数据");
        }
    }
}
