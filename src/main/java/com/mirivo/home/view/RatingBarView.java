/*
 * Draws a row of five-pointed stars, gold up to the current level and grey after it. setStar
 * clamps the level and redraws. onMeasure asks for 24 dp stars with 6 dp gaps. onDraw fits the
 * star size to the space actually given and builds each outline in the one reused Path.
 */
package com.mirivo.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars, the first level of them filled: the rating a finished repair was given.
 */
public class RatingBarView extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every star so drawing allocates nothing; each star call resets it first.
     */
    private final Path path = new Path();
    private final float dp;
    /**
     * Stays 0 until setStar is called, so a new view shows all stars grey.
     */
    private int level;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    /**
     * @param level     filled stars, kept within 0..5
     * @param animation fade the stars in
     */
    public void setStar(int level, boolean animation) {
        // Out-of-range values are clamped: 7 becomes 5 and -1 becomes 0.
        this.level = Math.max(0, Math.min(COUNT, level));
        if (animation) {
            // The view starts fully transparent and fades back to opaque over 300 ms. Without
            // animation, the current alpha is left as it is.
            setAlpha(0f);
            animate().alpha(1f).setDuration(300);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * dp);
        int gap = (int) (6 * dp);
        // At density 1 the preferred width is 5 * 24 + 4 * 6 = 144 px plus padding. resolveSize
        // then applies the parent's exact or at-most limit.
        setMeasuredDimension(resolveSize(COUNT * size + (COUNT - 1) * gap + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 6 * dp;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        // The star size is the smaller of the height and each star's share of the width after
        // gaps, so stars stay square. For example, a 200 x 24 px view at density 1 gives min(24,
        // (200 - 24) / 5 = 35.2) = 24.
        float size = Math.min(h, (w - (COUNT - 1) * gap) / COUNT);
        // With no usable room, for example zero width, nothing is drawn.
        if (size <= 0) {
            return;
        }
        float cy = getPaddingTop() + h / 2;
        for (int i = 0; i < COUNT; i++) {
            // Stars start at the left padding, and any spare width stays on the right.
            float cx = getPaddingLeft() + i * (size + gap) + size / 2;
            paint.setColor(i < level ? 0xFFFFB400 : 0xFFDDDDDD);
            canvas.drawPath(star(cx, cy, size / 2), paint);
        }
    }

    private Path star(float cx, float cy, float r) {
        path.reset();
        for (int i = 0; i < 10; i++) {
            // Ten vertices alternate between outer radius r and inner radius 0.4r, 36 degrees
            // apart. The first vertex points straight up at -90 degrees.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // Closing the path joins the last inner vertex back to the top point.
        path.close();
        return path;
    }
}
