/*
 * Exercises the do-not-disturb screen against the backend's "disturbs" list: adding, toggling,
 * editing and deleting windows, and refusing an end time that does not follow the start. Picker
 * steps use set, which taps the start or end label of the latest TimeRangePickerDialog and turns
 * its hour and minute wheels by their distance from the current item. confirm then presses the
 * dialog's confirm view and idles. Rows are read back through range and checked, so each assertion
 * reflects the list as the screen reloaded it.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.mirivo.home.activity.DisturbSetActivity;
import com.mirivo.home.dialog.TimeRangePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.Backend;

public class DisturbTest extends AppTestBase {
    private static List<Map<String, String>> windows() {
        return Backend.state().get("disturbs");
    }

    private static String range(DisturbSetActivity a, int pos) {
        return ((TextView) row(a, R.id.rcvContent, pos).findViewById(R.id.tvTimeRange)).getText().toString();
    }

    /** Taps the start or end label of the open picker and turns the wheels to the time. */
    private static void set(boolean end, int hour, int minute) {
        TimeRangePickerDialog d = (TimeRangePickerDialog) ShadowDialog.getLatestDialog();
        d.findViewById(end ? R.id.tvEnd : R.id.tvStart).performClick();
        WheelView h = d.findViewById(R.id.wheelHour), m = d.findViewById(R.id.wheelMinute);
        // turn takes a relative step count; for example, a wheel at item 12 with target 22 turns
        // by 10, and with target 8 it turns by -4.
        turn(h, hour - h.getCurrentItem());
        turn(m, minute - m.getCurrentItem());
        // The label updates immediately to the zero-padded time, so 8 and 0 give "08:00".
        assertEquals(String.format("%02d:%02d", hour, minute), label(end ? R.id.tvEnd : R.id.tvStart));
    }

    /** Whether the row shows the checked mark, as drawn from the list the screen reloaded. */
    private static boolean checked(DisturbSetActivity a, int pos) {
        ImageView check = row(a, R.id.rcvContent, pos).findViewById(R.id.ivCheck);
        // Compares the drawable's source resource id, because the image view holds no other state
        // that tells checked from unchecked.
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.ic_rb_checked;
    }

    private static String label(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        idle();
    }

    @Test
    public void addsTogglesEditsAndDeletesWindows() {
        loginOwner();
        DisturbSetActivity a = start(DisturbSetActivity.class);
        waitUntil(() -> rows(a, R.id.rcvContent) == 1);
        assertEquals("12:00-14:00", range(a, 0));

        click(a, R.id.ivAdd);
        set(false, 22, 30);
        set(true, 23, 45);
        confirm();
        waitUntil(() -> rows(a, R.id.rcvContent) == 2);
        assertEquals("22:30-23:45", range(a, 1));
        Map<String, String> added = windows().get(1);
        // A newly added window starts with STATUS "F". Tapping its check area flips the status to
        // "T".
        assertEquals("F", added.get("STATUS"));

        row(a, R.id.rcvContent, 1).findViewById(R.id.llCheck).performClick();
        // The backend value, the row count and the check mark are awaited together because the
        // screen redraws the row from the reloaded list.
        waitUntil(() -> "T".equals(added.get("STATUS")) && rows(a, R.id.rcvContent) == 2 && checked(a, 1));

        // Tapping the time range opens the picker preloaded with that window's start and end.
        // Changing only the start keeps both the end and the "T" status.
        row(a, R.id.rcvContent, 1).findViewById(R.id.tvTimeRange).performClick();
        assertEquals("22:30", label(R.id.tvStart));
        assertEquals("23:45", label(R.id.tvEnd));
        set(false, 21, 0);
        confirm();
        waitUntil(() -> "21:00".equals(added.get("STARTTIME")) && rows(a, R.id.rcvContent) == 2
                && "21:00-23:45".equals(range(a, 1)));
        assertEquals("21:00-23:45", range(a, 1));
        assertEquals("T", added.get("STATUS"));

        // A long press on row 0 removes the seeded 12:00-14:00 window, which leaves the edited
        // window as the only row.
        row(a, R.id.rcvContent, 0).performLongClick();
        waitUntil(() -> windows().size() == 1 && rows(a, R.id.rcvContent) == 1);
        assertEquals("21:00-23:45", range(a, 0));
    }

    @Test
    public void endMustFollowStartWhileOverlapsAreAllowed() {
        loginOwner();
        DisturbSetActivity a = start(DisturbSetActivity.class);
        waitUntil(() -> rows(a, R.id.rcvContent) == 1);
        click(a, R.id.ivAdd);
        set(false, 8, 0);
        set(true, 8, 0);
        // Equal times (08:00-08:00) are refused just like an end before the start (09:00-08:30).
        // The dialog stays open and no window is stored.
        confirm();
        assertEquals("结束时间必须大于开始时间", toast());
        set(false, 9, 0);
        set(true, 8, 30);
        confirm();
        assertEquals("结束时间必须大于开始时间", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, windows().size());

        set(false, 13, 10); // within the seed's 12:00-14:00
        set(true, 13, 50);
        // Overlapping windows are accepted, so the new window is stored even though it lies inside
        // the seeded one.
        confirm();
        waitUntil(() -> rows(a, R.id.rcvContent) == 2);
        assertEquals("13:10-13:50", range(a, 1));

        windows().remove(0); // removed on another phone meanwhile
        // Toggling a window that the backend no longer holds produces the backend's "免打扰时段不存在"
        // message.
        row(a, R.id.rcvContent, 0).findViewById(R.id.llCheck).performClick();
        waitUntil(() -> "免打扰时段不存在".equals(toast()));
    }
}
