/*
 * Manages the user's do-not-disturb time ranges: it lists them, adds a range, toggles or edits an
 * existing one, and deletes one. Each change is sent with its own request code (1 add, 2 edit, 3
 * delete). On success, OnResponse reloads the list with code 0, so the screen then shows the
 * server's state. While a change is pending, isEdit blocks further adds and row actions, and any
 * response clears it. Times are exchanged as HH:mm strings, and the picker rejects any range whose
 * end is not after its start.
 */
package com.mirivo.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.adapter.DisturbAdapter;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.dialog.TimeRangePickerDialog;
import com.mirivo.home.myInterface.RcvItemClkListener;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.RsDelMyNoDisturbTime;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 免打扰设置
 */
public class DisturbSetActivity extends BaseActivity implements View.OnClickListener, HttpListener, RcvItemClkListener {

    private View                          ivBack, ivAdd, ivNoData;
    private SmartRefreshLayout            srlRefresh;
    private RecyclerView                  rcvContent;
    private TimeRangePickerDialog         timeDialog;
    private RsDelMyNoDisturbTime.DelMyNoDisturbTime selectItem = null;

    private C2BHttpRequest                http;
    private ArrayList<RsDelMyNoDisturbTime.DelMyNoDisturbTime> disturbList = new ArrayList<>();
    private DisturbAdapter                adapter = new DisturbAdapter( disturbList );
    /**
     * Set when a create, edit or delete request is sent, and cleared at the start of OnResponse
     * for every request code, including a reload; it stops change requests from overlapping.
     */
    private boolean                       isEdit = false;

    @Override
    protected void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_disturb_set );
        findView();
        initView();
        initData();
    }

    private void initData(){
        http = new C2BHttpRequest( this, this );
        loadDisturbList();
    }

    private void initView(){
        ivBack.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        rcvContent.setLayoutManager( new LinearLayoutManager( this ) );
        rcvContent.setAdapter( adapter );
        adapter.setListener( this );
        srlRefresh.setEnableLoadMore( false );
        srlRefresh.setOnRefreshListener( (l)-> loadDisturbList());
    }

    private void findView(){
        ivBack       = findViewById( R.id.ivBack );
        ivNoData     = findViewById( R.id.ivNoData );
        srlRefresh   = findViewById( R.id.srlRefresh );
        rcvContent   = findViewById( R.id.rcvContent );
        ivAdd        = findViewById( R.id.ivAdd );
    }

    @Override
    public void onClick( View v ){
        switch( v.getId() ){
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivAdd:
                if( isEdit ){
                    showToast( "正在提交修改，请稍后" );
                    return;
                }
                if( timeDialog == null ){
                    timeDialog = new TimeRangePickerDialog( this );
                }
                // The listener is set again on each click because the same dialog instance is
                // reused for row edits, which install their own listener.
                timeDialog.setOnTimeRangeSelect( ( hourS, minS, hourE, minE )->{
                    // Start and end are compared as same-day times, so an equal pair or an
                    // overnight range such as 22:00 to 06:00 (22 > 6) is rejected and the dialog
                    // stays open.
                    if( hourS > hourE || ( hourS == hourE && minS >= minE ) ){
                        showToast( "结束时间必须大于开始时间" );
                    }
                    else{
                        timeDialog.dismiss();
                        // %02d pads to two digits, so hour 7 and minute 5 become 07:05, the format
                        // that the row-edit parsing expects.
                        String sTime = String.format( "%02d:%02d", hourS, minS );
                        String eTime = String.format( "%02d:%02d", hourE, minE );
                        createDisturbSet( sTime, eTime );
                    }
                } );
                timeDialog.show();
                break;
        }
    }

    /**
     * 加载免打扰列表
     */
    private void loadDisturbList(){
        // Clearing and notifying before the request removes stale rows at once; the code-0
        // response then rebuilds the list from empty.
        disturbList.clear();
        adapter.notifyDataSetChanged();
        UserGlobal userGlobal  = UserGlobal.getUser();
        String userId          = userGlobal.uid;
        String timeStamp       = System.currentTimeMillis() + "";
        String fKey            = http.getKey( userId, timeStamp );

        String url = Http.GETMYNODISTURBTIME +
                    "USERID=" + userId
                + "&FKEY=" + fKey
                + "&TIMESTAMP=" + timeStamp;
        http.getHttpResponse( url, 0 );
    }

    /**
     * 新增免打扰
     */
    private void createDisturbSet( String startTime, String endTime ){
        // 0 加载 1 新增 2 编辑 3 删除
        isEdit = true;
        // New ranges are always created with STATUS F; their status is switched later through the
        // edit request.
        RequestParams params = new RequestParams();
        UserGlobal    user   = UserGlobal.getUser();
        String        userId = user.uid;
        String        timestamp = System.currentTimeMillis() + "";
        // The key is computed from the user id and the same timestamp that is sent as TIMESTAMP.
        params.addBodyParameter( "FKEY", http.getKey( userId + "", timestamp ) );
        params.addBodyParameter( "TIMESTAMP", timestamp );
        params.addBodyParameter( "STARTTIME", startTime );
        params.addBodyParameter( "ENDTIME", endTime );
        params.addBodyParameter( "USERID", userId );
        params.addBodyParameter( "STATUS", "F" );
        http.postHttpResponse( Http.ADDMYNODISTURBTIME, params, 1 );
    }

    /**
     * 编辑免打扰
     */
    private void editDisturbSet( String rid, String startTime, String endTime, boolean isUsed ){
        isEdit = true;
        RequestParams params = new RequestParams();
        String        timestamp = System.currentTimeMillis() + "";
        // For edits and deletes, the key is derived from the record's RID instead of the user id.
        params.addBodyParameter( "FKEY",        http.getKey( rid, timestamp ) );
        params.addBodyParameter( "TIMESTAMP",   timestamp );
        params.addBodyParameter( "STARTTIME",   startTime );
        params.addBodyParameter( "ENDTIME",     endTime );
        params.addBodyParameter( "RID",   rid );
        // The caller decides the resulting status: true is sent as T and false as F.
        params.addBodyParameter( "STATUS",      isUsed ? "T" : "F" );
        http.postHttpResponse( Http.EDITMYNODISTURBTIME, params, 2 );
    }

    /**
     * 删除免打扰
     */
    private void deleteDisturbSet( String rid ){
        isEdit = true;
        String timeStamp = System.currentTimeMillis() + "";
        String fKey      = http.getKey( rid, timeStamp );
        String url = Http.DELMYNODISTURBTIME +
                "RID=" + rid
                + "&FKEY=" + fKey
                + "&TIMESTAMP=" + timeStamp;
        http.getHttpResponse( url, 3 );
    }

    @Override
    public void OnResponse( String json, int requestCode ){
        isEdit = false;
        // Only code 0 comes from a list load, which is what the refresh spinner waits on.
        if( requestCode == 0 )
            srlRefresh.finishRefresh();
        switch( requestCode ){
            case 0:
                if( isResponseSuccess( json, "加载失败" ) ){
                    RsDelMyNoDisturbTime rs = DataPaser.json2Bean( json, RsDelMyNoDisturbTime.class );
                    if( rs != null && rs.getData() != null ){
                        for( RsDelMyNoDisturbTime.DelMyNoDisturbTime item : rs.getData() ){
                            // --:--:-- 格式的时间截取为 --:--
                            if( item.getSTARTTIME().matches("\\d{2}:\\d{2}:\\d{2}") ){
                                // For example, 08:30:00 becomes 08:30; values already in HH:mm
                                // pass through unchanged, which keeps the format the edit dialog
                                // parses.
                                item.setSTARTTIME( item.getSTARTTIME().substring( 0, 5 ) );
                            }
                            if( item.getENDTIME().matches("\\d{2}:\\d{2}:\\d{2}") ){
                                item.setENDTIME( item.getENDTIME().substring( 0, 5 ) );
                            }
                            disturbList.add( item );
                        }
                    }
                }
                ivNoData.setVisibility( adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE );
                adapter.notifyDataSetChanged();
                break;
            case 1:
            case 2:
            case 3:
                // On failure the list is not reloaded and keeps its current rows.
                if( !isResponseSuccess( json, "操作失败" ) ){
                    return;
                }
                // A successful add, edit or delete reloads the list from the server instead of
                // patching the local row.
                loadDisturbList();
                break;
        }
    }

    @Override
    public void onRcvItemChildClk( View v, RecyclerView.Adapter<?> adapter, int pos ){
        // Row actions share the isEdit guard with the add button, so only one change can be in
        // flight.
        if( isEdit ){
            showToast( "正在提交修改，请稍后" );
            return;
        }
        // pos indexes disturbList, which the adapter displays, so it must be the tapped row's
        // adapter position.
        RsDelMyNoDisturbTime.DelMyNoDisturbTime item = disturbList.get( pos );
        this.selectItem = item;

        // The clicked child view decides the action. The check area flips STATUS (T sends F,
        // anything else sends T), the delete view removes the range, and the time text opens the
        // picker preset to the current range.
        switch( v.getId() ){
            case R.id.llCheck:
                // 切换免打扰状态
                editDisturbSet( item.getRID() + "", item.getSTARTTIME(), item.getENDTIME(), !"T".equals( item.getSTATUS() ) );
                break;
            case R.id.vDelete:
                // 删除免打扰
                deleteDisturbSet( item.getRID() + "" );
                break;
            case R.id.tvTimeRange:
                // 编辑时间
                if( timeDialog == null ){
                    timeDialog = new TimeRangePickerDialog( this );
                }
                timeDialog.setOnTimeRangeSelect( ( hourS, minS, hourE, minE )->{
                    if( hourS > hourE || ( hourS == hourE && minS >= minE ) ){
                        showToast( "结束时间必须大于开始时间" );
                    }
                    else{
                        timeDialog.dismiss();
                        String sTime = String.format( "%02d:%02d", hourS, minS );
                        String eTime = String.format( "%02d:%02d", hourE, minE );
                        // Editing the time keeps the item's current status, unlike the check
                        // toggle, which inverts it.
                        editDisturbSet( item.getRID(), sTime, eTime, "T".equals( item.getSTATUS() ) );
                    }
                } );
                String   startTime = item.getSTARTTIME();
                String   endTime   = item.getENDTIME();

                // startTime must be HH:mm here: for 08:30, substring(0, 2) gives 8 and
                // substring(3, 5) gives 30; an empty value presets the picker to 0.
                int sHour = TextUtils.isEmpty( startTime ) ? 0 : Integer.parseInt( startTime.substring( 0, 2 ) );
                int sMin  = TextUtils.isEmpty( startTime ) ? 0 : Integer.parseInt( startTime.substring( 3, 5 ) );
                int eHour = TextUtils.isEmpty( endTime ) ? 0 : Integer.parseInt( endTime.substring( 0, 2 ) );
                int eMin  = TextUtils.isEmpty( endTime ) ? 0 : Integer.parseInt( endTime.substring( 3, 5 ) );

                // The dialog opens preset to the range being edited, and its listener has already
                // been set above, before show.
                timeDialog.show( sHour, sMin, eHour, eMin );
                break;
        }
    }

    @Override
    public void onRcvItemClk( View v, RecyclerView.Adapter<?> adapter, int pos ){

    }

}
