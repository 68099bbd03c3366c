/*
 * Checks the rules behind the house and member screens. The house list is tested for which houses
 * appear in the verified and pending tabs. Member rows are tested for their tags and for who may
 * edit them. The community-to-room picker is tested for skipping the cell level, and refused or
 * incomplete submissions are tested for leaving the backend unchanged. member and HouseTest.house
 * append copies of existing "houses" records with the identity and state overridden, so each test
 * shapes the data before it opens a screen. Refusals are simulated by editing or removing backend
 * records between steps.
 */
package com.mirivo.home;

import static com.mirivo.home.HouseTest.cell;
import static com.mirivo.home.HouseTest.house;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mirivo.home.activity.FaceUploadActivity;
import com.mirivo.home.activity.HouseAuthActivity;
import com.mirivo.home.activity.HouseAuthConfirmActivity;
import com.mirivo.home.activity.HouseListActivity;
import com.mirivo.home.activity.HouseMemberActivity;
import com.mirivo.home.activity.MemberDetailActivity;
import com.mirivo.home.activity.MemberEditActivity;
import com.mirivo.home.vo.RsHousing;
import com.mirivo.home.vo.UserGlobal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

public class HouseRulesTest extends AppTestBase {
    private static List<Map<String, String>> houses() {
        return Backend.state().get("houses");
    }

    /** Adds a membership of unit 1 for a new person: identity (O/F/R), state, default flag. */
    private static void member(String name, String userType, String state) {
        // The record is copied from houses entry 1 so that it keeps that membership's unit and
        // other fields. The RID is 60 plus the current list size, so a list of five entries gives
        // "65", and each call on a growing list gives a new RID.
        Map<String, String> h = new HashMap<>(houses().get(1));
        h.put("RID", String.valueOf(60 + houses().size()));
        // Every added membership shares USERID "2"; only the name, the identity and the state set
        // them apart.
        h.put("USERID", "2");
        h.put("REALNAME", name);
        h.put("USERTYPE", userType);
        h.put("STATE", state);
        houses().add(h);
    }

    /**
     * Visibility is asserted first. Text and background are compared only for a visible tag, so
     * for an invisible tag the text and background arguments are ignored.
     */
    private static void assertTag(TextView v, String text, int visibility, int background) {
        assertEquals(visibility, v.getVisibility());
        if (visibility == View.VISIBLE) {
            assertEquals(text, v.getText().toString());
            assertEquals(background, shadowOf(v.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void houseListShowsIdentityAndCurrentHouseAndKeepsPendingAndRejectedApart() {
        loginOwner();
        // Of these four houses, the two with state N join the owner's seeded house in the verified
        // tab, the P house joins the pending tab, and the R house appears in neither tab.
        house("4", "F", "N");
        house("7", "R", "N");
        house("2", "F", "R"); // rejected: in neither tab
        house("3", "R", "P");
        HouseListActivity a = start(HouseListActivity.class);
        waitUntil(() -> rows(a, R.id.rcvContent) == 3);
        String[] identity = {"业主", "家属", "租客"};
        for (int i = 0; i < 3; i++) {
            assertEquals(identity[i], cell(a, i, R.id.tvIdentity));
            TextView sw = row(a, R.id.rcvContent, i).findViewById(R.id.tvSwitch);
            // Only the current house reads "已选择" and is disabled. The other rows read "切    换" and
            // accept taps.
            assertEquals(i == 0 ? "已选择" : "切    换", sw.getText().toString());
            assertEquals(i != 0, sw.isEnabled());
        }
        row(a, R.id.rcvContent, 1).performClick();
        // Tapping a verified row starts a screen that carries the house as the serializable
        // "house" extra, here unit 4.
        RsHousing.Housing opened = (RsHousing.Housing) nextStarted(a).getSerializableExtra("house");
        assertEquals("4", opened.getUNITID());

        click(a, R.id.rbTypeAudit);
        assertEquals(2, rows(a, R.id.rcvContent));
        // The pending tab shows the seeded pending house as owner and unit 3 as tenant. Pending
        // rows have no switch view, and tapping one starts nothing.
        assertEquals("阳光小区A栋101|业主", cell(a, 0, R.id.tvHouseInfo) + "|" + cell(a, 0, R.id.tvIdentity));
        assertEquals("示例花园1栋2单元201|租客", cell(a, 1, R.id.tvHouseInfo) + "|" + cell(a, 1, R.id.tvIdentity));
        assertNull(row(a, R.id.rcvContent, 1).findViewById(R.id.tvSwitch));
        row(a, R.id.rcvContent, 1).performClick(); // a pending house opens nothing
        assertNull(nextStarted(a));
    }

    @Test
    public void memberRowsShowStateAndIdentityAndOwnersMayChangeOnlyAddedMembers() {
        loginOwner();
        member("孙租客", "R", "P");
        member("周家属", "F", "R");
        member("吴已删", "F", "D");
        member("郑无状态", "F", "");
        // Four rows remain: the owner, the seeded family member, the pending tenant and the
        // rejected member. The deleted membership and the one with an empty state are not listed.
        HouseMemberActivity a = MemberTest.members(4);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivAdd).getVisibility());
        // The colour and tag background follow USERTYPE only, so the rejected family member in row
        // 3 is styled like the family member in row 1.
        int[] colour = {R.color.w_primary_light, R.color.color_fd6b6e, R.color.color_1ec9a7, R.color.color_fd6b6e};
        int[] tag = {R.drawable.shape_bg_member_owner, R.drawable.shape_bg_member_family,
                R.drawable.shape_bg_member_lease, R.drawable.shape_bg_member_family};
        String[] identity = {"业主", "家属", "租客", "家属"};
        for (int i = 0; i < 4; i++) {
            View row = row(a, R.id.rcvContent, i);
            TextView id = row.findViewById(R.id.tvIdentity);
            assertEquals(identity[i], id.getText().toString());
            assertEquals(a.getResources().getColor(colour[i]), id.getCurrentTextColor());
            assertEquals(tag[i], shadowOf(id.getBackground()).getCreatedFromResId());
            assertEquals(i == 0 ? 0 : 2, menu(row).getChildCount()); // the owner's own row has no edit/delete
        }
        assertTag(row(a, R.id.rcvContent, 0).findViewById(R.id.tvState), null, View.INVISIBLE, 0);
        assertTag(row(a, R.id.rcvContent, 1).findViewById(R.id.tvState), null, View.INVISIBLE, 0);
        // Only non-verified states get a visible tag, with "待审核" for P and "已拒绝" for R. Verified
        // rows keep their tag invisible.
        assertTag(row(a, R.id.rcvContent, 2).findViewById(R.id.tvState), "待审核", View.VISIBLE, R.drawable.shape_bg_member_audit);
        assertTag(row(a, R.id.rcvContent, 3).findViewById(R.id.tvState), "已拒绝", View.VISIBLE, R.drawable.shape_bg_member_reject);

        boolean[] editable = {false, true, true, false}; // owner row: default member; row 3: rejected
        for (int i = 0; i < 4; i++) {
            content(row(a, R.id.rcvContent, i)).performClick();
            MemberDetailActivity d = start(MemberDetailActivity.class, nextStarted(a));
            assertEquals("row " + i, editable[i], d.findViewById(R.id.tvEdit).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aFamilyMemberSeesNoAddNoMenuAndNoEdit() {
        UserGlobal u = loginOwner();
        // Replacing the saved user's uid and phone with the family member's makes the same unit
        // appear from that member's side. There is no add button, no row menu and no edit on their
        // own detail screen.
        u.uid = "2";
        u.phone = "13800000002";
        UserGlobal.save(u);
        HouseMemberActivity a = MemberTest.members(2);
        assertEquals(View.GONE, a.findViewById(R.id.ivAdd).getVisibility());
        assertEquals(0, menu(row(a, R.id.rcvContent, 1)).getChildCount());
        content(row(a, R.id.rcvContent, 1)).performClick(); // their own row
        MemberDetailActivity d = start(MemberDetailActivity.class, nextStarted(a));
        assertEquals(View.GONE, d.findViewById(R.id.tvEdit).getVisibility());
    }

    @Test
    public void aBuildingWithoutCellsGoesStraightToRoomsAndBackSkipsTheCell() {
        loginOwner();
        HouseAuthActivity a = start(HouseAuthActivity.class);
        waitUntil(() -> rows(a, R.id.rcvContent) == 2);
        row(a, R.id.rcvContent, 0).performClick(); // 示例花园
        waitUntil(() -> rows(a, R.id.rcvContent) == 2 && "选择楼栋".equals(text(a, R.id.tvTitle)));
        row(a, R.id.rcvContent, 1).performClick(); // 2栋: no cells
        // For a building without cells, the next level is rooms, and the selection text leaves out
        // the cell part.
        waitUntil(() -> rows(a, R.id.rcvContent) == 2 && "102".equals(cell(a, 1, R.id.tvText)));
        assertEquals("深圳市 示例花园 2栋", text(a, R.id.tvSelectInfo));
        // Back from the room level returns to the building list rather than a cell list.
        click(a, R.id.ivBack);
        waitUntil(() -> rows(a, R.id.rcvContent) == 2 && "2栋".equals(cell(a, 1, R.id.tvText)));
        assertEquals("选择楼栋", text(a, R.id.tvTitle));
        row(a, R.id.rcvContent, 1).performClick();
        waitUntil(() -> rows(a, R.id.rcvContent) == 2 && "102".equals(cell(a, 1, R.id.tvText)));
        row(a, R.id.rcvContent, 1).performClick();
        Intent next = nextStarted(a);
        // A building without cells passes cellId "0", next to room id 5.
        assertEquals("深圳市 示例花园 2栋 102|1|2|0|5", next.getStringExtra("selectInfo") + "|" + next.getStringExtra("communityId")
                + "|" + next.getStringExtra("buildingId") + "|" + next.getStringExtra("cellId") + "|" + next.getStringExtra("roomId"));
    }

    @Test
    public void refusedOrIncompleteVerificationChangesNothing() {
        loginOwner();
        // The ids name the owner's own verified house, and the confirm screen is started directly
        // with them.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HouseAuthConfirmActivity.class)
                .putExtra("communityId", "1").putExtra("buildingId", "1").putExtra("cellId", "1").putExtra("roomId", "1");
        HouseAuthConfirmActivity c = start(HouseAuthConfirmActivity.class, i);
        int before = houses().size();
        // Each case breaks one thing in turn: an empty name, a ten-digit phone, a
        // seventeen-character id card, and finally every field valid but no identity chosen. Each
        // case is refused with its own toast.
        String[][] cases = {
                {"", "13800000001", "110101199001011237", "请输入完整信息"},
                {"王示例", "1380000000", "110101199001011237", "手机号格式错误"},
                {"王示例", "13800000001", "11010119900101123", "身份证号格式错误"},
                {"王示例", "13800000001", "110101199001011237", "请选择身份"}};
        for (String[] k : cases) {
            type(c, R.id.etName, k[0]);
            type(c, R.id.etPhone, k[1]);
            type(c, R.id.etIdcard, k[2]);
            click(c, R.id.btnSubmit);
            assertEquals(k[3], toast());
        }
        click(c, R.id.llIdentity);
        pick(0);
        click(c, R.id.btnSubmit); // the owner's own verified house
        // Once the owner identity is chosen, the submission is refused by the backend with
        // "该房屋已认证或正在审核". The success panel stays hidden, submit remains enabled, and no record is
        // added.
        waitUntil(() -> "该房屋已认证或正在审核".equals(toast()));
        assertEquals(View.GONE, c.findViewById(R.id.llSuccess).getVisibility());
        assertTrue(c.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals(before, houses().size());
    }

    @Test
    public void refusedMemberChangesChangeNothing() throws Exception {
        loginOwner();
        HouseMemberActivity a = MemberTest.members(2);
        click(a, R.id.ivAdd);
        MemberEditActivity e = start(MemberEditActivity.class, nextStarted(a));
        type(e, R.id.etName, "李家属");
        // Creating without a face photo is refused locally first. Only the second attempt, with a
        // photo, reaches the duplicate-member check.
        type(e, R.id.etPhone, "13800000002"); // already a member here
        type(e, R.id.etIdcard, "110101199202022340");
        click(e, R.id.llIdentity);
        pick(0);
        click(e, R.id.btnCreate);
        assertEquals("请选择人脸照片", toast());
        File photo = picture("face.jpg");
        click(e, R.id.llFaceUpload);
        // receiveResult hands the face picker's started intent a RESULT_OK answer whose "result"
        // extra is the photo path, as if the picker had returned it.
        shadowOf(e).receiveResult(nextStarted(e), Activity.RESULT_OK, new Intent().putExtra("result", photo.getAbsolutePath()));
        int before = houses().size();
        click(e, R.id.btnCreate);
        waitUntil(() -> "该成员已在此房屋".equals(toast()));
        assertTrue(e.findViewById(R.id.btnCreate).isEnabled());
        assertFalse(e.isFinishing());
        assertEquals(before, houses().size());

        menu(row(a, R.id.rcvContent, 1)).getChildAt(1).performClick(); // 删除, then cancel
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        idle();
        // Cancelling the delete dialog leaves the membership at STATE "N".
        assertEquals("N", houses().get(1).get("STATE"));
        houses().get(1).put("STATE", "D"); // deleted elsewhere meanwhile
        menu(row(a, R.id.rcvContent, 1)).getChildAt(1).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // Confirming the delete of a membership that is already "D" yields "成员不存在", and both rows
        // stay on screen.
        waitUntil(() -> "成员不存在".equals(toast()));
        assertEquals(2, rows(a, R.id.rcvContent));
    }

    @Test
    public void refusedFaceUploadKeepsMyFace() throws Exception {
        loginOwner();
        picture("me.jpg");
        grantPictures();
        Backend.state().get("users").remove(0); // the backend no longer has the account
        FaceUploadActivity f = start(FaceUploadActivity.class);
        // chooseFace picks "me.jpg", the picture prepared above with read permission granted.
        MemberTest.chooseFace(f, "me.jpg");
        waitUntil(() -> "用户不存在".equals(toast()));
        // The refused upload leaves the saved user's face at the seeded "face1.png".
        assertEquals("face1.png", UserGlobal.reLoad().face);
        assertEquals(View.GONE, f.findViewById(R.id.llSuccess).getVisibility());
        assertTrue(f.findViewById(R.id.btnConfirm).isEnabled());
    }
}
