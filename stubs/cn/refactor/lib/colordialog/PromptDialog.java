// Stand-in for ColorDialog (cn.refactor.lib.colordialog): a prompt dialog with a coloured title, a content text and one positive button.
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptDialog extends Dialog {

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    // Title colours by dialog type: info, help, wrong, success, warning.
    private static final int[] TYPE_COLORS = {0xFF3D8BE8, 0xFF8E61D8, 0xFFE84C3D, 0xFF2BB673, 0xFFF0A030};

    private final TextView titleView;
    private final TextView contentView;
    private final Button positiveButton;

    public PromptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(pad, pad, pad, pad);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setPadding(pad, pad, pad, pad);
        positiveButton = new Button(context);
        positiveButton.setOnClickListener(v -> dismiss());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(positiveButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
        setDialogType(0);
    }

    /**
     * In this stub the type only changes the title's background colour, and out-of-range types
     * fall back to the nearest colour; the library's prompt dialog also shows an icon for each
     * type.
     */
    public PromptDialog setDialogType(int type) {
        titleView.setBackgroundColor(TYPE_COLORS[Math.max(0, Math.min(type, TYPE_COLORS.length - 1))]);
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(enable ? android.R.style.Animation_Dialog : 0);
        }
        return this;
    }

    public PromptDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public PromptDialog setContentText(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this);
            } else {
                dismiss();
            }
        });
        return this;
    }
}
