/*
 * Tests the service screens: the feedback list and form, the contact list whose rows dial a
 * number, and call records that clear the unanswered-call badge on the main screen. Badge counts
 * are pushed through the Router receiver for Events.CallRecordEvent, both to set up the badge and
 * before the failing case. The main screen's unAcceptCount field is read directly.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mirivo.home.activity.AdviceCreateActivity;
import com.mirivo.home.activity.AdviceListActivity;
import com.mirivo.home.activity.CallRecordActivity;
import com.mirivo.home.activity.CallServiceActivity;
import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.event.Events;
import com.silencedut.router.Router;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import backend.Backend;

public class ServiceTest extends AppTestBase {
    /**
     * Text of one widget in a row of the rcvContent list.
     */
    private static String rowText(Activity a, int pos, int id) {
        return ((TextView) row(a, R.id.rcvContent, pos).findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackIsListedAndCreated() {
        loginOwner();
        AdviceListActivity list = start(AdviceListActivity.class);
        waitUntil(() -> rows(list, R.id.rcvContent) == 1);
        assertEquals("已处理", rowText(list, 0, R.id.tvState));
        assertEquals("建议", rowText(list, 0, R.id.tvType));
        click(list, R.id.ivAdd);
        Intent create = nextStarted(list);
        AdviceCreateActivity c = start(AdviceCreateActivity.class, create);
        // Submitting without a type is refused at once.
        click(c, R.id.btnSubmit);
        assertEquals("请选择类型", toast());
        click(c, R.id.tvType);
        // Entry 0 of the picker is 投诉, stored as TYPE 0.
        pick(0);
        assertEquals("投诉", text(c, R.id.tvType));
        type(c, R.id.etDesc, "楼道灯坏了");
        click(c, R.id.btnSubmit);
        waitUntil(c::isFinishing);
        assertEquals("提交成功", toast());
        // The new suggestion is the second row, after the seeded one, and its MOBILE comes from
        // the logged-in owner.
        List<Map<String, String>> s = Backend.state().get("suggestions");
        assertEquals("0", s.get(1).get("TYPE"));
        assertEquals("13800000001", s.get(1).get("MOBILE"));

        // After the result the list reloads with the new entry first, still waiting to be handled.
        shadowOf(list).receiveResult(create, Activity.RESULT_OK, null);
        waitUntil(() -> rows(list, R.id.rcvContent) == 2);
        assertEquals("投诉", rowText(list, 0, R.id.tvType));
        assertEquals("楼道灯坏了", rowText(list, 0, R.id.tvContent));
        assertEquals("待处理", rowText(list, 0, R.id.tvState));
    }

    @Test
    public void tappingAContactCallsItsNumber() {
        loginOwner();
        // CALL_PHONE is granted up front, so a tap can start an ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CallServiceActivity a = start(CallServiceActivity.class);
        waitUntil(() -> rows(a, R.id.rcvContent) == 2);
        assertEquals("保安值班室: 0755-00000002", rowText(a, 1, R.id.tvInfo));
        row(a, R.id.rcvContent, 1).performClick();
        // idle() lets the click's work run before the started Intent is read.
        idle();
        // The call Intent's data is a tel: URI of the contact's number.
        assertEquals("tel:0755-00000002", nextStarted(a, Intent.ACTION_CALL).getData().toString());
    }

    @Test
    public void callRecordsClearTheUnansweredBadge() {
        loginOwner();
        MainActivity main = start(MainActivity.class);
        TextView badge = main.findViewById(R.id.tvUnAccept);
        // Sets the badge count to 3 through the event receiver.
        Router.instance().getReceiver(Events.CallRecordEvent.class).onGetUnAcceptCount(3);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        CallRecordActivity r = start(CallRecordActivity.class);
        waitUntil(() -> rows(r, R.id.rcvContent) == 1); // the unanswered call only
        assertEquals("示例花园 南门门口机", rowText(r, 0, R.id.tvDevice));
        // Opening the records hides the badge and sets the main screen's count to zero.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, main.unAcceptCount);

        // a failing answer is shown and keeps the count
        Router.instance().getReceiver(Events.CallRecordEvent.class).onGetUnAcceptCount(3);
        Backend.state().get("users").get(0).put("RID", "99"); // the account is gone on the server
        CallRecordActivity failed = start(CallRecordActivity.class);
        // The failed call-record request shows 请先登录.
        waitUntil(() -> "请先登录".equals(toast()));
        assertEquals(0, rows(failed, R.id.rcvContent));
        // The count set to 3 again before the failure is still 3.
        assertEquals(3, main.unAcceptCount);
    }
}
