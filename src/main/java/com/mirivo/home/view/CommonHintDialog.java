/*
 * Builds the confirm-delete dialog in code: a white rounded panel with the question above a row of
 * two equal-width buttons. The caller sets the row position and a listener before showing it. 确定
 * dismisses and then reports that position, while 取消 only dismisses.
 */
package com.mirivo.home.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A yes/no hint dialog. type 5, the only kind in use, asks "确认删除?"; 确定 hands the position
 * given by setPosition to the listener.
 */
public class CommonHintDialog extends Dialog {
    /**
     * Stays 0 if setPosition is never called, and the listener then receives 0.
     */
    private int position;
    /**
     * When null, 确定 just closes the dialog.
     */
    private onCheckedChanged listener;

    public interface onCheckedChanged {
        void getChoiceData(int position);
    }

    public CommonHintDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        // Sizes below are in dp, converted to pixels with the screen density. For example, 260 dp
        // at density 2 becomes 520 px.
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth((int) (260 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);

        TextView tvMsg = new TextView(context);
        tvMsg.setText("确认删除?");
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(0xFF333333);
        tvMsg.setGravity(Gravity.CENTER);
        int pad = (int) (24 * dp);
        tvMsg.setPadding(pad, pad, pad, pad);
        root.addView(tvMsg);

        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        TextView tvCancel = button(context, "取消", 0xFF7D7E80);
        tvCancel.setOnClickListener(v -> dismiss());
        // Zero width with weight 1 on both buttons splits the row in half whatever the text
        // length.
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, (int) (48 * dp), 1));
        TextView tvConfirm = button(context, "确定", 0xFFFD4D4D);
        tvConfirm.setOnClickListener(v -> {
            // Dismissal is requested before the callback runs, so the listener may start follow-up
            // work with the dialog already closing.
            dismiss();
            if (listener != null) {
                listener.getChoiceData(position);
            }
        });
        buttons.addView(tvConfirm, new LinearLayout.LayoutParams(0, (int) (48 * dp), 1));
        setContentView(root);
    }

    /**
     * Shared styling for both buttons; only the text and colour differ.
     */
    private static TextView button(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }
}
