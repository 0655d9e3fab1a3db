// Stand-in for MPAndroidChart 2.x (not served here): draws a y axis's labels left of the content area.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected YAxis mYAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mMin, mMax;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mYAxis = yAxis;
        mTrans = trans;
        mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void computeAxis(float yMin, float yMax) {
        mMin = yMin;
        mMax = yMax;
    }

    // One label per step: the granularity, or a fifth of the range when that is larger.
    public void renderAxisLabels(Canvas c) {
        // Labels always go left of the content area whatever the axis's label position, and no
        // axis or grid lines are drawn, while MPAndroidChart honours both settings.
        if (!mYAxis.isEnabled() || mMax <= mMin) {
            return;
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize() * density);
        float step = Math.max(mYAxis.granularity, (mMax - mMin) / 5);
        float[] pt = new float[2];
        for (float v = mMin; v <= mMax; v += step) {
            pt[1] = v;
            mTrans.pointValuesToPixel(pt);
            c.drawText(mYAxis.getFormattedLabel(v), mViewPortHandler.contentLeft() - mYAxis.getXOffset() * density,
                    pt[1] + mAxisLabelPaint.getTextSize() / 3, mAxisLabelPaint);
        }
    }
}
