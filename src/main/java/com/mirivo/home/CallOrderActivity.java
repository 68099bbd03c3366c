/*
 * Shows the current unit's members in a draggable list and keeps their call order on the server. A
 * GET tagged 1 loads the list and saves its order as a snapshot string. A local "update" broadcast
 * rebuilds that string from the adapter's current order and posts it (tag 2) only when it differs
 * from the snapshot. Long-pressing a row asks to delete that member (also tag 2), and the add
 * button registers a member by mobile number (tag 3). OnResponse sends each reply by its tag, and
 * a successful tag 2 or tag 3 reply reloads the list, which also resets the snapshot.
 */
package com.mirivo.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.HttpListener;
import com.mirivo.home.dialog.ToastUtil;
import com.mirivo.home.popuwindow.HelpPopuWindow;
import com.mirivo.home.util.DataPaser;
import com.mirivo.home.vo.UserGlobal;
import com.mirivo.home.view.CommonHintDialog;
import com.mirivo.home.view.drag.DragListAdapter;
import com.mirivo.home.view.drag.DragListView;
import com.mirivo.home.vo.BaseModel;
import com.mirivo.home.vo.RsCallOrder;
import com.mirivo.home.base.Http;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class CallOrderActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private DragListView message_listView1;
    private C2BHttpRequest c2BHttpRequest;
    private String onResponseResult;
    RsCallOrder rsCallOrder;
    /**
     * Action string used both to register the receiver and to check incoming intents, so the two
     * always match.
     */
    public static String updateData = "update";
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(updateData)) {
                // The adapter exists only after a tag 1 load that returned at least one member.
                // Before that, update broadcasts do nothing.
                if (myadapter != null) {
                    RequestParams param = new RequestParams();
                    String UNITID = UserGlobal.getUser().roomId;
                    String UserId = UserGlobal.getUser().uid;
                    String timestamp = System.currentTimeMillis() + "";
                    // The key is computed from the unit id and the same timestamp that is sent, so
                    // both values must come from this one call.
                    String FKEY = c2BHttpRequest.getKey(UNITID, timestamp);
                    CALLORDERSTR = "";
                    List<RsCallOrder.CallOrder> orderList = myadapter.getArrayTitles();
                    for (RsCallOrder.CallOrder item : orderList) {
                        // Builds a string like "12|34|56|", with a trailing pipe, in the order the
                        // user has dragged the rows into.
                        CALLORDERSTR += item.getRID() + "|";

                    }
                    // The snapshot from the last load is built in the same format, so an unchanged
                    // order sends no request.
                    if (CALLORDERSTRInit.equals(CALLORDERSTR)) {
                        return;
                    }
                    if (CALLORDERSTR != null && !CALLORDERSTR.equals("null")) {

                        param.addBodyParameter("RID", UNITID);
                        param.addBodyParameter("UNITID", UNITID);
                        param.addBodyParameter("CALLORDERSTR", CALLORDERSTR);
                        param.addBodyParameter("USERID", UserId);
                        param.addBodyParameter("FKEY", FKEY);
                        param.addBodyParameter("TIMESTAMP", timestamp);
                        // This save runs with the request's show flag off, while loads and deletes
                        // turn it on.
                        c2BHttpRequest.setShow(false);
                        // Uses tag 2, the same tag as delete, so a successful save also reloads
                        // the list in OnResponse.
                        c2BHttpRequest.postHttpResponse(Http.EDITUNITCALLORDER, param, 2);
                    }
                }
            }
        }
    };
    private DragListAdapter myadapter;
    /**
     * Current order string, rebuilt on each update broadcast.
     */
    private String CALLORDERSTR = "";
    /**
     * Order string as last loaded from the server. OnResponse sets it on each tag 1 load that
     * returns data.
     */
    private String CALLORDERSTRInit = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.call_order_laout);
        initView();
        // Must be created before initData and before the receiver is registered, because both use
        // it to sign and send requests.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        c2BHttpRequest.setShow(true);
        initData();
        // Not exported, so only broadcasts sent from inside this app reach the receiver.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter(updateData), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Loads the call order list, with the key signed over the unit id and the current timestamp.
     * The reply arrives in OnResponse under tag 1.
     */
    private void initData() {
        String UNITID = UserGlobal.getUser().roomId;
        String timestamp = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(UNITID, timestamp);
        c2BHttpRequest.setShow(true);
        c2BHttpRequest.getHttpResponse(Http.GETUNITCALLORDERLST + "UNITID=" + UNITID +
                "&FKEY=" + FKEY + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Without it the receiver would outlive the
        // activity.
        unregisterReceiver(receiver);
    }

    private void initView() {
        message_listView1 = findViewById(R.id.message_listView1);
        findViewById(R.id.shiyongzhinan).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.add_lrj).setOnClickListener(this);
        // Returns true so the long press is consumed and does not also fire a click.
        message_listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                CommonHintDialog commonHintDialog = new CommonHintDialog(CallOrderActivity.this, R.style.dialog, 5);
                commonHintDialog.setPosition(i);
                commonHintDialog.setOnCheckedChanged(new CommonHintDialog.onCheckedChanged() {
                    @Override
                    public void getChoiceData(int postion) {
                        String RID = rsCallOrder.getData().get(postion).getRID() + "";
                        String userId = UserGlobal.getUser().uid;
                        String UNITID = UserGlobal.getUser().roomId;
                        // A user cannot delete their own record: when the row's RID equals the
                        // signed-in uid, a toast is shown and no request is sent.
                        if (userId.equals(RID)) {
                            ToastUtil.showMessage(getApplicationContext(), "不允许删除");
                            return;
                        }
                        String timestamp = System.currentTimeMillis() + "";
                        // For delete, the key is signed over the member's RID rather than the unit
                        // id.
                        String FKEY = c2BHttpRequest.getKey(RID, timestamp);
                        c2BHttpRequest.setShow(true);
                        c2BHttpRequest.getHttpResponse(Http.DELMYFAMILY + "RID=" + RID +
                                "&UNITID=" + UNITID + "&FKEY=" + FKEY + "&TIMESTAMP=" + timestamp, 2);
                    }
                });
                commonHintDialog.show();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shiyongzhinan:
                new HelpPopuWindow(this, v, 1);
                break;

            case R.id.regis_back:
                finish();
                break;

            case R.id.add_lrj:
                EditText etMobile = new EditText(this);
                // Phone input type, so the dialog opens the numeric keypad. The text is passed to
                // addOldMobile exactly as typed.
                etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
                new AlertDialog.Builder(this).setTitle("添加成员").setView(etMobile)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> addOldMobile(etMobile.getText().toString()))
                        .show();
                break;

        }

    }

    @Override
    public void OnResponse(String result, int Tag) {
        // Stored before the null check, so a failed request also overwrites the last result.
        this.onResponseResult = result;
        // A null result means the request failed, and it is dropped with no message to the user.
        if (result == null) {
            return;
        }
        switch (Tag) {
            case 1:
                // rsCallOrder is replaced on every tag 1 reply. Later long-press deletes look up
                // the RID from this object by row position.
                rsCallOrder = DataPaser.json2Bean(result, RsCallOrder.class);
                if (rsCallOrder != null) {
                    String code = rsCallOrder.getCode();
                    if ("101".equals(code)) {
                        if (rsCallOrder.getData() != null && rsCallOrder.getData().size() != 0) {
                            // The snapshot is reset before being rebuilt, so members removed since
                            // the last load do not stay in it.
                            CALLORDERSTRInit = "";
                            List<RsCallOrder.CallOrder> orderList = rsCallOrder.getData();
                            for (RsCallOrder.CallOrder item : orderList) {
                                CALLORDERSTRInit += item.getRID() + "|";

                            }
                            // A new adapter is made on each load, so any order the user dragged
                            // but did not save is discarded.
                            myadapter = new DragListAdapter(CallOrderActivity.this, rsCallOrder.getData());
                            message_listView1.setAdapter(myadapter);
                        } else {
                            // With an empty list the old adapter, if any, stays in place, and only
                            // a toast is shown.
                            ToastUtil.showMessage1(CallOrderActivity.this, "当前没有消息数据！", 300);
                        }
                    }
                }
                break;
            case 2:
                BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
                if (model != null) {
                    String code = model.getCode();
                    if ("101".equals(code)) {
                        // A successful save or delete reloads from the server, so the list and the
                        // snapshot reflect the stored state.
                        initData();
                        ToastUtil.showMessage(this, model.getMsg());
                    } else {
                        ToastUtil.showMessage(this, model.getMsg());
                    }

                }
                break;
            case 3:
                // Reply to the add-member registration posted by addOldMobile.
                BaseModel model1 = DataPaser.json2Bean(result, BaseModel.class);
                if (model1 != null) {
                    String code = model1.getCode();
                    if ("101".equals(code)) {
                        c2BHttpRequest.setShow(false);
                        initData();
                        ToastUtil.showMessage(this, "添加成功");
                    } else {
                        ToastUtil.showMessage(this, model1.getMsg());
                    }

                }

                break;


        }

    }

    /**
     * Posts a registration for an existing user, tied to the signed-in user's unit, community and
     * building. Only MOBILE changes between calls; the other fields are fixed. The reply is
     * handled in OnResponse under tag 3, which reloads the list on success.
     */
    private void addOldMobile(String mobile) {
        String UNITID = UserGlobal.getUser().roomId;
        String COMMUNITYID = UserGlobal.getUser().communityId;
        String BLOCKID = UserGlobal.getUser().buildingId;
        RequestParams param = new RequestParams();
        String timestamp = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey("", timestamp);
        param.addBodyParameter("FKEY", FKEY);
        param.addBodyParameter("TIMESTAMP", timestamp);
        param.addBodyParameter("USERNAME", "");
        param.addBodyParameter("PASSWORD", "123456");
        param.addBodyParameter("UNITID", UNITID);
        param.addBodyParameter("COMMUNITYID", COMMUNITYID);
        param.addBodyParameter("BLOCKID", BLOCKID);
        param.addBodyParameter("TYPE", "OLD"); //旧用户
        param.addBodyParameter("REGISTERBY", "1");
        param.addBodyParameter("USERTYPE", "1");
        param.addBodyParameter("MOBILE", mobile);
        param.addBodyParameter("REALNAME", "");
        c2BHttpRequest.postHttpResponse(Http.REGISTER, param, 3);
    }
}
