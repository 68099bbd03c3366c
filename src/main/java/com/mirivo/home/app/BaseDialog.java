/*
 * Base for the app's dialogs: it keeps the creating context and runs the subclass hooks initData
 * and then initView during onCreate. It also routes touch events so that only the down event goes
 * through the normal Dialog dispatch.
 */
package com.mirivo.home.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

public abstract class BaseDialog extends Dialog {

    //定义上下文
    protected Context mContext;

    //在构造方法里面初始化上下文
    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    //在构造方法里面初始化上下文
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Data is initialized before views are bound, so initView can already read whatever
        // initData prepared.
        super.onCreate(savedInstanceState);
        //初始化数据
        initData();
        //绑定控件
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
            return super.dispatchTouchEvent(ev);
        }
        // Events other than the initial down go straight to the window's view hierarchy, and fall
        // back to onTouchEvent only when no view consumed them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * 设置dialog的宽和高
     */
    protected void setWidAndHei(int width, int hei) {
        // Acts on the dialog's window and takes effect for the current showing.
        this.getWindow().setLayout(width, hei);
    }

    /**
     * 设置dialog的位置
     */
    protected void setPosition(int gravity) {
        this.getWindow().setGravity(gravity);
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 把控件绑定在View中
     */
    protected abstract void initView();

}
