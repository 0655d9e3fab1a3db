// Stand-in for MPAndroidChart 2.x (not served here): turns (x index, value) pairs into pixels in the content area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    protected ViewPortHandler mViewPortHandler;
    private float xMin, deltaX = 1, deltaY = 1, yMin;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        yMin = yChartMin;
    }

    public void pointValuesToPixel(float[] pts) {
        RectF r = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = r.left + (pts[i] - xMin) / deltaX * r.width();
            pts[i + 1] = r.bottom - (pts[i + 1] - yMin) / deltaY * r.height();
        }
    }
}
