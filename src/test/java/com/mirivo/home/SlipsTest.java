/*
 * Checks three layout details. The banner pager's indicator dots must stay inside the visible page
 * after paging. A new image list must be mapped onto the current page correctly. The advice type
 * picker's title must be grey and of a sensible size. The banner tests build the pager in a bare
 * activity and lay it out by hand at 480×200 through lay(). They then inspect either what it draws
 * or which child sits at the scroll position.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirivo.home.activity.AdviceCreateActivity;
import com.mirivo.home.view.BannerImgViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlipsTest extends AppTestBase {
    @Test
    public void bannerDotsStayOnScreenOnTheSecondPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BannerImgViewPager pager = new BannerImgViewPager(host);
        host.setContentView(pager, new ViewGroup.LayoutParams(480, 200)); // it pages only when attached
        pager.setImgPath(Arrays.asList("a.png", "b.png"));
        // The pager is measured and laid out only after the image list is set, so its pages exist
        // before paging.
        lay(pager);
        // false jumps straight to page index 1 with no smooth scroll, so scrollX settles without
        // animation.
        pager.setCurrentItem(1, false);
        idle();
        final List<float[]> circles = new ArrayList<>();
        // This Canvas records each circle's centre x and radius instead of drawing it; all other
        // drawing still goes into the bitmap.
        pager.draw(new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float r, Paint paint) {
                circles.add(new float[] {cx, r});
            }
        });
        int left = pager.getScrollX();
        // Page 2 starts at x = 480 in scroll coordinates, so a dot is only on screen when it lies
        // within [scrollX, scrollX + 480].
        assertTrue("not on page 2: scrollX " + left, left >= 480);
        // Two images give two dots.
        assertEquals(2, circles.size());
        for (float[] c : circles) {
            assertTrue("dot at " + c[0] + " outside [" + left + ", " + (left + 480) + "]",
                    c[0] - c[1] >= left && c[0] + c[1] <= left + 480);
        }
    }

    @Test
    public void bannerPagesFollowANewImageList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BannerImgViewPager pager = new BannerImgViewPager(host);
        host.setContentView(pager, new ViewGroup.LayoutParams(480, 200));
        List<Integer> clicked = new ArrayList<>();
        pager.setOnItemClkListener(clicked::add);
        pager.setImgPath(Arrays.asList("a.png", "b.png"));
        // Item 2 is selected while two images are loaded; after the list grows to three, that
        // position must show the third image.
        pager.setCurrentItem(2, false);
        lay(pager);
        pager.setImgPath(Arrays.asList("c.png", "d.png", "e.png"));
        lay(pager);
        // The child whose left edge equals scrollX is the page on screen, and clicking it reports
        // its image index to the listener.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        assertEquals(Arrays.asList(2), clicked); // page 3 now shows the third image, e.png
    }

    /**
     * Runs pending main-looper work, then forces an exact 480×200 measure and layout at the
     * origin, the size every banner assertion assumes.
     */
    private static void lay(View v) {
        idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 200);
    }

    @Test
    public void pickerTitleIsGreyAtANormalSize() {
        loginOwner();
        AdviceCreateActivity a = start(AdviceCreateActivity.class);
        click(a, R.id.tvType);
        // The type picker opens as a dialog, so the test waits until the latest dialog is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, "请选择", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the picker carries the title text.
        assertEquals(1, found.size());
        TextView title = (TextView) found.get(0);
        assertEquals(a.getResources().getColor(R.color.color_808080), title.getCurrentTextColor());
        // 40sp is converted with the display's scaled density: at a scale of 1 it is 40px, and the
        // title must be smaller than that.
        float maxPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, a.getResources().getDisplayMetrics());
        assertTrue("title size " + title.getTextSize(), title.getTextSize() > 0 && title.getTextSize() < maxPx);
    }
}
