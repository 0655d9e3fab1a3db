// Stand-in for MPAndroidChart 2.x (not served here): bar chart data.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    public BarData(List<String> xVals, BarDataSet set) {
        super(xVals, set);
    }
}
