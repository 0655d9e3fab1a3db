/*
 * Draws a row of page dots for a ViewPager and moves the filled dot as the pager reports scrolls
 * and selections. setViewPager registers this view as the pager's page-change listener.
 * onPageScrolled and onPageSelected update currentPage, pageOffset and snapPage and redraw, and
 * each callback is then forwarded to the optional outside listener. setViewPager must be called
 * before setCurrentItem, which drives the pager directly.
 */
package com.lantebex.education.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the bound ViewPager, the current page's dot filled. With snap the filled dot
 * jumps when a page is selected; without it, it follows the swipe.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private boolean snap;
    private int currentPage;
    private int snapPage;
    private float pageOffset;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels; dot centres are three radii apart, leaving a gap of one radius between
        // dots.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits one dot plus the vertical padding and one pixel, while the width takes what
        // the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 1, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float step = radius * 3;
        // Centres the row: with width 100, radius 4 and 3 dots, the step is 12 and the dots sit at
        // 38, 50 and 62.
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        // Every dot is painted half-transparent white first, then the current one is painted over
        // in opaque white.
        paint.setColor(0x80FFFFFF);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, paint);
        }
        // Without snap the dot moves between pages during a swipe: page 1 at offset 0.5 draws at
        // 1.5, halfway to the next dot.
        float current = snap ? snapPage : currentPage + pageOffset;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(left + current * step, cy, radius, paint);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = snapPage = pager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager pager, int initialPosition) {
        setViewPager(pager);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        // Both positions are set so the filled dot moves at once in either mode.
        currentPage = snapPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        snapPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
