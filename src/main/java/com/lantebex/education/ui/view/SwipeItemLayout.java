package com.lantebex.education.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A list row holding a front view and, to its right, a back view (such as a delete button) that a
 * left swipe reveals. SwipeListView drives the swipe. A null interpolator uses Scroller's default.
 */
public class SwipeItemLayout extends ViewGroup {
    private View front;
    private View back;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;
    private Scroller scroller;

    public SwipeItemLayout(View front, View back, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(front.getContext());
        this.front = front;
        this.back = back;
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        scroller = new Scroller(getContext());
        addView(front);
        addView(back);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        front.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = front.getMeasuredHeight();
        back.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        front.layout(0, 0, width, front.getMeasuredHeight());
        back.layout(width, 0, width + back.getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Shows x pixels of the back view, kept between closed and fully open.
     */
    void drag(int x) {
        scroller.forceFinished(true);
        scrollTo(Math.max(0, Math.min(x, back.getMeasuredWidth())), 0);
    }

    /**
     * Animates to fully open or fully closed.
     */
    void settle(boolean open) {
        scroller = new Scroller(getContext(), open ? openInterpolator : closeInterpolator);
        scroller.startScroll(getScrollX(), 0, (open ? back.getMeasuredWidth() : 0) - getScrollX(), 0);
        invalidate();
    }

    boolean isOpenedHalf() {
        return getScrollX() > back.getMeasuredWidth() / 2;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
