/*
 * Presents a bottom dialog with hour and minute wheels that edit either a start or an end time,
 * chosen by tapping the start or end label. State lives in four int fields plus selectEndValue.
 * show seeds and normalizes them, resetWheelSelectIndex moves the wheels to whichever time is
 * being edited, and the wheel listeners write the picked value back into that time and refresh its
 * label. Confirm passes all four numbers to OnTimeRangeSelect, and cancel dismisses. The view tree
 * is inflated with the object, so show can fill it before the first onCreate.
 */
package com.mirivo.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.mirivo.home.R;

public class TimeRangePickerDialog extends Dialog {
    /**
     * False while the start time is being edited, true while the end time is.
     */
    private boolean selectEndValue = false;
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;
    private OnTimeRangeSelect onTimeRangeSelect;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvCancel;
    private TextView tvConfirm;
    private WheelView wheelHour;
    private WheelView wheelMinute;
    /**
     * Field initializers run after the Dialog constructor returns, so getContext() is already
     * valid here and the constructor body can find views in this tree.
     */
    private final View viewRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_time_range_picker, null, false);

    public void setOnTimeRangeSelect(OnTimeRangeSelect onTimeRangeSelect) {
        this.onTimeRangeSelect = onTimeRangeSelect;
    }

    public TimeRangePickerDialog(@NonNull Context context) {
        super(context, R.style.customDialog);
        findView(viewRoot);
        // The adapters cover hours 0 to 23 and minutes 0 to 59, each shown with two digits.
        wheelHour.setAdapter(new NumberWheelAdapter(0, 24, "%02d"));
        wheelMinute.setAdapter(new NumberWheelAdapter(0, 60, "%02d"));
        wheelHour.setItemsVisibleCount(5);
        wheelMinute.setItemsVisibleCount(5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, after show(int...) has already filled the labels; the
        // content view is attached only at this point.
        setContentView(viewRoot);

        initView();
    }

    private void initView() {
        // Switching the time being edited moves the wheels to that time's stored values.
        tvStart.setOnClickListener(v -> {
            selectEndValue = false;
            resetWheelSelectIndex();
        });
        tvEnd.setOnClickListener(v -> {
            selectEndValue = true;
            resetWheelSelectIndex();
        });
        wheelHour.setOnItemSelectedListener(index -> {
            LogUtils.i("setOnItemSelectedListener");
            // Reduced modulo 24, so the stored hour stays within 0 to 23 for any index the wheel
            // reports.
            int value = index % 24;
            if (selectEndValue) {
                endHour = value;
                // The minute of the same time is kept, so the label shows the full pair for the
                // time being edited.
                tvEnd.setText(timeFormat(value, endMinute));
            } else {
                startHour = value;
                tvStart.setText(timeFormat(value, startMinute));
            }
        });
        wheelMinute.setOnItemSelectedListener(index -> {
            LogUtils.i("setOnItemSelectedListener");
            int value = index % 60;
            if (selectEndValue) {
                endMinute = value;
                tvEnd.setText(timeFormat(endHour, value));
            } else {
                startMinute = value;
                tvStart.setText(timeFormat(startHour, value));
            }
        });
        tvCancel.setOnClickListener(v -> dismiss());
        // Reports the four stored values without dismissing; closing is left to the listener or
        // the cancel button.
        tvConfirm.setOnClickListener(v -> {
            if (onTimeRangeSelect != null) {
                onTimeRangeSelect.onTimeRange(startHour, startMinute, endHour, endMinute);
            }
        });
    }

    private void findView(View viewRoot) {
        tvStart = viewRoot.findViewById(R.id.tvStart);
        tvEnd = viewRoot.findViewById(R.id.tvEnd);
        tvCancel = viewRoot.findViewById(R.id.tvCancel);
        tvConfirm = viewRoot.findViewById(R.id.tvConfirm);
        wheelHour = viewRoot.findViewById(R.id.wheelHour);
        wheelMinute = viewRoot.findViewById(R.id.wheelMinute);
    }

    @Override
    public void show() {
        // The no-argument show starts both times at 00:00.
        show(0, 0, 0, 0);
    }

    public void show(int startHour, int startMinute, int endHour, int endMinute) {
        LogUtils.i("show");

        // Inputs are reduced modulo 24 and 60 before use: show(25, 70, 8, 30) stores a start of
        // 01:10 and an end of 08:30.
        this.startHour = startHour % 24;
        this.startMinute = startMinute % 60;
        this.endHour = endHour % 24;
        this.endMinute = endMinute % 60;
        // Each show begins by editing the start time, whichever time was edited last.
        selectEndValue = false;

        tvStart.setText(timeFormat(this.startHour, this.startMinute));
        tvEnd.setText(timeFormat(this.endHour, this.endMinute));

        resetWheelSelectIndex();

        Window window = getWindow();
        if (window != null) {
            // The transparent background and bottom gravity are applied on every show, before the
            // base show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
        super.show();
    }

    private void resetWheelSelectIndex() {
        LogUtils.i("resetWheelSelectIndex");
        int currentHour = selectEndValue ? endHour : startHour;
        int currentMinute = selectEndValue ? endMinute : startMinute;

        // The label being edited is disabled and the other is enabled, so only the other label
        // accepts a tap to switch.
        tvStart.setEnabled(selectEndValue);
        tvEnd.setEnabled(!selectEndValue);
        // Wheel indexes equal the stored values because both adapters start at 0.
        wheelHour.setCurrentItem(currentHour);
        wheelMinute.setCurrentItem(currentMinute);
    }

    private static class NumberWheelAdapter implements WheelAdapter<String> {
        private final int start;
        private final int len;
        private final String numberFormat;

        public NumberWheelAdapter(int start, int len, String numberFormat) {
            this.start = start;
            this.len = len;
            this.numberFormat = numberFormat;
        }

        @Override
        public int getItemsCount() {
            return len;
        }

        @Override
        public String getItem(int index) {
            // Wraps the index: with start 0 and len 24, index 25 gives 1, shown as 01 with the
            // %02d format. An empty format falls back to plain digits.
            int value = start + index % len;
            return TextUtils.isEmpty(numberFormat) ? String.valueOf(value) : String.format(numberFormat, value);
        }

        @Override
        public int indexOf(String o) {
            // Parses the label back to its number, so "07" gives 7, which matches the index only
            // while start is 0.
            return Integer.parseInt(o);
        }
    }

    private String timeFormat(int hour, int minute) {
        // Always prints two digits for each part, so 9 and 5 give 09:05.
        return String.format("%02d:%02d", hour, minute);
    }

    public interface OnTimeRangeSelect {
        void onTimeRange(int startHour, int startMinute, int endHour, int endMinute);
    }
}
