/*
 * Started service (onBind returns null) that registers two broadcast receivers on creation and
 * removes them on destroy. One receiver shows a toast when a connectivity change leaves no
 * network. The other handles push broadcasts: it toasts received messages and re-applies the push
 * alias on a "JPush" action. The service also tags the device in JPush with the current user's uid
 * as its alias. A Handler created on the main thread maps message codes to a broadcast or to
 * user-facing toasts.
 */
package com.mirivo.home.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.mirivo.home.dialog.ToastUtil;
import com.mirivo.home.util.NetUtils;
import com.mirivo.home.vo.UserGlobal;

public class OldService extends Service {

    /**
     * Action names included in MessageReceiver's filter; of these, only MESSAGE_RECEIVED_ACTION
     * has its own branch in onReceive.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String SMART_CONTROL="smart.control";
    public static final String NOTIFICATIONMANAGER_CANCEL="notificationManager.cancel";
    public static final String CALL = "CLL_REGISTER";

    /**
     * Created and registered in initJPush, and unregistered in onDestroy.
     */
    private MessageReceiver mMessageReceiver; // 自定义接收极光推送的消息类

    /**
     * Built by initHandler as the first step of onCreate, and null until then.
     */
    protected Handler handler = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initHandler();
        Log.i("MainService", "JPush id:  " + JPushInterface.getRegistrationID(getApplicationContext()));
        initJPush();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are registered in initJPush during onCreate. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        unregisterReceiver(receiver);
        unregisterReceiver(mMessageReceiver);
    }

    // 监听网络变化
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Only the disconnected case is reported; regaining a network shows nothing.
                if (!NetUtils.isNetworkConnected(getApplicationContext())) {
                    Toast.makeText(context, "当前网络不可用，请检查网络", Toast.LENGTH_LONG).show();
                }
            }
        }
    };


    private void initJPush() {
        // 注册广播接收监听网络变化
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);

        mMessageReceiver = new MessageReceiver();
        IntentFilter filterJPush = new IntentFilter();
        // Uses the highest allowed priority, so this receiver comes first among receivers of
        // ordered broadcasts with these actions.
        filterJPush.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filterJPush.addAction(MESSAGE_RECEIVED_ACTION);
        filterJPush.addAction(SMART_CONTROL);
        filterJPush.addAction(NOTIFICATIONMANAGER_CANCEL);
        // CONNECTIVITY_ACTION also reaches this receiver, but onReceive has no branch for it; the
        // network toast comes from the other receiver.
        filterJPush.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filterJPush.addAction(CALL);
        filterJPush.addAction("JPush");
        filterJPush.addAction("call");
        registerReceiver(mMessageReceiver, filterJPush);
        // 设置备注名
        registerJPush();
    }

    // 以用户uid作为别名为推送注册设备
    private void registerJPush() {
        // A null or empty uid skips setting the alias.
        String uid = UserGlobal.getUser().uid;
        if (!TextUtils.isEmpty(uid)) {
            JPushInterface.setAlias(OldService.this, 0, uid);
        }
    }

    protected void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Code 3 relays a huhutongCall broadcast, 106 shows a network-error toast, and 4
                // warns of a login elsewhere. Code 1 shows an outcome chosen by arg1: 200 means
                // success, 404 means the indoor unit does not exist, and anything else means the
                // unit is offline. Other codes are ignored.
                switch (msg.what) {
                    case 3:
                        sendBroadcast(new Intent("huhutongCall"));
                        break;
                    case 106:
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        switch (msg.arg1) {
                            case 200:
                                ToastUtil.showMessage(getApplicationContext(), "操作成功...");
                                break;
                            case 404:
                                ToastUtil.showMessage(getApplicationContext(), "操作失败，室内主机不存在");
                                break;
                            default:
                                ToastUtil.showMessage(getApplicationContext(), "操作失败，室内主机不在线，请检查网络或重启室内主机");
                                break;
                        }
                        break;
                    case 4:
                        Toast.makeText(getApplicationContext(), "您的帐号在异地登录，请及时更改密码！", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // MESSAGE_RECEIVED_ACTION shows the message extra as a toast, "JPush" re-applies the
            // uid alias, and every other action is ignored.
            switch (intent.getAction()) {
                case MESSAGE_RECEIVED_ACTION:
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + intent.getStringExtra(KEY_MESSAGE)).append("\n");
                    ToastUtil.showMessage(getApplicationContext(), "" + showMsg.toString());
                    break;
                case "JPush":
                    registerJPush();
                    break;
                default:
                    break;
            }
        }
    }
}
