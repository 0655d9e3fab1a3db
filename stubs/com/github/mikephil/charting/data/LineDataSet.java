// Stand-in for MPAndroidChart 2.x (not served here): a line's entries and look.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * The circle and cubic settings are only stored, and lines are drawn straight and plain, unlike
 * MPAndroidChart.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public boolean drawCircles = true;
    public boolean drawCubic;
    public float cubicIntensity = 0.2f;
    public int circleColor = Color.rgb(140, 234, 255);
    public int circleColorHole = Color.WHITE;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }

    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleColorHole(int color) {
        circleColorHole = color;
    }
}
