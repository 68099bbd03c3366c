/*
 * Builds two common popups. getPickerOption returns a configured but unbuilt options-picker
 * builder whose submit forwards only the first column's index to a single-index listener, so the
 * caller still sets the data, builds the picker and shows it. getTipsDialog inflates a title,
 * message and two-button layout into a dialog. It wires each button to run its callback and then
 * dismiss, and it sizes the window only once the dialog is shown, so the caller must call show().
 */
package com.mirivo.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.listener.OnItemSelectedListener;
import com.mirivo.home.R;

public class CommonDialog {

    public static OptionsPickerBuilder getPickerOption(Context context, OnItemSelectedListener listener) {
        // Uses a fixed default title string for callers that do not need their own.
        return getPickerOption(context, "请选择", listener);
    }

    public static OptionsPickerBuilder getPickerOption(Context context, String title, OnItemSelectedListener listener) {
        Resources resources = context.getResources();
        OptionsPickerBuilder pvOptions = new OptionsPickerBuilder(context, (options1, options2, options3, v) -> {
            // The second and third column indexes and the clicked view are dropped, since
            // OnItemSelectedListener takes one index; with a null listener nothing is reported.
            if (listener != null) listener.onItemSelected(options1);
        });
        // Only the button labels, title and wheel text colors are set from app resources, so every
        // other picker option keeps the library's defaults.
        pvOptions.setSubmitText("确定").setCancelText("取消")
                .setSubmitColor(resources.getColor(R.color.w_primary))
                .setCancelColor(resources.getColor(R.color.color_7d7e80))
                .setTitleText(title)
                .setTitleColor(resources.getColor(R.color.color_808080))
                .setTextColorCenter(resources.getColor(R.color.color_333333))
                .setTextColorOut(resources.getColor(R.color.color_808080));
        return pvOptions;
    }

    public static Dialog getTipsDialog(Context context, String title, String content, View.OnClickListener confirm) {
        // Passing no cancel callback hides the cancel button, which gives a single-button dialog.
        return getTipsDialog(context, title, content, confirm, null);
    }

    public static Dialog getTipsDialog(Context context, String title, String content, View.OnClickListener confirm, View.OnClickListener cancel) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_common_tips, null);
        Dialog dialog = new Dialog(context, R.style.customDialog);
        dialog.setContentView(dialogView);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvContent = dialogView.findViewById(R.id.tvContent);
        TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
        TextView tvConfirm = dialogView.findViewById(R.id.tvConfirm);

        tvTitle.setText(title);
        tvContent.setText(content);
        // The callback runs before dismiss, and either button closes the dialog whether or not a
        // callback was given.
        tvConfirm.setOnClickListener(v -> {
            if (confirm != null) confirm.onClick(v);
            dialog.dismiss();
        });
        tvCancel.setOnClickListener(v -> {
            if (cancel != null) cancel.onClick(v);
            dialog.dismiss();
        });
        tvCancel.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
        dialog.setOnShowListener(dialog1 -> {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Multiplies before dividing in integer math: a screen 1080 pixels wide gives
                // 1080*4/5 = 864 pixels.
                layoutParams.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels * 4/5;
                window.setAttributes(layoutParams);
            }
        });
        return dialog;
    }
}
