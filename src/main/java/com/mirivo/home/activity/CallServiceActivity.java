/*
 * Shows the community's service contacts and dials one when it is tapped. The list is requested on
 * creation using the community id and a timestamp-based key. OnResponse replaces the list,
 * switches between the list and the empty-state view, and shows the server message or a fallback
 * when no data comes back. A row tap first obtains the CALL_PHONE permission through PermissionX,
 * and only then starts a direct call to that contact's number.
 */
package com.mirivo.home.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.BaseActivity;
import com.mirivo.home.R;
import com.mirivo.home.adapter.CallServiceAdapter;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.myInterface.RcvItemClkListener;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.RsContact;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.base.Http;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;

/**
 * 呼叫服务
 */
public class CallServiceActivity extends BaseActivity implements HttpListener, View.OnClickListener, RcvItemClkListener {

    private View                     ivBack, ivNoData;
    private RecyclerView             rcvContent;
    private C2BHttpRequest           http;
    /**
     * Final, so this reference never changes after it is handed to the adapter; click positions
     * index straight into it.
     */
    private final ArrayList<RsContact.Contact> contactList = new ArrayList<>();
    private       CallServiceAdapter           adapter     = new CallServiceAdapter( contactList );

    @Override
    protected void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_call_service );
        findView();
        initView();
        initData();
    }

    private void initData(){
        http = new C2BHttpRequest( this, this );
        loadServiceContact();
    }

    private void initView(){
        ivBack.setOnClickListener( this );
        rcvContent.setLayoutManager( new LinearLayoutManager( this ) );
        rcvContent.setAdapter( adapter );
        // Row taps are routed back to onRcvItemClk on this activity.
        adapter.setListener( this );
    }

    private void findView(){
        ivBack      = findViewById( R.id.ivBack );
        ivNoData    = findViewById( R.id.ivNoData );
        rcvContent  = findViewById( R.id.rcvContent );
    }

    @Override
    public void onClick( View v ){
        switch( v.getId() ){
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }



    /**
     * 获取服务名录
     */
    private void loadServiceContact(){
        UserGlobal userGlobal    = UserGlobal.getUser();
        String communityId       = userGlobal.communityId;
        String timeStamp         = System.currentTimeMillis() + "";
        // Here the key is derived from the community id rather than a user id, matching the
        // COMMUNITYID parameter.
        String fKey              = http.getKey( communityId, timeStamp );

        String url = Http.GETCONTACT +
                "COMMUNITYID=" + communityId
                + "&FKEY=" + fKey
                + "&TIMESTAMP=" + timeStamp;
        // Request code 1 is passed, but OnResponse handles every reply the same way.
        http.getHttpResponse( url, 1 );
    }

    @Override
    public void OnResponse( String json, int requestCode ){
        // Old rows are dropped when the reply arrives, so a failed load leaves an empty list.
        contactList.clear();
        RsContact rs = DataPaser.json2Bean( json, RsContact.class );
        if( rs != null && rs.getData() != null ){
            contactList.addAll( rs.getData() );
        }
        else{
            // The server's msg is used only when the reply parsed and the message is non-empty;
            // otherwise the fixed fallback text is shown.
            showToast( rs != null && !TextUtils.isEmpty( rs.getMsg() ) ? rs.getMsg() : "加载失败" );
        }
        ivNoData.setVisibility( contactList.isEmpty() ? View.VISIBLE : View.GONE );
        // The list and the empty-state view are toggled together, so exactly one of them is
        // visible.
        rcvContent.setVisibility( contactList.isEmpty() ? View.GONE : View.VISIBLE );
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRcvItemChildClk( View v, RecyclerView.Adapter<?> adapter, int pos ){

    }

    @Override
    public void onRcvItemClk( View v, RecyclerView.Adapter<?> adapter, int pos ){
        // pos indexes contactList directly, so it must match the adapter position of the tapped
        // row.
        RsContact.Contact contact = contactList.get( pos );
        PermissionX.init( this )
                .permissions( Manifest.permission.CALL_PHONE )
                .onForwardToSettings( (scope, deniedList)->{
                    scope.showForwardToSettingsDialog( deniedList, "必要权限被禁用，是否开启?", "开启", "取消" );
                } )
                .request( (allGranted, grantedList, deniedList)->{
                    if( allGranted ){
                        // ACTION_CALL places the call at once instead of opening the dialer, which
                        // is why CALL_PHONE has to be granted first.
                        Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse( "tel:" + contact.getTEL() ) );
                        startActivity( intent );
                    }
                    else{
                        showToast( "未授权拨打电话" );
                    }
                } );
    }
}
