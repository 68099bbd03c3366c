/*
 * Checks MainActivity's four tab fragments: the door tab's ads, notices and push registration, the
 * screen each entry opens, and that a recreated activity shows a single tab. tab finds a
 * fragment's view by class in the support fragment manager. opens clicks a view inside that tab
 * and passes on to opened, which waits through awaitStarted for the next started intent and
 * asserts its target class. Entries that start their screen only after an HTTP answer still pass
 * this way.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.mirivo.home.activity.*;
import com.mirivo.home.fragment.MainDoorFragment;
import com.mirivo.home.fragment.MainMineFragment;
import com.mirivo.home.fragment.MainServiceFragment;
import com.mirivo.home.fragment.MainSmartLiveFragment;
import com.mirivo.home.vo.RsHousing;
import com.mirivo.home.vo.UserGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

public class MainTabsTest extends AppTestBase {
    @Test
    public void doorTabShowsAdsAndNoticesAndRegistersPush() {
        loginOwner();
        MainActivity main = start(MainActivity.class);
        View door = tab(main, MainDoorFragment.class);
        ViewFlipper ticker = door.findViewById(R.id.flipperNtf);
        // The wait covers both the saved push flag and the ticker leaving its "暂无公告" placeholder,
        // because these two steps finish independently.
        waitUntil(() -> UserGlobal.getUser().pushLogin && !"暂无公告".equals(shown(ticker)));
        assertEquals("电梯年检公告", shown(ticker));
        assertTrue(UserGlobal.reLoad().pushLogin);
        assertEquals("1", Backend.state().get("pushes").get(0).get("ALIAS"));
        assertEquals("示例花园", ((TextView) door.findViewById(R.id.tvCurHouse)).getText().toString());

        ViewGroup banner = door.findViewById(R.id.pagerBanner);
        waitUntil(() -> banner.getChildCount() >= 2);
        banner.getChildAt(1).performClick(); // the ad without a link opens nothing
        idle();
        assertNull(nextStarted(main));
        // The first ad has a link and opens WebViewActivity with that link as its "url" extra.
        banner.getChildAt(0).performClick();
        Intent web = opened(main, WebViewActivity.class);
        assertEquals("https://example.com/mirivo/ad1", web.getStringExtra("url"));

        // Tapping the ticker opens the detail of the notice currently shown, which here is the
        // elevator inspection.
        ticker.performClick();
        NoticeDetailActivity notice = start(NoticeDetailActivity.class, opened(main, NoticeDetailActivity.class));
        assertTrue(text(notice, R.id.tvContent).contains("1栋电梯将于5月25日进行年检"));
        // Advancing the main looper by five seconds lets the ticker flip to the next notice.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("停水通知：5月20日9:00-12:00", shown(ticker));
    }

    /** The notice the ticker shows now. */
    private static String shown(ViewFlipper ticker) {
        return ((TextView) ticker.getCurrentView()).getText().toString();
    }

    @Test
    public void eachTabEntryOpensItsScreen() {
        loginOwner();
        MainActivity main = start(MainActivity.class);
        View door = tab(main, MainDoorFragment.class);
        opens(main, door, R.id.llOpenDoor, OpenDoorActivity.class);
        opens(main, door, R.id.llVisitorAuth, VisitorAuthListActivity.class);
        opens(main, door, R.id.ivDoorAlarm, CallRecordActivity.class);
        opens(main, door, R.id.tvCurHouse, HouseListActivity.class);

        click(main, R.id.navService);
        View service = tab(main, MainServiceFragment.class);
        opens(main, service, R.id.llRepair, RepairListActivity.class);
        opens(main, service, R.id.llCall, CallServiceActivity.class);
        opens(main, service, R.id.llAdvice, AdviceListActivity.class);
        opens(main, service, R.id.ivDoorAlarm, CallRecordActivity.class);
        // The "more" entry starts no screen and only toasts "敬请期待！".
        service.findViewById(R.id.llMore).performClick();
        idle();
        assertEquals("敬请期待！", toast());

        click(main, R.id.navSmartLive);
        View smart = tab(main, MainSmartLiveFragment.class);
        opens(main, smart, R.id.tvCurHouse, HouseListActivity.class);
        opens(main, smart, R.id.ivDoorAlarm, CallRecordActivity.class);

        click(main, R.id.navMine);
        View mine = tab(main, MainMineFragment.class);
        assertEquals("已上传", ((TextView) mine.findViewById(R.id.tvFaceState)).getText().toString());
        opens(main, mine, R.id.ivHead, MineInfoActivity.class);
        opens(main, mine, R.id.llHouseList, HouseListActivity.class);
        // The member entry passes the current house, unit 1, as the "house" extra, and the face
        // entry passes the saved face file name as "EXTRA_FACE_DEF".
        Intent members = opens(main, mine, R.id.llHouseMember, HouseMemberActivity.class);
        assertEquals("1", ((RsHousing.Housing) members.getSerializableExtra("house")).getUNITID());
        Intent face = opens(main, mine, R.id.llFace, FaceUploadActivity.class);
        assertEquals("face1.png", face.getStringExtra("EXTRA_FACE_DEF"));
        opens(main, mine, R.id.llDisturb, DisturbSetActivity.class);
        opens(main, mine, R.id.llAdvice, AdviceListActivity.class);
        opens(main, mine, R.id.llOpenRecord, OpenRecordActivity.class);
        opens(main, mine, R.id.llSetting, SettingActivity.class);
    }

    @Test
    public void recreatedMainScreenShowsOneTab() {
        loginOwner();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The mine tab is selected before recreation. Afterwards exactly one fragment is visible,
        // and it is the door tab.
        click(c.get(), R.id.navMine);
        c.recreate();
        idle();
        int shown = 0;
        // Only visible fragments are counted, so tabs that are kept in the manager but hidden do
        // not count.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown++;
        }
        assertEquals(1, shown);
        assertTrue(tab(c.get(), MainDoorFragment.class).isShown());
    }

    private static View tab(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        // A missing tab fails with its class name here, instead of failing later on a null view.
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    private static Intent opens(MainActivity main, View tab, int id, Class<? extends Activity> cls) {
        tab.findViewById(id).performClick();
        return opened(main, cls);
    }

    /** Waits for the next screen the main activity starts (some wait for an HTTP answer) and checks it. */
    private static Intent opened(MainActivity main, Class<? extends Activity> cls) {
        Intent i = awaitStarted(main);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }
}
