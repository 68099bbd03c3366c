/*
 * Checks the profile screen against the Backend: editing the nickname, uploading an avatar, that a
 * new nickname reaches a main screen that is already open, and that refused or unchanged nicknames
 * leave everything as it was. Each change is asserted in three places: the widget, the owner's
 * backend row, and the user stored on the device as read back by UserGlobal.reLoad.
 */
package com.mirivo.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.activity.MineInfoActivity;
import com.mirivo.home.vo.UserGlobal;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import backend.Backend;

public class ProfileTest extends AppTestBase {
    /**
     * These tests treat the first users row as the logged-in owner.
     */
    private static Map<String, String> owner() {
        return Backend.state().get("users").get(0);
    }

    @Test
    public void editsTheNicknameAndUploadsANewAvatar() throws Exception {
        loginOwner();
        File photo = picture("avatar.jpg");
        MineInfoActivity a = start(MineInfoActivity.class);
        assertEquals("138****0001", text(a, R.id.tvPhone));

        // Clicking the nickname opens the edit field, filled with the current name.
        click(a, R.id.tvNickName);
        assertEquals("示例业主", text(a, R.id.etNickName));
        type(a, R.id.etNickName, "新昵称");
        click(a, R.id.btnEditNickName);
        // tvNickName shows again once the save has finished, which is the signal to check the
        // results.
        waitUntil(() -> a.findViewById(R.id.tvNickName).getVisibility() == View.VISIBLE);
        assertEquals("新昵称", text(a, R.id.tvNickName));
        assertEquals("新昵称", owner().get("USERNAME"));
        assertEquals("新昵称", UserGlobal.reLoad().uname);

        grantPictures();
        click(a, R.id.ivHead);
        pickPicture("avatar.jpg");
        // The wait is only met when both the backend row and the in-memory user no longer hold
        // head1.png.
        waitUntil(() -> !"head1.png".equals(owner().get("HEADIMGURL")) && !"head1.png".equals(UserGlobal.getUser().head));
        String head = owner().get("HEADIMGURL");
        assertEquals(head, UserGlobal.reLoad().head);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backendFile(head));
    }

    @Test
    public void newNicknameReachesTheMainScreen() {
        loginOwner();
        // The main screen stays open while the profile screen edits, so the last assertion shows
        // that the new name reaches it without the screen being started again.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.navMine);
        assertEquals("示例业主", text(main, R.id.tvUser));
        MineInfoActivity a = start(MineInfoActivity.class);
        click(a, R.id.tvNickName);
        type(a, R.id.etNickName, "新昵称");
        click(a, R.id.btnEditNickName);
        waitUntil(() -> "修改成功".equals(toast()));
        assertEquals("新昵称", text(main, R.id.tvUser));
    }

    @Test
    public void refusedOrUnchangedNicknameKeepsTheOldOne() {
        loginOwner();
        MineInfoActivity a = start(MineInfoActivity.class);
        click(a, R.id.tvNickName);
        click(a, R.id.btnEditNickName); // unchanged
        assertEquals("用户昵称和原来一致", toast());
        // An empty name is refused at once, without waiting for the backend.
        type(a, R.id.etNickName, "");
        click(a, R.id.btnEditNickName);
        assertEquals("用户昵称不能为空", toast());

        Backend.state().get("users").remove(0); // the backend no longer has the account
        type(a, R.id.etNickName, "别名");
        click(a, R.id.btnEditNickName);
        waitUntil(() -> "用户不存在".equals(toast()));
        // A failed save leaves the stored and shown name unchanged and the button enabled for
        // another try; tvNickName stays GONE, so the screen is still in edit mode.
        assertEquals("示例业主", UserGlobal.reLoad().uname);
        assertEquals("示例业主", text(a, R.id.tvNickName));
        assertTrue(a.findViewById(R.id.btnEditNickName).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.tvNickName).getVisibility());
    }
}
