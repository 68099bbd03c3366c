/*
 * Covers door opening, switching between communities, and the paged opening records, all against
 * the backend's "houses" and "openings" lists. Each test logs in as the owner and reads lock names
 * or record types from the rows of R.id.rcvContent. Backend maps are edited mid-test to simulate
 * changes made elsewhere. The records test adds ten swipe-card copies of the first seeded opening
 * so that paging reaches a second page and then an empty load.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mirivo.home.activity.ImagePreviewActivity;
import com.mirivo.home.activity.OpenDoorActivity;
import com.mirivo.home.activity.OpenRecordActivity;
import com.mirivo.home.base.Http;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

public class DoorTest extends AppTestBase {
    private static String lock(OpenDoorActivity a, int pos) {
        return ((TextView) row(a, R.id.rcvContent, pos).findViewById(R.id.tvLockName)).getText().toString();
    }

    @Test
    public void opensADoorAndSwitchesCommunity() {
        loginOwner();
        Backend.state().get("houses").get(2).put("STATE", "N"); // the owner's house in 阳光小区 is verified too
        OpenDoorActivity a = start(OpenDoorActivity.class);
        waitUntil(() -> rows(a, R.id.rcvContent) == 2);
        assertEquals("南门", lock(a, 0));
        assertEquals("1栋1单元门", lock(a, 1));

        // Each successful opening appends a record carrying its lock name. The seed holds two
        // records, so the count becomes 3 after this opening, and the throttled tap that follows
        // adds nothing.
        row(a, R.id.rcvContent, 1).performClick();
        waitUntil(() -> "开门成功".equals(toast()));
        List<Map<String, String>> openings = Backend.state().get("openings");
        assertEquals("1栋1单元门", openings.get(openings.size() - 1).get("LOCKNAME"));
        row(a, R.id.rcvContent, 0).performClick(); // within 2 s of the last opening
        assertEquals("操作太频繁，请稍后再试", toast());
        assertEquals(3, openings.size());

        // Tapping the title offers the communities. pick(1) selects the second one, and the list
        // reloads with that community's locks.
        click(a, R.id.tvTitle);
        pick(1);
        assertEquals("阳光小区", text(a, R.id.tvTitle));
        waitUntil(() -> rows(a, R.id.rcvContent) == 2 && "东门".equals(lock(a, 0)));
        assertEquals("A栋大门", lock(a, 1));
    }

    @Test
    public void refusedOpeningShowsTheBackendMessageAndAllowsARetry() {
        loginOwner();
        OpenDoorActivity a = start(OpenDoorActivity.class);
        waitUntil(() -> rows(a, R.id.rcvContent) == 2);
        Backend.state().get("houses").get(0).put("STATE", "D"); // the house was taken away meanwhile
        row(a, R.id.rcvContent, 0).performClick();
        waitUntil(() -> "没有该门禁的开门权限".equals(toast()));
        // A refusal does not start the throttle, so this tap opens again at once. The openings
        // list stays at the seed's two records, because refused attempts store nothing.
        row(a, R.id.rcvContent, 0).performClick();
        assertEquals("开门中,请稍后...", toast()); // not throttled after a refusal
        waitUntil(() -> "没有该门禁的开门权限".equals(toast()));
        assertEquals(2, Backend.state().get("openings").size());
    }

    @Test
    public void recordsArePagedUntil204AndAPhotoOpensThePreview() {
        loginOwner();
        // Each copy gets its own RID and TYPE "S". Together with the two seeded records this makes
        // twelve: the first page shows ten, the next load shows the remaining two, and a third
        // load yields "没有更多数据".
        for (int i = 0; i < 10; i++) {
            Map<String, String> r = new HashMap<>(Backend.state().get("openings").get(0));
            r.put("RID", "9" + i);
            r.put("TYPE", "S");
            Backend.state().get("openings").add(r);
        }
        OpenRecordActivity a = start(OpenRecordActivity.class);
        waitUntil(() -> rows(a, R.id.rcvContent) == 10);
        assertEquals("刷卡开门", ((TextView) row(a, R.id.rcvContent, 0).findViewById(R.id.tvType)).getText().toString());
        loadMore(a, R.id.srlRefresh);
        waitUntil(() -> rows(a, R.id.rcvContent) == 12);
        View last = row(a, R.id.rcvContent, 11); // the oldest: the seed's face opening
        assertEquals("人脸识别", ((TextView) last.findViewById(R.id.tvType)).getText().toString());
        loadMore(a, R.id.srlRefresh);
        waitUntil(() -> "没有更多数据".equals(toast()));
        assertEquals(12, rows(a, R.id.rcvContent));

        // The photo icon starts ImagePreviewActivity with a one-item "list" extra, made of
        // Http.FILE_URL plus the file name. The preview's back button finishes it.
        last.findViewById(R.id.ivIcon).performClick();
        Intent preview = nextStarted(a);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Http.FILE_URL + "open1.png", preview.getStringArrayListExtra("list").get(0));
        ImagePreviewActivity p = start(ImagePreviewActivity.class, preview);
        assertEquals(1, ((ViewPager) p.findViewById(R.id.view_pager)).getAdapter().getCount());
        click(p, R.id.ivBack);
        assertTrue(p.isFinishing());
    }
}
