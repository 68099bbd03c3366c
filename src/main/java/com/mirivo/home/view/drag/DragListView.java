package com.mirivo.home.view.drag;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.mirivo.home.CallOrderActivity;

/**
 * A list whose rows are reordered by dragging: press a row and move up or down, and it changes
 * place with each row it passes. After the drop it sends the "update" broadcast
 * (CallOrderActivity.updateData) to this app, which saves the new order. A press without a move
 * stays a click or long click.
 */
public class DragListView extends ListView {
    private final int touchSlop;
    private int dragPosition = INVALID_POSITION;
    private float downY;
    private boolean dragging;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!(getAdapter() instanceof DragListAdapter)) {
            return super.onTouchEvent(ev);
        }
        int x = getWidth() / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = pointToPosition(x, (int) ev.getY());
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition == INVALID_POSITION) {
                    break;
                }
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    // The list's own press, long press and scrolling end here.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    int over = pointToPosition(x, (int) ev.getY());
                    if (over != INVALID_POSITION && over != dragPosition) {
                        ((DragListAdapter) getAdapter()).move(dragPosition, over);
                        dragPosition = over;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                if (dragging) {
                    dragging = false;
                    getContext().sendBroadcast(new Intent(CallOrderActivity.updateData)
                            .setPackage(getContext().getPackageName()));
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
