/*
 * Exercises visitor passes end to end against the backend's live guests table. One test creates a
 * pass from the list screen, sees it listed with its password, and shares it through a chooser. It
 * then deletes the pass and checks the backend row. The other test checks phone validation,
 * choosing 48 hours, and a refusal when the house is no longer verified. The rows read back are
 * the backend's own maps, so later status changes show through them directly.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mirivo.home.activity.VisitorAuthCreateActivity;
import com.mirivo.home.activity.VisitorAuthListActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import backend.Backend;

public class VisitorTest extends AppTestBase {
    private static List<Map<String, String>> guests() {
        // Creates the table in the live backend state when it is absent, so size checks work
        // before any pass is added.
        return Backend.state().computeIfAbsent("guests", k -> new java.util.ArrayList<>());
    }

    /**
     * Whole hours between CREDATE and ENDDATE: a 24-hour pass differs by 86,400,000 ms, and
     * 86,400,000 / 3,600,000 = 24.
     */
    private static long validHours(Map<String, String> pass) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return (f.parse(pass.get("ENDDATE")).getTime() - f.parse(pass.get("CREDATE")).getTime()) / 3600_000L;
    }

    @Test
    public void createsSharesAndDeletesAPass() throws Exception {
        loginOwner();
        VisitorAuthListActivity list = start(VisitorAuthListActivity.class);
        // An empty pass list is reported with a toast.
        waitUntil(() -> "暂无数据".equals(toast()));
        click(list, R.id.ivCreate);
        Intent create = nextStarted(list);
        VisitorAuthCreateActivity c = start(VisitorAuthCreateActivity.class, create);
        type(c, R.id.etPhone, "13900000009");
        click(c, R.id.btnSubmit);
        waitUntil(c::isFinishing);
        Map<String, String> pass = guests().get(0);
        assertEquals("13900000009", pass.get("PHONE"));
        assertEquals(24, validHours(pass));

        // Returning RESULT_OK for the create request makes the list load again and show the new
        // pass.
        shadowOf(list).receiveResult(create, Activity.RESULT_OK, null);
        waitUntil(() -> rows(list, R.id.rcvContent) == 1);
        View row = row(list, R.id.rcvContent, 0);
        assertEquals("访客密码: " + pass.get("PASSWORD"), ((TextView) row.findViewById(R.id.tvVisitorPwd)).getText().toString());
        row.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("访客：13900000009\n通行密码：" + pass.get("PASSWORD") + "\n(" + pass.get("ENDDATE") + "前有效)",
                share.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.ivDelete).performClick();
        // Deletion sets STATUE to D in the backend row, which this test reads through the same map
        // it fetched earlier.
        waitUntil(() -> rows(list, R.id.rcvContent) == 0 && "D".equals(pass.get("STATUE")));
    }

    @Test
    public void phoneRuleHoursChoiceAndRefusal() throws Exception {
        loginOwner();
        VisitorAuthCreateActivity c = start(VisitorAuthCreateActivity.class);
        assertEquals("24小时", text(c, R.id.tvValidTime));
        click(c, R.id.btnSubmit);
        assertEquals("请输入访客手机号", toast());
        // One number has only 10 digits and the other starts with 12; neither fits 1[3-9] followed
        // by nine digits.
        for (String bad : new String[]{"1390000000", "12900000009"}) {
            type(c, R.id.etPhone, bad);
            click(c, R.id.btnSubmit);
            assertEquals(bad, "手机号格式错误", toast());
        }
        // No invalid submission stored a pass.
        assertEquals(0, guests().size());

        click(c, R.id.tvValidTime);
        // The second option of the duration picker is 48 hours.
        pick(1);
        assertEquals("48小时", text(c, R.id.tvValidTime));
        type(c, R.id.etPhone, "13900000009");
        Backend.state().get("houses").get(0).put("STATE", "D"); // the house was taken away meanwhile
        click(c, R.id.btnSubmit);
        // The backend refuses a pass unless the user's membership of the unit has STATE N.
        waitUntil(() -> "请先认证房屋".equals(toast()));
        assertFalse(c.isFinishing());
        // After the refusal the screen stays open and the submit button can be used again.
        assertTrue(c.findViewById(R.id.btnSubmit).isEnabled());
        Backend.state().get("houses").get(0).put("STATE", "N");
        click(c, R.id.btnSubmit);
        waitUntil(c::isFinishing);
        assertEquals(48, validHours(guests().get(0)));
    }
}
