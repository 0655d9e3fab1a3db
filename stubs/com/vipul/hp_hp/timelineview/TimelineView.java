// Stand-in for the timelineview library (a drawing widget, not rebuilt): a timeline marker with its line halves.
package com.vipul.hp_hp.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    // Line types, as in the library.
    public static final int NORMAL = 0, BEGIN = 1, END = 2, ONLYONE = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean startLine = true, endLine = true;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public static int getTimeLineViewType(int position, int total) {
        if (total == 1) {
            return ONLYONE;
        } else if (position == 0) {
            return BEGIN;
        } else if (position == total - 1) {
            return END;
        }
        return NORMAL;
    }

    // The first item has no line above its marker, the last none below.
    public void initLine(int viewType) {
        startLine = viewType != BEGIN && viewType != ONLYONE;
        endLine = viewType != END && viewType != ONLYONE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f, y = getHeight() / 2f, r = Math.min(x, y) / 2;
        if (startLine) {
            canvas.drawLine(x, 0, x, y - r, paint);
        }
        if (endLine) {
            canvas.drawLine(x, y + r, x, getHeight(), paint);
        }
        canvas.drawCircle(x, y, r, paint);
    }
}
