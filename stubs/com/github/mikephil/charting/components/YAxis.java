// Stand-in for MPAndroidChart 2.x (not served here): a y axis's settings and its labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    // NaN: taken from the data.
    public float customAxisMax = Float.NaN;
    public float minWidth;
    public float granularity = 1f;
    public boolean drawZeroLine;
    public YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private YAxisValueFormatter formatter;

    public void setAxisMaxValue(float max) {
        customAxisMax = max;
    }

    // The lowest value is then taken from the data; this stand-in starts every axis at 0.
    public void resetAxisMinValue() {
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public void setPosition(YAxisLabelPosition pos) {
        position = pos;
    }

    public void setValueFormatter(YAxisValueFormatter f) {
        formatter = f;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public String getFormattedLabel(float value) {
        if (formatter != null) {
            return formatter.getFormattedValue(value, this);
        }
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
