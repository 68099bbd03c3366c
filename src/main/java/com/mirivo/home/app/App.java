/*
 * Runs once at process start to set up app-wide services. It keeps the application in a static
 * context field, starts activity tracking, and configures the daemon library's foreground
 * notification and work service. It then sets up YunXin with an auto-login built from the stored
 * user's account and token, and initializes user data. Finally it points the album picker at Glide
 * for image loading and creates the high-priority call notification channel.
 */
package com.mirivo.home.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirivo.home.R;
import com.mirivo.home.base.ActivityMgr;
import com.mirivo.home.service.MainWorkService;
import com.mirivo.home.vo.UserGlobal;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.shihoo.daemon.ForegroundNotificationUtils;
import com.shihoo.daemon.watch.WatchProcessPrefHelper;
import com.wideal.yunxin.YunXinConfig;
import com.wideal.yunxin.YunXinManager;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import java.util.Arrays;

public class App extends Application {
    /**
     * Set in onCreate, so it is null until the Application has been created.
     */
    public static Context app;

    @Override
    public void onCreate() {
        super.onCreate();

        app = this;

        // Registered before any activity starts, so the stack and foreground count see every
        // activity of the process.
        ActivityMgr.register(this);
        initService();
        yunxinInit();
        UserGlobal.init(this);

        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new AlbumLoader() {
                    @Override
                    public void load(ImageView imageView, AlbumFile albumFile) {
                        // The file overload passes the file's path to the URL overload, so both
                        // kinds of request load through Glide.
                        load(imageView, albumFile.getPath());
                    }

                    @Override
                    public void load(ImageView imageView, String url) {
                        Glide.with(imageView.getContext())
                                .load(url)
                                .into(imageView);
                    }
                }).build());

        //创建通话通知channel
        createChannel();
    }

    private void yunxinInit() {
        YunXinManager.instance().init(this, new YunXinConfig() {
            @Override
            protected LoginInfo autoLoginInfo() {
                UserGlobal user = UserGlobal.getUser();
                String wyAccid = user.wyAccid;
                String wyToken = user.wyToken;
                // An empty account id or token yields null, meaning no auto-login info is offered.
                if (TextUtils.isEmpty(wyAccid) || TextUtils.isEmpty(wyToken)) {
                    return null;
                }
                return new LoginInfo(wyAccid, wyToken);
            }


        });
    }

    private void initService() {
        // Tells the daemon library which service class to run as the kept-alive work service.
        WatchProcessPrefHelper.mWorkServiceClass = MainWorkService.class;
        ForegroundNotificationUtils.setResId(R.mipmap.ic_launcher);
        ForegroundNotificationUtils.setNotifyTitle(getString(R.string.app_name));
        // The notification text is the app name followed by a fixed suffix.
        ForegroundNotificationUtils.setNotifyContent(getString(R.string.app_name) + "门铃服务");
    }

    private void createChannel() {
        // NotificationChannel exists only from API 26, so older devices skip channel setup
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "80001002",
                    "通话",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);  //如果使用中的设备支持通知灯，则说明此通知通道是否应显示灯
            channel.setShowBadge(false);  //是否显示角标
            channel.enableVibration(true);  //是否应该震动
            // Ten entries of 1000 ms alternate between off and on, starting with the delay before
            // the first buzz, giving five one-second buzzes over ten seconds.
            long[] pattern = new long[10];
            Arrays.fill(pattern, 1000);
            channel.setVibrationPattern(pattern);  //震动的模式，每段1000毫秒
            channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/raw/in_call"),
                    Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.setDescription("门禁呼叫等功能");
            channel.setLightColor(Color.RED);  //闪光
            // setAllowBubbles exists only from API 29; catching Throwable swallows the
            // NoSuchMethodError raised on API 26 to 28, so the channel is still created there.
            try {
                channel.setAllowBubbles(true);  //设置此频道中的通知是否可以是可冒泡的
            } catch (Throwable throwable) {

            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                //在notificationManager中创建该通知渠道
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
