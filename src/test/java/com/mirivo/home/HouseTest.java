/*
 * Walks the owner through listing houses, switching the current house, and verifying a new house
 * from community down to room. cell reads a text view from one row of R.id.rcvContent. house
 * appends a copy of the owner's first house record with a given unit, identity and state.
 * HouseRulesTest imports both statics, so their signatures are shared. Each test logs in first,
 * then starts the screen and waits for the expected row count before it reads any row.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mirivo.home.activity.HouseAuthActivity;
import com.mirivo.home.activity.HouseAuthConfirmActivity;
import com.mirivo.home.activity.HouseListActivity;
import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.util.Util;
import com.mirivo.home.vo.UserGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

public class HouseTest extends AppTestBase {
    static String cell(android.app.Activity a, int pos, int id) {
        return ((TextView) row(a, R.id.rcvContent, pos).findViewById(id)).getText().toString();
    }

    /** Adds a house of user 1 to the backend: unit, identity (O/F/R), state (N/P/R). */
    static void house(String unitId, String userType, String state) {
        // The copy of houses entry 0 keeps user 1 and that record's other fields. The RID is "5"
        // followed by the unit id, so unit 7 gives "57".
        Map<String, String> h = new HashMap<>(Backend.state().get("houses").get(0));
        h.put("RID", "5" + unitId);
        h.put("UNITID", unitId);
        h.put("USERTYPE", userType);
        h.put("STATE", state);
        Backend.state().get("houses").add(h);
    }

    @Test
    public void listsVerifiedAndPendingHousesAndSwitchesTheCurrentOne() {
        loginOwner();
        house("7", "R", "N"); // 阳光小区 A栋 102, as a tenant
        HouseListActivity a = start(HouseListActivity.class);
        // The verified tab shows the seeded house, marked as selected, and the added tenant house.
        waitUntil(() -> rows(a, R.id.rcvContent) == 2);
        assertEquals("示例花园1栋1单元101", cell(a, 0, R.id.tvHouseInfo));
        assertEquals("已选择", cell(a, 0, R.id.tvSwitch));
        assertEquals("阳光小区A栋102", cell(a, 1, R.id.tvHouseInfo));
        assertEquals("租客", cell(a, 1, R.id.tvIdentity));

        // The pending tab holds only the seed's pending 阳光小区A栋101, and the test then returns to
        // the verified tab before switching.
        click(a, R.id.rbTypeAudit);
        assertEquals(1, rows(a, R.id.rcvContent));
        assertEquals("阳光小区A栋101", cell(a, 0, R.id.tvHouseInfo));
        click(a, R.id.rbTypeAuth);

        // Switching to unit 7 rewrites the saved user's room, community, building, cell and operId
        // from that house, with cellId "0" for a building without cells. It then starts
        // MainActivity, whose door tab shows the new community.
        row(a, R.id.rcvContent, 1).findViewById(R.id.tvSwitch).performClick();
        idle();
        assertEquals("房屋已切换", toast());
        UserGlobal u = UserGlobal.reLoad();
        assertEquals("7", u.roomId);
        assertEquals("102", u.roomNo);
        assertEquals("2", u.communityId);
        assertEquals("阳光小区", u.communityName);
        assertEquals("3", u.buildingId);
        assertEquals("A栋", u.buildingName);
        assertEquals("0", u.cellId);
        assertEquals("2", u.operId);
        Intent next = nextStarted(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        assertEquals("阳光小区", text(main, R.id.tvCurHouse));
    }

    @Test
    public void backArrowOnTheFirstLevelLeavesWithoutANewSearch() {
        loginOwner();
        // The activity is built through a controller so that the test can run pause, stop and
        // destroy itself after the back arrow finishes it.
        ActivityController<HouseAuthActivity> c = Robolectric.buildActivity(HouseAuthActivity.class).setup();
        HouseAuthActivity a = c.get();
        waitUntil(() -> rows(a, R.id.rcvContent) == 2);
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        idle();
        // After the lifecycle ends and the looper idles, Util.progressDialog must be null.
        assertNull(Util.progressDialog); // no loader left behind on the closed screen
    }

    @Test
    public void verifiesAHouseFromCommunityDownToRoomAndItIsPending() {
        loginOwner();
        HouseAuthActivity a = start(HouseAuthActivity.class);
        waitUntil(() -> rows(a, R.id.rcvContent) == 2); // every community before a search
        EditText search = a.findViewById(R.id.etCommunitySearch);
        search.setText("示例");
        // Dispatching IME_ACTION_SEARCH acts like the keyboard's search key, and "示例" narrows the
        // list to one community.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(a, R.id.rcvContent) == 1);
        row(a, R.id.rcvContent, 0).performClick();
        waitUntil(() -> rows(a, R.id.rcvContent) == 2 && "选择楼栋".equals(text(a, R.id.tvTitle)));
        assertEquals("1栋", cell(a, 0, R.id.tvText));
        row(a, R.id.rcvContent, 0).performClick();
        waitUntil(() -> rows(a, R.id.rcvContent) == 2 && "选择单元".equals(text(a, R.id.tvTitle)));
        row(a, R.id.rcvContent, 1).performClick(); // 2单元
        waitUntil(() -> rows(a, R.id.rcvContent) == 1);
        assertEquals("201", cell(a, 0, R.id.tvText));
        // Choosing the room starts the confirm screen, which is then built from that started
        // intent.
        row(a, R.id.rcvContent, 0).performClick();

        HouseAuthConfirmActivity c = start(HouseAuthConfirmActivity.class, nextStarted(a));
        assertEquals("深圳市 示例花园 1栋 2单元 201", text(c, R.id.tvSelectInfo));
        assertEquals("已上传", text(c, R.id.tvFaceState));
        type(c, R.id.etName, "王示例");
        type(c, R.id.etPhone, "13800000001");
        // The id card ends in a lowercase x, and it is stored with "X".
        type(c, R.id.etIdcard, "11010119900101123x");
        click(c, R.id.llIdentity);
        // pick(2) selects the third identity, the tenant.
        pick(2);
        assertEquals("租客", text(c, R.id.tvIdentity));
        click(c, R.id.btnSubmit);
        waitUntil(() -> c.findViewById(R.id.llSuccess).getVisibility() == View.VISIBLE);
        assertEquals("提交成功，请等待物业审核", toast());
        List<Map<String, String>> houses = Backend.state().get("houses");
        Map<String, String> h = houses.get(houses.size() - 1);
        // The new record belongs to user 1 and unit 3, with STATE "P" (pending) and USERTYPE "R".
        assertEquals("1|3|P|R|王示例|11010119900101123X", h.get("USERID") + "|" + h.get("UNITID") + "|"
                + h.get("STATE") + "|" + h.get("USERTYPE") + "|" + h.get("REALNAME") + "|" + h.get("IDCARD"));

        // The success panel's button leads to the house list, where the new house is the second
        // row of the pending tab.
        click(c, R.id.btnSuccessHouseList);
        HouseListActivity list = start(HouseListActivity.class, nextStarted(c));
        waitUntil(() -> rows(list, R.id.rcvContent) == 1);
        click(list, R.id.rbTypeAudit);
        assertEquals(2, rows(list, R.id.rcvContent));
        assertEquals("示例花园1栋2单元201", cell(list, 1, R.id.tvHouseInfo));
    }
}
