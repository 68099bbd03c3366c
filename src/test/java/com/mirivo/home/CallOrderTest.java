/*
 * Drives the call-order screen of the owner's unit with simulated touches and checks both the list
 * rows and the backend maps that store the result. openWithTheTwoMembers logs in, builds the
 * activity and waits for its two rows. drag and longPressAndConfirm send raw MotionEvents through
 * touch, at the vertical middle of a row as computed by middle, and then idle so that the screen's
 * requests, toasts and dialogs settle. Reorders and deletions are checked in Backend.state() as
 * well as on screen.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;

public class CallOrderTest extends AppTestBase {
    @Test
    public void membersAreReorderedByDragAndDeletedByLongPress() {
        ListView list = openWithTheTwoMembers();
        assertEquals("1. 王示例  13800000001", row(list, 0));
        assertEquals("2. 李家属  13800000002", row(list, 1));

        // Dragging row 1 onto row 0 swaps the two members, so the unit's CALLORDERSTR lists the
        // member ids in the new order, "2|1|", with a bar after each id.
        drag(list, 1, 0);
        Map<String, String> unit = Backend.state().get("units").get(0);
        waitUntil(() -> "2|1|".equals(unit.get("CALLORDERSTR")) && "排序成功".equals(toast()));
        waitUntil(() -> row(list, 0).startsWith("1. 李家属"));

        // After the swap, row 1 holds the owner, and deleting the owner is refused with "不允许删除".
        // Deleting row 0 (李家属) sets that house record's STATE to "D" and leaves one row.
        longPressAndConfirm(list, 1);
        assertEquals("不允许删除", toast());
        longPressAndConfirm(list, 0);
        Map<String, String> member = Backend.state().get("houses").get(1);
        waitUntil(() -> "D".equals(member.get("STATE")) && list.getChildCount() == 1);
        assertEquals("1. 王示例  13800000001", row(list, 0));
    }

    @Test
    public void addMemberButtonRegistersTheMobileIntoTheUnit() {
        ListView list = openWithTheTwoMembers();
        list.getRootView().findViewById(R.id.add_lrj).performClick();
        // The add button opens an AlertDialog with one text field. The typed mobile becomes both
        // the name and the number of the third row, and the new user record gets the password
        // "123456".
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), EditText.class).setText("13800000009");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("添加成功", toast());
        assertEquals("3. 13800000009  13800000009", row(list, 2));
        List<Map<String, String>> users = Backend.state().get("users");
        assertEquals("123456", users.get(users.size() - 1).get("PASSWORD"));
    }

    private static ListView openWithTheTwoMembers() {
        loginOwner();
        // windowFocusChanged(true) gives the activity window focus before any touches are
        // dispatched to its list.
        CallOrderActivity a = Robolectric.buildActivity(CallOrderActivity.class).setup().windowFocusChanged(true).get();
        ListView list = a.findViewById(R.id.message_listView1);
        waitUntil(() -> list.getChildCount() == 2);
        return list;
    }

    private static String row(ListView list, int i) {
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    private static void drag(ListView list, int from, int to) {
        touch(list, MotionEvent.ACTION_DOWN, middle(list, from));
        touch(list, MotionEvent.ACTION_MOVE, middle(list, to));
        touch(list, MotionEvent.ACTION_UP, middle(list, to));
        idle();
    }

    private static void longPressAndConfirm(ListView list, int i) {
        touch(list, MotionEvent.ACTION_DOWN, middle(list, i));
        // Advancing the main looper by one second while the pointer is still down lets the
        // long-press timeout pass before ACTION_UP, so the list sees a long press rather than a
        // tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(list, MotionEvent.ACTION_UP, middle(list, i));
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), "确定").performClick();
        idle();
    }

    private static float middle(ListView list, int i) {
        View v = list.getChildAt(i);
        // Returns the row's midpoint in list coordinates; for example, a child spanning 0 to 120
        // gives 60.
        return (v.getTop() + v.getBottom()) / 2f;
    }

    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // The x position is half the view's width, the down time and event time share one
        // timestamp, and metaState is 0.
        MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text equals the string, and
     * returns null when no view matches; it is used to find the dialog's "确定" button.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
