/*
 * Shows a modal consent dialog whose message carries two clickable phrases, each opening
 * ArticleDisplayActivity with its own title extra. onCreate locks the dialog against the back key
 * and outside taps, finds the views, wires them in initView and sets the content. show() resizes
 * and restyles the window after the base show. Agree and reject both dismiss the dialog and then
 * report the choice as a boolean to the listener set through setOnBtnClickListener.
 */
package com.mirivo.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mirivo.home.R;
import com.mirivo.home.activity.ArticleDisplayActivity;

public class ProtocolDialog extends Dialog {
    /**
     * The click handlers read this field at tap time, so it can be set or replaced at any point
     * before a button is tapped.
     */
    private OnBtnClickListener onBtnClickListener;
    private TextView tvContent;
    private TextView tvReject;
    private TextView tvAgree;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public ProtocolDialog(@NonNull Context context) {
        super(context, R.style.customDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both turned off, the dialog closes only through the agree or reject button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_protocol, null, false);
        tvContent = contentView.findViewById(R.id.tvContent);
        tvReject = contentView.findViewById(R.id.tvReject);
        tvAgree = contentView.findViewById(R.id.tvAgree);

        // Runs before setContentView; this works because the views come from the inflated
        // contentView, not from findViewById on the dialog.
        initView();

        setContentView(contentView);
    }

    @Override
    public void show() {
        // The first super.show() also triggers onCreate, so the content is in place before the
        // window is resized below.
        super.show();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Integer math: a screen 1080 pixels wide gives 1080*3/4 = 810 pixels.
            int width = getContext().getResources().getDisplayMetrics().widthPixels * 3/4;
            layoutParams.width = width;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(R.drawable.shape_bg_white_more_radius);
            window.setGravity(Gravity.CENTER);
        }
    }

    private void initView() {
        // Dismisses before calling back, so the listener runs with the dialog already closed.
        tvAgree.setOnClickListener(view -> {
            dismiss();
            if (onBtnClickListener != null) { onBtnClickListener.onClickBtn(true); }
        });
        tvReject.setOnClickListener(view -> {
            dismiss();
            if (onBtnClickListener != null) { onBtnClickListener.onClickBtn(false); }
        });
        Resources resources = getContext().getResources();
        String content = resources.getString(R.string.protocol_dialog_content);
        int color = resources.getColor(R.color.w_primary_light);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        // Each phrase is searched in the same string the builder holds, so the indexes found line
        // up with the builder's text.
        setClickSpan(builder, content, "《隐私政策》", color, () -> {
            Context context = getContext();
            context.startActivity(new Intent(context, ArticleDisplayActivity.class).putExtra("title", "隐私协议"));
        });
        setClickSpan(builder, content, "《服务协议》", color, () -> {
            Context context = getContext();
            context.startActivity(new Intent(context, ArticleDisplayActivity.class).putExtra("title", "服务协议"));
        });
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(builder);
    }

    /**
     * Colors the first occurrence of target in content and makes it clickable. For example, a
     * target of length 6 found at index 10 gets both spans over 10 to 16. The spans are exclusive
     * at both ends, so text inserted at the edges is not covered.
     */
    private void setClickSpan(SpannableStringBuilder builder, String content, String target, int color, Runnable onClick) {
        int startIndex = content.indexOf(target);
        int endIndex = startIndex + target.length();
        builder.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overrides ClickableSpan's default drawing without calling super, so no underline
                // or link color is applied and the ForegroundColorSpan color shows.
                ds.setUnderlineText(false);
            }
        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Receives true for agree and false for reject.
     */
    public interface OnBtnClickListener {
        void onClickBtn(boolean agree);
    }
}
