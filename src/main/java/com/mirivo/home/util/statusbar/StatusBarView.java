/*
 * A plain View with no drawing or sizing logic of its own, usable from XML or code.
 */
package com.mirivo.home.util.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 占位
 */
public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
