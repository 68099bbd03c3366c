/*
 * Lists the user's call records, fetched with STATE 0 and signed by a key built from the user id
 * and a timestamp, and reloads them on pull-down. OnResponse replaces the list wholesale. When the
 * reply's code is 101 or 204, it tells the call-record event receiver through Router that the
 * unanswered-call count is now zero. Any other code, or a reply that cannot be parsed, shows an
 * error toast.
 */
package com.mirivo.home.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.adapter.CallRecordAdapter;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.event.Events;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.CallRecordModel;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.silencedut.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 呼叫记录
 */
public class CallRecordActivity extends BaseActivity implements HttpListener {

    private View                   ivBack;
    private View                   ivNoData;
    private SmartRefreshLayout     srlRefresh;
    private RecyclerView           rcvContent;
    /**
     * Adapter rows come from this list; OnResponse refills it and then calls notifyDataSetChanged.
     */
    private List<CallRecordModel.CallRecord> list    = new ArrayList<>();
    private CallRecordAdapter      adapter = new CallRecordAdapter( list );
    private C2BHttpRequest         http;

    @Override
    protected void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_call_record );
        findView();
        initView();
        initData();
    }

    private void findView(){
        ivBack      = findViewById( R.id.ivBack );
        ivNoData    = findViewById( R.id.ivNoData );
        srlRefresh  = findViewById( R.id.srlRefresh );
        rcvContent  = findViewById( R.id.rcvContent );
    }

    private void initView(){
        ivBack.setOnClickListener( (v)-> onBackPressed() );
        srlRefresh.setEnableLoadMore( false );
        srlRefresh.setOnRefreshListener( (layout)-> loadList() );
        rcvContent.setLayoutManager( new LinearLayoutManager( this ) );
        rcvContent.setAdapter( adapter );
    }

    private void initData(){
        http = new C2BHttpRequest( this, this );
        loadList();
    }

    private void loadList(){
        UserGlobal user      = UserGlobal.getUser();
        String    userId    = user.uid;
        String    timeStamp  = System.currentTimeMillis() + "";

        String    fKey       = http.getKey( userId, timeStamp );
        // STATE is fixed at 0 for this query, and the key and TIMESTAMP share one timestamp
        // string.
        String url = Http.GET_UNACCEPT_CALL_RECORD +
            "USERID=" + userId
                + "&STATE=" + 0
                + "&FKEY=" + fKey
                + "&TIMESTAMP=" + timeStamp;
        http.getHttpResponse( url, 0 );
    }

    @Override
    public void OnResponse( String json, int requestCode ){
        srlRefresh.finishRefresh();
        // Clearing here, not before the request, keeps the old rows visible until the reply
        // arrives.
        list.clear();
        CallRecordModel rs   = DataPaser.json2Bean( json, CallRecordModel.class );
        // Both 101 and 204 count as success; a null parse result takes the failure branch, where
        // responseMsg receives the fallback text.
        if( rs == null || ( !"101".equals( rs.getCode() ) && !"204".equals( rs.getCode() ) ) ){
            showToast( responseMsg( rs, "加载失败" ) );
        }
        else{
            // 未接来电数归零
            Router.instance().getReceiver( Events.CallRecordEvent.class).onGetUnAcceptCount(0);
        }
        // Rows are added even when the code was not a success, as long as data was parsed.
        if( rs != null && rs.data != null ){
            list.addAll( rs.data );
        }
        // The empty-state view follows the adapter's count after the list has been refilled.
        ivNoData.setVisibility( adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE );
        adapter.notifyDataSetChanged();
    }
}
