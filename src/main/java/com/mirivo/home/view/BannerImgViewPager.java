/*
 * Shows a horizontally paged banner of images loaded by Glide from a list of path strings, with a
 * row of dots drawn over its bottom edge. setImgPath copies the list, refreshes the adapter and
 * restarts a main-thread Handler that advances one page every five seconds until the view leaves
 * the window. With two or more images the adapter reports a huge page count and maps each position
 * back to an image with a modulo, so paging keeps cycling.
 */
package com.mirivo.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirivo.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页图片轮播试图
 *
 */
public class BannerImgViewPager extends ViewPager {

    // 图片地址列表
    private List<String> imgPathList = new ArrayList<>();

    private int indicatorColor = Color.argb(0xb4, 0xff, 0xff, 0xff);
    private int indicatorCheckedColor = Color.argb(0xff, 0xff, 0xff, 0xff);

    // 指示点距离底部多少dp
    private int indicatorToBottom = 8;
    /**
     * Dot radius and the gap between dots, in dp, converted with dip2Px at each draw.
     */
    private int indicatorRadius = 3;
    private int indicatorInterval = 8;

    private static final long SCROLL_INTERVAL = 5000; // 自动滚动间隔
    private static final int MSG_PAGER_SCROLL = 101;

    private Paint paint; // 画点用画笔

    public BannerImgViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false); // 这样才会执行onDraw

        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG); // 消除锯齿

        addOnPageChangeListener(pageChangeListener);
        setAdapter(adapter);
    }

    public BannerImgViewPager(Context context) {
        this(context, null);
    }

    public interface OnItemClkListener {
        void onItemClick(int index);
    }

    private OnItemClkListener listener;

    public void setOnItemClkListener(OnItemClkListener l) {
        listener = l;
    }

    private PagerAdapter adapter = new PagerAdapter() {

        // Holds at most one page view removed by destroyItem, so the next instantiateItem can
        // reuse it instead of inflating.
        private View itemViewCache;

        // With zero images no page is created, which keeps instantiateItem's modulo from dividing
        // by zero; with two or more, the huge count lets swiping go on without reaching an end.
        @Override
        public int getCount() {
            // 只有一张图片不循环，无图片不显示
            return imgPathList.isEmpty()?0:(imgPathList.size()==1?1:Integer.MAX_VALUE);
        }

        // A new image list rebinds every page instead of keeping the old pictures.
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View itemView = (View) object;
            container.removeView(itemView);

            itemViewCache = itemView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView;
            // The cached view is reused only once it has no parent, and the cache is emptied after
            // reuse so one view is never added twice.
            if (itemViewCache != null && itemViewCache.getParent() == null) {
                contentView = itemViewCache;
                itemViewCache = null;
            } else {
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                contentView = inflater.inflate(R.layout.item_banner_img, container, false);
            }
            container.addView(contentView);
            // A reused view keeps its Holder in the tag, so findViewById runs only when a view is
            // first inflated.
            Holder holder = (Holder) contentView.getTag();
            if (holder == null) {
                holder = new Holder(contentView);
                contentView.setTag(holder);
            }
            // 将循环位置映射为实际图片下标
            bindItem(holder, position%imgPathList.size());
            return contentView;
        }

        private void bindItem(final Holder holder, final int position) {
            // The page starts on the placeholder with no picture, so a reused view never shows its
            // previous image while the new one loads.
            holder.ivPlaceHolder.setVisibility(View.VISIBLE);
            holder.ivPic.setVisibility(View.GONE);
            holder.ivPic.setImageResource(0);
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });

            // A reused page drops the load still pending for its previous image.
            Glide.with(getContext()).clear(holder.target);
            // The target is kept on the holder so the next bind of this view can clear it.
            holder.target = Glide.with(getContext()).load(imgPathList.get(position)).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    holder.ivPlaceHolder.setVisibility(View.GONE);
                    holder.ivPic.setVisibility(View.VISIBLE);
                    holder.ivPic.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    holder.ivPlaceHolder.setVisibility(View.VISIBLE);
                    holder.ivPic.setVisibility(View.GONE);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    };

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PAGER_SCROLL) {
                int currentIndex = getCurrentItem();
                // Each tick moves one page right with animation, then schedules the next tick, so
                // a single pending message keeps the cycle going until something removes it.
                int nextIndex = (currentIndex == Integer.MAX_VALUE) ? 0 : currentIndex + 1;
                setCurrentItem(nextIndex, true);
                handler.sendEmptyMessageDelayed(MSG_PAGER_SCROLL, SCROLL_INTERVAL);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting auto-scroll so no tick reaches a detached view; only setImgPath
        // schedules it again.
        handler.removeMessages(MSG_PAGER_SCROLL);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Requests a layout pass, after which the view is drawn again and dispatchDraw reads
            // the new current item for the checked dot.
            requestLayout();
        }

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    private int dip2Px(float dip) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Adding 0.9999 before truncating rounds any fraction up: 3 dp at density 1.5 gives 4.5 +
        // 0.9999, truncated to 5, while an exact 6.0 stays 6.
        return (int) (dip * dm.density + 0.9999f);
    }

    /*
     * 设置图片（地址）列表
     */
    public void setImgPath(List<String> imgPathList) {
        // The caller's list is copied, so later changes to it do not affect the banner; null
        // leaves the banner empty.
        this.imgPathList.clear();
        if (imgPathList != null) {
            this.imgPathList.addAll(imgPathList);
        }
        adapter.notifyDataSetChanged();
        // Removing any pending tick first keeps a single timer and gives the new list a full
        // five-second first interval.
        handler.removeMessages(MSG_PAGER_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_PAGER_SCROLL, SCROLL_INTERVAL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int count = imgPathList.size();
        if (count == 0) {
            return;
        }
        // width
        int w = getWidth();
        // height
        int h = getHeight();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        int radius = dip2Px(indicatorRadius);
        int interval = dip2Px(indicatorInterval);
        // Example at density 2 with 3 images: radius 6, interval 16, total 2*6*3 + 16*2 = 68.
        int totalPointW = 2 * radius * count + interval * (count - 1);
        // Dot centers sit one radius above the bottom inset; at density 2 with no bottom padding,
        // cy = h - 16 - 6 = h - 22.
        int cy = h - paddingBottom - dip2Px(indicatorToBottom) - radius;

        // The ViewPager scrolls its own content, so the canvas here is offset by getScrollX;
        // adding it keeps the dots centered over the visible page.
        int centerX = getScrollX() + (paddingLeft + (w - paddingRight)) / 2;
        int currentIndex = getCurrentItem() % count;

        // With width 1080 and no padding, centerX = 540 and startX = 506; with pointStep = 28 the
        // centers are at 512, 540 and 568.
        int startX = centerX - totalPointW / 2;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 画指示点
        int pointStep = radius * 2 + interval;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentIndex ? indicatorCheckedColor : indicatorColor);
            canvas.drawCircle(startX + radius + i * pointStep, cy, radius, paint);
        }
    }

    /**
     * Per-page view references plus the Glide target of the last load, stored as the page view's
     * tag.
     */
    private static class Holder {

        private View itemView;

        private ImageView ivPic;
        private ImageView ivPlaceHolder;
        private CustomTarget<Drawable> target;

        public Holder(View itemView) {
            this.itemView = itemView;
            ivPic = itemView.findViewById(R.id.ivPic);
            ivPlaceHolder = itemView.findViewById(R.id.ivPlaceHolder);
        }
    }
}
