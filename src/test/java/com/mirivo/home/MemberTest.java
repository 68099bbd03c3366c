/*
 * Drives the house-member screens against the in-process Backend: listing a house's members and
 * opening one's detail, adding a member with a face photo, editing a member's phone and face,
 * deleting after a confirmation dialog, and uploading the owner's own face. Every test logs in as
 * the owner and reaches the member list through members, which walks there from the house list. A
 * move to another screen is simulated by taking the Intent the current activity started and
 * starting the next activity with it. Results go back through Robolectric's receiveResult, and the
 * checks read both the widgets and the rows Backend.state() keeps for each table.
 */
package com.mirivo.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.mirivo.home.activity.FaceUploadActivity;
import com.mirivo.home.activity.HouseListActivity;
import com.mirivo.home.activity.HouseMemberActivity;
import com.mirivo.home.activity.MemberDetailActivity;
import com.mirivo.home.activity.MemberEditActivity;
import com.mirivo.home.vo.UserGlobal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import backend.Backend;

public class MemberTest extends AppTestBase {
    /** The members screen of the logged-in user's first verified house, opened from the house list as a user does. */
    static HouseMemberActivity members(int count) {
        HouseListActivity list = start(HouseListActivity.class);
        // The wait is only met when the house list holds exactly one row; the first row is then
        // tapped.
        waitUntil(() -> rows(list, R.id.rcvContent) == 1);
        row(list, R.id.rcvContent, 0).performClick();
        // The tapped row started the member screen, and that started Intent is reused, so the
        // screen gets whatever the list put into it.
        HouseMemberActivity a = start(HouseMemberActivity.class, nextStarted(list));
        // count is the number of members the caller expects, and the list must hold exactly that
        // many rows.
        waitUntil(() -> rows(a, R.id.rcvContent) == count);
        return a;
    }

    /** In FaceUploadActivity: picks the picture, waits for its preview and confirms it. */
    static void chooseFace(FaceUploadActivity f, String picture) {
        click(f, R.id.llSelectImg);
        pickPicture(picture);
        // Waiting for flConfirm to become visible keeps the confirm click from running before the
        // picked picture has been handled.
        waitUntil(() -> f.findViewById(R.id.flConfirm).getVisibility() == View.VISIBLE);
        click(f, R.id.btnConfirm);
    }

    /**
     * Newest row of a backend table, taken as the one appended last; an empty table makes get(-1)
     * throw, and a missing table gives a null list.
     */
    private static Map<String, String> last(String table) {
        List<Map<String, String>> rows = Backend.state().get(table);
        return rows.get(rows.size() - 1);
    }

    @Test
    public void listsMembersAndShowsOnesDetail() {
        loginOwner();
        HouseMemberActivity a = members(2);
        // Names and phones come back masked: a three-character name keeps its first and last
        // characters, and an eleven-digit phone keeps its first three and last four digits, e.g.
        // 王*例(138****0001).
        assertEquals("示例花园1栋101", text(a, R.id.tvTitle));
        assertEquals("王*例(138****0001)", HouseTest.cell(a, 0, R.id.tvUser));
        assertEquals("业主", HouseTest.cell(a, 0, R.id.tvIdentity));
        assertEquals("入住时间: 2024-03-05", HouseTest.cell(a, 1, R.id.tvDate));

        // The tap goes to the row's content view rather than the row itself and opens the second
        // member's detail.
        content(row(a, R.id.rcvContent, 1)).performClick();
        MemberDetailActivity d = start(MemberDetailActivity.class, nextStarted(a));
        assertEquals("示例花园1栋101", text(d, R.id.tvHouse));
        assertEquals("李*属", text(d, R.id.tvName));
        assertEquals("138****0002", text(d, R.id.tvPhone));
        // The ID number keeps its first five and last four digits, with four asterisks between.
        assertEquals("11010****2340", text(d, R.id.tvIdcard));
        assertEquals("家属", text(d, R.id.tvIdentity));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tvEdit).getVisibility());
    }

    @Test
    public void addsAMemberWithAFacePhotoChosenInSelectMode() throws Exception {
        loginOwner();
        HouseMemberActivity a = members(2);
        File photo = picture("face.jpg");
        grantPictures();
        click(a, R.id.ivAdd);
        Intent add = nextStarted(a);
        MemberEditActivity e = start(MemberEditActivity.class, add);
        type(e, R.id.etName, "赵租客");
        type(e, R.id.etPhone, "13900000009");
        type(e, R.id.etIdcard, "110101199505053456");
        click(e, R.id.llIdentity);
        // Entry 1 of the identity picker shows as 租客 and is later stored as USERTYPE R.
        pick(1);
        assertEquals("租客", text(e, R.id.tvIdentity));

        click(e, R.id.llFaceUpload);
        // The picker's result Intent is taken from FaceUploadActivity and passed back to the edit
        // screen by hand with receiveResult.
        Intent select = nextStarted(e);
        FaceUploadActivity f = start(FaceUploadActivity.class, select);
        chooseFace(f, "face.jpg");
        Intent picked = shadowOf(f).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        shadowOf(e).receiveResult(select, Activity.RESULT_OK, picked);
        assertEquals("face1.png", UserGlobal.getUser().face); // select mode uploads nothing itself

        click(e, R.id.btnCreate);
        waitUntil(e::isFinishing);
        assertEquals("提交成功", toast());
        // The new user and its house link are the last rows of their tables.
        Map<String, String> user = last("users"), house = last("houses");
        assertEquals("赵租客|13900000009", user.get("USERNAME") + "|" + user.get("MOBILE"));
        // The stored image must match the chosen file byte for byte, so the upload took place when
        // the form was submitted.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backendFile(user.get("IMGPATH")));
        // USERID must be the new user's RID, with UNITID 1, USERTYPE R, STATE N and DEFAULTFLAG F;
        // joining the fields into one string compares them all in a single assertion.
        assertEquals(user.get("RID") + "|1|R|N|F", house.get("USERID") + "|" + house.get("UNITID") + "|"
                + house.get("USERTYPE") + "|" + house.get("STATE") + "|" + house.get("DEFAULTFLAG"));

        // The edit screen's own result code is passed to the member list, which then shows three
        // rows, the new member last.
        shadowOf(a).receiveResult(add, shadowOf(e).getResultCode(), null);
        waitUntil(() -> rows(a, R.id.rcvContent) == 3);
        assertEquals("赵*客(139****0009)", HouseTest.cell(a, 2, R.id.tvUser));
    }

    @Test
    public void editsAMembersPhoneAndUploadsANewFace() throws Exception {
        loginOwner();
        HouseMemberActivity a = members(2);
        // Child 0 of the row's menu is the edit entry; child 1 is delete, as used in
        // deletesAMemberAfterConfirming.
        menu(row(a, R.id.rcvContent, 1)).getChildAt(0).performClick(); // 编辑
        // idle() runs pending work, so the menu click has started the edit screen before its
        // Intent is read.
        idle();
        MemberEditActivity e = start(MemberEditActivity.class, nextStarted(a));
        // In edit mode btnCreate is hidden and btnEdit saves.
        assertEquals(View.GONE, e.findViewById(R.id.btnCreate).getVisibility());
        assertEquals("13800000002", text(e, R.id.etPhone));
        type(e, R.id.etPhone, "13900000002");
        click(e, R.id.btnEdit);
        waitUntil(() -> "修改成功".equals(toast()));
        // The new phone is read back from the second houses row, the member shown in list row 1.
        assertEquals("13900000002", Backend.state().get("houses").get(1).get("MOBILE"));

        File photo = picture("new.jpg");
        click(e, R.id.llFaceUpload);
        Intent select = nextStarted(e);
        // The member's current face is handed to the picker as EXTRA_FACE_DEF.
        assertEquals("face2.png", select.getStringExtra(FaceUploadActivity.EXTRA_FACE_DEF));
        // The picker is not driven here: a result carrying the photo path under "result" is
        // delivered directly, and the edit screen then uploads it itself, unlike the select mode
        // used when adding.
        shadowOf(e).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("result", photo.getAbsolutePath()));
        waitUntil(() -> "上传成功".equals(toast()));
        String face = Backend.state().get("users").get(1).get("IMGPATH");
        assertNotEquals("face2.png", face);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backendFile(face));
        // After a change the edit screen marks its own result RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
    }

    @Test
    public void deletesAMemberAfterConfirming() {
        loginOwner();
        HouseMemberActivity a = members(2);
        menu(row(a, R.id.rcvContent, 1)).getChildAt(1).performClick(); // 删除
        idle();
        // The latest dialog is the delete confirmation, and tvConfirm accepts it.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tvConfirm).performClick();
        waitUntil(() -> rows(a, R.id.rcvContent) == 1);
        // The member's house row is kept and marked STATE D, not removed.
        assertEquals("D", Backend.state().get("houses").get(1).get("STATE"));
        assertEquals("王*例(138****0001)", HouseTest.cell(a, 0, R.id.tvUser));
    }

    @Test
    public void uploadsMyFacePhoto() throws Exception {
        loginOwner();
        File photo = picture("me.jpg");
        grantPictures();
        // Started directly with the owner's current face rather than from a member screen, so the
        // upload happens inside FaceUploadActivity.
        FaceUploadActivity f = start(FaceUploadActivity.class, new Intent(RuntimeEnvironment.getApplication(), FaceUploadActivity.class)
                .putExtra(FaceUploadActivity.EXTRA_FACE_DEF, "face1.png"));
        chooseFace(f, "me.jpg");
        waitUntil(() -> f.findViewById(R.id.llSuccess).getVisibility() == View.VISIBLE);
        assertEquals("上传成功", toast());
        String face = Backend.state().get("users").get(0).get("IMGPATH");
        // reLoad reads the stored user again, and its face must match the backend row.
        assertEquals(face, UserGlobal.reLoad().face);
        assertNotEquals("face1.png", face);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backendFile(face));
    }
}
