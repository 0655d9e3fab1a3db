// Stand-in for MPAndroidChart 2.x (not served here): the x axis settings.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public XAxisPosition position = XAxisPosition.TOP;
    public boolean avoidFirstLastClipping;
    // -1: chosen by the chart.
    public int labelsToSkip = -1;

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public void setLabelsToSkip(int count) {
        labelsToSkip = Math.max(0, count);
    }
}
