/*
 * Sees touch events before the list does and turns a mostly horizontal drag on a SwipeItemLayout
 * row into drag and settle calls on that row. The row, the down position and startScroll are
 * recorded on ACTION_DOWN and used by the MOVE and UP events of the same gesture.
 */
package com.lantebex.education.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose SwipeItemLayout rows open by a horizontal swipe. A tap on a row, or a touch on
 * another row, closes the open one.
 */
public class SwipeListView extends ListView {
    private SwipeItemLayout touchItem;
    private float downX, downY;
    private int startScroll;
    private boolean swiping;
    private int touchSlop;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                View view = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                // Touching any other row, or empty space, closes the row left open by an earlier
                // gesture.
                if (touchItem != null && touchItem != view) {
                    touchItem.settle(false);
                }
                touchItem = view instanceof SwipeItemLayout ? (SwipeItemLayout) view : null;
                if (touchItem != null) {
                    // Starting from the row's current scroll lets a drag on an already open row
                    // continue from where it is.
                    startScroll = touchItem.getScrollX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The swipe starts only once the horizontal move passes the touch slop and is
                // larger than the vertical move, so vertical scrolling stays with the list.
                if (!swiping && touchItem != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The list and the row stop handling this gesture as a tap or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // A left drag has negative dx and so reveals more: from startScroll 0, dx -50
                    // asks for 50px.
                    touchItem.drag(startScroll - (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Opens fully when more than half of the back view shows, otherwise closes.
                    touchItem.settle(touchItem.isOpenedHalf());
                    return true;
                }
                // A tap reaches the list first, and then the row under it is closed.
                boolean handled = super.dispatchTouchEvent(ev);
                if (touchItem != null) {
                    touchItem.settle(false);
                }
                return handled;
        }
        return super.dispatchTouchEvent(ev);
    }
}
