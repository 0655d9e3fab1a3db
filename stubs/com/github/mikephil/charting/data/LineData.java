// Stand-in for MPAndroidChart 2.x (not served here): line chart data.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData(List<String> xVals, List<ILineDataSet> sets) {
        super(xVals, sets);
    }

    public LineData(List<String> xVals, ILineDataSet set) {
        super(xVals, set);
    }
}
