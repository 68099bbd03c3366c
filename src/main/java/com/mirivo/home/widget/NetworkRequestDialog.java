/*
 * Builds the loading dialog in code: a dark, semi-transparent rounded panel with a spinner centred
 * above a white message line. The message starts empty and is filled in by setMsg. Because the
 * text view is created in the constructor, setMsg works both before and while the dialog is shown.
 */
package com.mirivo.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog shown while a request is in flight: a spinner over a short message.
 */
public class NetworkRequestDialog extends Dialog {
    private final TextView tvMsg;

    public NetworkRequestDialog(Context context, int themeResId) {
        super(context, themeResId);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (20 * dp);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is 204/255, about 80% opaque, so the screen behind shows faintly.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.WHITE);
        // The top padding puts 10 dp between the spinner and the text.
        tvMsg.setPadding(0, (int) (10 * dp), 0, 0);
        root.addView(tvMsg);
        setContentView(root);
    }

    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }
}
