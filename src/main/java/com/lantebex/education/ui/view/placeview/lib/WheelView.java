/*
 * Keeps a single scroll offset in pixels and derives both the drawn rows and the selected index
 * from it. Touches go to a GestureDetector: drags move the offset directly, and flings start the
 * Scroller, whose positions computeScroll applies frame by frame. When a drag ends without a
 * fling, or the Scroller finishes, settle snaps to a whole item and then tells the listener. A
 * non-cyclic wheel clamps the offset to its items, while a cyclic one leaves it unbounded and
 * wraps indexes instead.
 */
package com.lantebex.education.ui.view.placeview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lantebex.education.ui.view.placeview.adapter.WheelAdapter;
import com.lantebex.education.ui.view.placeview.listener.OnItemSelectedListener;

/**
 * Vertical wheel showing five items with the selected one in the middle between two lines. It
 * scrolls by drag and fling, then settles on the nearest item and reports it. A cyclic wheel wraps
 * around; with hide only the selected item is drawn.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private boolean hide;
    // Distance scrolled in px; item n sits in the middle at offset n * itemHeight.
    private int offset;
    private int itemHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Scroller scroller;
    private GestureDetector detector;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the offset and
                // brings later items to the middle.
                setOffset(offset + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Non-cyclic flings stop at the first and last item; cyclic ones get bounds far
                // beyond any real offset.
                int max = cyclic ? Integer.MAX_VALUE / 2 : (getCount() - 1) * itemHeight;
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                // velocityY is negated because an upward fling has negative velocity but must
                // raise the offset, as in onScroll.
                scroller.fling(0, offset, 0, (int) -velocityY, 0, 0, min, max);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Reapplying the current offset clamps it to the new item count.
        setOffset(offset);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setOffset(offset);
    }

    public void setHide(boolean hide) {
        this.hide = hide;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        setOffset(index * itemHeight);
    }

    public int getCurrentItem() {
        int count = getCount();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest row: with 80px rows, offset 130 gives 2. A cyclic wheel wraps
        // negatives, so with 12 items offset -80 gives (-1 % 12 + 12) % 12 = 11.
        int index = Math.round((float) offset / itemHeight);
        return cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void setOffset(int value) {
        offset = cyclic ? value : Math.max(0, Math.min(value, (getCount() - 1) * itemHeight));
        invalidate();
    }

    // Scrolls to the nearest item, or reports it when already there.
    private void settle() {
        // A scroll started here ends in computeScroll, which calls settle again; then target
        // equals offset and the listener fires, so it only hears about an aligned item.
        int target = Math.round((float) offset / itemHeight) * itemHeight;
        if (target != offset) {
            scroller.startScroll(0, offset, 0, target - offset, 200);
            invalidate();
        } else if (listener != null) {
            listener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Settles here unless the detector consumed the release as a fling, whose end
        // computeScroll settles instead.
        if (!detector.onTouchEvent(event)
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float center = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
        if (count == 0) {
            return;
        }
        // first is the row at or just above the middle, and rest is how far past it the offset
        // lies. Example: offset 130 with 80px rows gives first 1 and rest 50, so row 2 is drawn
        // 30px below center and counts as selected, matching getCurrentItem.
        int first = (int) Math.floor((float) offset / itemHeight);
        int rest = offset - first * itemHeight;
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        // k runs from -3 to 3, one row beyond each edge of the five, so rows sliding in are drawn
        // before they fully enter.
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = first + k;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = center + k * itemHeight - rest;
            boolean selected = Math.abs(y - center) < itemHeight / 2f;
            if (hide && !selected) {
                continue;
            }
            paint.setColor(selected ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y + textOffset, paint);
        }
    }
}
