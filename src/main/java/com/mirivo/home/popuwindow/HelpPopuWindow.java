/*
 * Full-screen help overlay that shows itself, centered over the given parent, as soon as it is
 * constructed. It then fills its text view with one of two fixed hints chosen by index: 0 gives
 * the house-number dialing rule and 1 the drag-to-reorder hint for call order. Tapping the
 * container view dismisses it.
 */
package com.mirivo.home.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirivo.home.R;

public class HelpPopuWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout linearLayout01;

    private View contentView; // 整个popupwindow的布局

    private Context context;

    /**
     * Selects the help text in initView; any value other than 0 or 1 leaves the layout's own text
     * in place.
     */
    private int index=0;

    public HelpPopuWindow(Context context, View parent,int index) {
        // The index must be stored before initView runs at the end of the constructor, because
        // initView switches on it.
        this.index=index;
        this.context = context;

        // The popup is shown inside the constructor itself, before initView sets the text, so
        // callers never call a separate show method.
        this.contentView = View.inflate(context, R.layout.help_popwindow, null);

        // 设置整个PopupWindow的布局
        this.setContentView(contentView);
        // 设置PopupWindow的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow可获取焦点
        this.setFocusable(true);
        // 设置非PopupWindow区域可触摸
        this.setOutsideTouchable(true);
        // 设置PopupWindow的背景
        this.setBackgroundDrawable(new BitmapDrawable());

        // 在屏幕中央显示PopupWindow
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // 设置PopupWindow的监听
        initView();
    }

    private void initView() {
        linearLayout01 = contentView.findViewById(R.id.linearLayout01);
        linearLayout01.setOnClickListener(this);
        TextView textView=contentView.findViewById(R.id.content);
        switch (index){
            case 0:
                textView.setText("拨号规则：楼栋号+房屋号，比如拨打2栋101室的用户，楼栋号不足两位的前面多加0，房间号不足4位多加0，拨号020101");
                break;
            case 1:
                textView.setText("拖动列表后面的图标,上下拖动进行排序，排序后，门口机呼叫会按照设置好的顺序呼叫");
                break;
        }



    }

    @Override
    public void onClick(View v) {
        // Only taps on the container view, whose listener initView registers, dismiss the popup.
        if (v.getId() == R.id.linearLayout01) {
            this.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
