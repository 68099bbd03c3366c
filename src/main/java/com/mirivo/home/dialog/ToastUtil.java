/*
 * Shows short text toasts through one shared Toast and times their hiding with a shared Handler.
 * Each showMessage call cancels the pending hide, reuses or creates the toast, shows it and posts
 * the cancel runnable again. Rapid calls therefore update one toast, and the timer restarts on
 * each call. showCustomToast instead builds a new toast with an icon layout on every call, outside
 * that timer.
 */
package com.mirivo.home.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirivo.home.R;

public class ToastUtil {
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    /**
     * Handler() binds to the looper of the thread that first initializes this class, and the
     * posted cancel runs on that thread.
     */
    public static Handler handler = new Handler();
    public static Toast toast = null;

    /**
     * Hides whatever the shared toast is showing; it is only posted after toast has been assigned.
     */
    public static Runnable run = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    public static void showMessage(Context context, String msg) {
        // Removes a pending hide so that an earlier call cannot cut this message short.
        handler.removeCallbacks(run);
        if (toast != null) {
            toast.setText(msg);
        } else {
            // The hide time is set by the cancel posted 1000 ms later. The shared toast is made
            // with the application context, so it keeps no activity alive.
            toast = Toast.makeText(context.getApplicationContext(), msg, 1000);
        }
        handler.postDelayed(run, 1000);
        toast.show();
    }

    public static void showMessage1(Context context, String msg, int duration) {
        handler.removeCallbacks(run);
        // Maps LENGTH_SHORT to 300 ms and LENGTH_LONG to 3000 ms; any other value is taken as
        // milliseconds, so 2000 hides the toast after two seconds.
        switch (duration) {
            case LENGTH_SHORT:
                duration = 300;
                break;
            case LENGTH_LONG:
                duration = 3000;
                break;
        }
        if (toast != null) {
            toast.setText(msg);
        } else {
            // The duration matters here only when the toast is first created; a reused toast gets
            // its hiding from the posted cancel.
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        }
        handler.postDelayed(run, duration);
        toast.show();
    }

    public static void show(Context ctx, String tips, int duration)
            throws NullPointerException {
        // Fails with an explicit message instead of failing later inside getApplicationContext.
        if (ctx == null) {
            throw new NullPointerException("The ctx is null!");
        } else {
            ToastUtil.showMessage1(ctx, tips, duration);
        }
    }

    /**
     * Unlike the other overload, this is an instance method, and tips is a string resource id
     * resolved before display.
     */
    public void show(Context ctx, int tips, int duration) throws NullPointerException {
        if (ctx == null) {
            throw new NullPointerException("The ctx is null!");
        } else {
            String message = ctx.getResources().getString(tips);
            ToastUtil.showMessage1(ctx, message, duration);
        }
    }

    public static void showCustomToast(Context context, String msg, int iconId) {
        //加载自定义Toast布局
        View view = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        //icon 处理
        if (iconId == 0) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(iconId);
        }
        tvMsg.setText(msg);
        //自定义toast框
        Toast toast = new Toast(context);
        //显示的位置
        toast.setGravity(Gravity.CENTER, 0, 100);
        //显示的时长
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
