// Stand-in for the daemon library (com.shihoo.daemon): a sticky foreground service that starts its work when asked and reports being killed.
package com.shihoo.daemon.work;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.shihoo.daemon.ForegroundNotificationUtils;

public abstract class AbsWorkService extends Service {

    public abstract Boolean needStartWorkService();

    public abstract void startWork();

    public abstract void stopWork();

    public abstract Boolean isWorkRunning();

    public abstract IBinder onBindService(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled();

    @Override
    public void onCreate() {
        super.onCreate();
        ForegroundNotificationUtils.startForegroundNotification(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean running = Boolean.TRUE.equals(isWorkRunning());
        if (Boolean.TRUE.equals(needStartWorkService())) {
            if (!running) {
                startWork();
            }
        } else if (running) {
            stopWork();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return onBindService(intent, null);
    }

    @Override
    public void onDestroy() {
        onServiceKilled();
        super.onDestroy();
    }
}
