/*
 * Shows a centered consent dialog whose message ends in a tappable policy title, with two buttons
 * that report the user's choice through OnBtnClickListener. onCreate inflates the layout, binds
 * the three views and wires them in initView before setContentView. show then resizes the window
 * to three quarters of the screen width. Each button dismisses the dialog and then calls the
 * listener with true for agree or false for reject. Tapping the highlighted title opens
 * ArticleDisplayActivity with that title and a string resource id.
 */
package com.mirivo.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirivo.home.R;
import com.mirivo.home.activity.ArticleDisplayActivity;

/**
 * 隐私政策弹窗
 */

public class PrivacyPolicyDialog extends Dialog {

    private TextView tvContent;
    private TextView tvReject;
    private TextView tvAgree;

    /**
     * Read only inside the click handlers, so it may be set or replaced before or after showing;
     * while null, a click only dismisses the dialog.
     */
    private OnBtnClickListener onBtnClickListener;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.customDialog);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's layout parameters are not applied here; the
        // window size is set later in show.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_privacy_policy, null, false);
        tvContent = view.findViewById(R.id.tvContent);
        tvReject = view.findViewById(R.id.tvReject);
        tvAgree = view.findViewById(R.id.tvAgree);

        // The views must be bound before this call, because initView dereferences all three
        // fields.
        initView();

        setContentView(view);
    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on the first call and attaches the window, so the attributes
        // below go to a live window; they are reapplied on every show.
        super.show();
        Window dialogWindow = getWindow();

        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // Three quarters of the screen width, e.g. a 1080 px screen gives (1080 / 4.0) * 3 =
            // 810.
            lp.width = (int) ((dm.widthPixels / 4.0) * 3);
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawableResource(R.drawable.shape_bg_white_more_radius);
            dialogWindow.setGravity(Gravity.CENTER);
        }
    }

    private void initView() {
        tvAgree.setOnClickListener(v -> {
            // The dialog is already dismissed when the listener runs.
            dismiss();

            if (onBtnClickListener != null) {
                onBtnClickListener.onClickBtn(true);
            }
        });

        tvReject.setOnClickListener(v -> {
            dismiss();

            if (onBtnClickListener != null) {
                onBtnClickListener.onClickBtn(false);
            }
        });

        final String text = "为保障您的个人信息安全，使用登录功能需要您先阅读并同意" +
                "《用户注册及使用APP隐私协议》";
        // This string must appear verbatim inside text, otherwise indexOf below returns -1 and
        // setSpan throws.
        String privacyStr = "《用户注册及使用APP隐私协议》";

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(text);

        ClickableSpan clickablePolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // substring(1, length - 1) drops the first and last characters, the enclosing 《 》
                // marks, so only the bare title is passed as the title extra.
                getContext().startActivity(new Intent(getContext(), ArticleDisplayActivity.class)
                        .putExtra("title", privacyStr.substring(1, privacyStr.length() - 1))
                        .putExtra("content_res", R.string.privacy_policy));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super skips ClickableSpan's default link colour and underline, so
                // the colour comes only from the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };

        // The policy title is the tail of text, so start is text.length() - privacyStr.length()
        // and end is text.length().
        int start = text.indexOf(privacyStr);
        int end = start + privacyStr.length();

        // With exclusive-exclusive flags, text inserted at either edge of the range is not added
        // to the span.
        spannableString.setSpan(
                new ForegroundColorSpan(getContext().getResources().getColor(R.color.w_primary_light)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannableString.setSpan(
                clickablePolicy,
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, and
        // the title would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableString);
    }

    public interface OnBtnClickListener {
        void onClickBtn(boolean isAgree);
    }
}
