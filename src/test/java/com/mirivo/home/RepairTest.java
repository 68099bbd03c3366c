/*
 * Exercises repair requests: creating one with a type, description and photo, seeing it in the
 * list, opening another's detail with its timeline, paging the list until there is no more data,
 * and the create form's refusals when the type or description is missing. The list screen stays
 * open while the create screen runs, and its reload is triggered by passing RESULT_OK back through
 * receiveResult. New requests are read from the Backend's troubles table.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.mirivo.home.activity.RepairCreateActivity;
import com.mirivo.home.activity.RepairDetailActivity;
import com.mirivo.home.activity.RepairListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

public class RepairTest extends AppTestBase {
    /**
     * Text of one widget inside a given row of a given list; the widget must be a TextView or the
     * cast fails.
     */
    private static String rowText(Activity a, int list, int pos, int id) {
        return ((TextView) row(a, list, pos).findViewById(id)).getText().toString();
    }

    /** Opens the type picker once the types have come in, and picks one. */
    private static void pickType(RepairCreateActivity c, int index) {
        // The click is repeated inside the wait because the picker can only open once the types
        // have arrived; the wait ends when a showing dialog holds a WheelView.
        waitUntil(() -> {
            c.findViewById(R.id.tvType).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), WheelView.class) != null;
        });
        // index counts from 0 in the loaded type list; with the seeded data, 1 gives 门窗维修, stored
        // as TYPE 02.
        pick(index);
    }

    @Test
    @Config(qualifiers = "h800dp") // room for the timeline below the detail
    public void createsARepairWithPhotoAndShowsADetailTimeline() throws Exception {
        loginOwner();
        grantPictures();
        picture("leak.jpg");
        RepairListActivity list = start(RepairListActivity.class);
        waitUntil(() -> rows(list, R.id.rcvContent) == 1);
        click(list, R.id.ivAdd);
        Intent create = nextStarted(list);
        RepairCreateActivity c = start(RepairCreateActivity.class, create);
        pickType(c, 1);
        assertEquals("门窗维修", text(c, R.id.tvType));
        type(c, R.id.etDesc, "阳台窗户关不上");
        click(c, R.id.flAddPic);
        pickPicture("leak.jpg");
        // ivAddPic going GONE marks the picked photo as attached.
        waitUntil(() -> c.findViewById(R.id.ivAddPic).getVisibility() == View.GONE);
        click(c, R.id.btnSubmit);
        waitUntil(c::isFinishing);
        List<Map<String, String>> troubles = Backend.state().get("troubles");
        Map<String, String> t = troubles.get(troubles.size() - 1);
        assertEquals("02", t.get("TYPE"));
        assertEquals("门窗维修", t.get("TROUBLETITLE"));
        assertEquals("阳台窗户关不上", t.get("REMARK"));
        // ADDR is built from the owner's house, down to the unit and room.
        assertEquals("示例花园1栋1单元101室", t.get("ADDR"));
        // The value itself is the failure message, so a wrong extension shows what was stored.
        assertTrue(t.get("IMAGES"), t.get("IMAGES").endsWith(".jpg"));

        shadowOf(list).receiveResult(create, Activity.RESULT_OK, null);
        waitUntil(() -> rows(list, R.id.rcvContent) == 2);
        // The new request comes first in the reloaded list, as not yet accepted.
        assertEquals("未受理", rowText(list, R.id.rcvContent, 0, R.id.tvState));
        // Row 1 is the seeded request, which is confirmed and so shows the rating stars.
        row(list, R.id.rcvContent, 1).performClick();
        RepairDetailActivity d = start(RepairDetailActivity.class, nextStarted(list));
        assertEquals("已确认", text(d, R.id.tvState));
        assertEquals("联系物业： 0755-00000001", text(d, R.id.tvContact));
        assertEquals(View.VISIBLE, d.findViewById(R.id.llStar).getVisibility());
        // The timeline loads after the detail, five steps with the newest first.
        waitUntil(() -> rows(d, R.id.rcvFlow) == 5);
        assertEquals("示例业主已确认(2024-04-10 12:00:00)", rowText(d, R.id.rcvFlow, 0, R.id.tvContent));
        assertEquals("物业管理处张主管派给赵师傅(2024-04-10 09:30:00)", rowText(d, R.id.rcvFlow, 3, R.id.tvContent));
    }

    @Test
    public void pagingEndsAt204AndTheFormWantsTypeAndText() {
        loginOwner();
        // Eleven copies of the seeded request, with RIDs 90 to 910, make twelve in all: a first
        // page of 10, a second of 2, then nothing more.
        for (int i = 0; i < 11; i++) {
            Map<String, String> r = new HashMap<>(Backend.state().get("troubles").get(0));
            r.put("RID", "9" + i);
            Backend.state().get("troubles").add(r);
        }
        RepairListActivity a = start(RepairListActivity.class);
        waitUntil(() -> rows(a, R.id.rcvContent) == 10);
        loadMore(a, R.id.srlRefresh);
        waitUntil(() -> rows(a, R.id.rcvContent) == 12);
        loadMore(a, R.id.srlRefresh);
        waitUntil(() -> "没有更多数据".equals(toast()));
        assertEquals(12, rows(a, R.id.rcvContent));

        // Opened without an Intent from the list.
        RepairCreateActivity c = start(RepairCreateActivity.class);
        click(c, R.id.btnSubmit);
        assertEquals("请选择类型", toast());
        pickType(c, 0);
        click(c, R.id.btnSubmit);
        assertEquals("请填写描述信息", toast());
        // Neither refused submit added a row, so the count is still the twelve made above.
        assertEquals(12, Backend.state().get("troubles").size());
    }
}
