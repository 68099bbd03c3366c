/*
 * Shows the current user's suggestions in a pull-to-refresh list and opens a creation screen for
 * new ones. Each load clears the list, then requests the suggestions for the user and room, signed
 * with a key built from the user id and a fresh timestamp. OnResponse appends the parsed rows,
 * stops the refresh spinner and toggles the empty-state view. A successful return from the
 * creation screen runs the same reload, so a newly added entry appears in the list.
 */
package com.mirivo.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.adapter.AdviceAdapter;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.RsFeedBackVO;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 建议反馈列表
 */
public class AdviceListActivity extends BaseActivity implements HttpListener {

    private View        ivBack, ivNoData;
    private View        ivAdd;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView       rcvContent;
    private C2BHttpRequest     http;

    /**
     * Rows are updated by changing this list and then calling notifyDataSetChanged on the adapter
     * that was built with it.
     */
    private List<RsFeedBackVO.FeedBackVO>      adviceList = new ArrayList<>();
    private        AdviceAdapter               adapter    = new AdviceAdapter(adviceList);
    /**
     * True until the first response arrives; it limits the no-data toast to the initial load, so
     * later empty refreshes only show the empty-state view.
     */
    private        boolean                     isInit     = true;
    /**
     * Request code for the creation screen, matched again in onActivityResult.
     */
    private final  int                         REQUEST_EDIT = 0;

    @Override
    protected void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_advice_list );
        findView();
        initView();
        initData();
    }

    private void findView(){
        ivBack       = findViewById( R.id.ivBack );
        ivNoData     = findViewById( R.id.ivNoData );
        ivAdd        = findViewById( R.id.ivAdd );
        srlRefresh   = findViewById( R.id.srlRefresh );
        rcvContent   = findViewById( R.id.rcvContent );
    }

    private void initView(){
        ivBack.setOnClickListener( (v)-> onBackPressed() );
        ivAdd.setOnClickListener( (v)-> {
            startActivityForResult( new Intent( this, AdviceCreateActivity.class ), REQUEST_EDIT );
        });
        // Only pull-down refresh is enabled; each refresh reloads the whole list instead of
        // paging.
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setOnRefreshListener( (layout)-> loadAdviceList( true ) );
        rcvContent.setLayoutManager( new LinearLayoutManager( this ) );
        rcvContent.setAdapter( adapter );
    }

    private void initData(){
        http = new C2BHttpRequest( this, this );
        loadAdviceList( true );
    }

    /**
     * 获取建议列表
     */
    private void loadAdviceList( boolean isRefresh ){
        if( isRefresh ){
            // Clearing before the request lets OnResponse's addAll rebuild the list from empty
            // instead of appending duplicates.
            adviceList.clear();
            adapter.notifyDataSetChanged();
        }
        UserGlobal user      = UserGlobal.getUser();
        String userId        = user.uid;
        String unitId        = user.roomId;
        String timeStamp     = System.currentTimeMillis() + "";
        // FKEY is derived from the user id and this exact timestamp, so the same timestamp string
        // must also be sent as TIMESTAMP.
        String fKey          = http.getKey( userId, timeStamp );
        String url = Http.GETMYSUGGESTION +
                "USERID=" + userId + "&UNITID=" + unitId + "&FKEY=" + fKey + "&TIMESTAMP=" + timeStamp;
        http.getHttpResponse( url,  0 );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ){
        super.onActivityResult( requestCode, resultCode, data );
        if( requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK ){
            // 编辑返回  刷新列表
            loadAdviceList( true );
        }
    }

    @Override
    public void OnResponse( String json, int requestCode ){
        // The spinner is stopped first so that it ends whether or not the response succeeds.
        srlRefresh.finishRefresh();
        if( isResponseSuccess( json, "加载失败" ) ){
            RsFeedBackVO rs = DataPaser.json2Bean( json, RsFeedBackVO.class );
            if( rs != null && rs.getData() != null ){
                adviceList.addAll( rs.getData() );
            }
            if( isInit && adviceList.isEmpty() ){
                showToast( "暂无数据" );
            }
        }
        // Cleared even after a failed load, so the no-data toast can only appear on the first
        // response.
        isInit = false;
        ivNoData.setVisibility( adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE );
        adapter.notifyDataSetChanged();
    }
}
