// Stand-in for MPAndroidChart 2.x (not served here): the x labels and the data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<String> mXVals;
    protected List<T> mDataSets;

    public ChartData(List<String> xVals, List<T> sets) {
        mXVals = xVals;
        mDataSets = sets;
    }

    public ChartData(List<String> xVals, T set) {
        this(xVals, new ArrayList<T>());
        mDataSets.add(set);
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    /**
     * The maximum starts at 0, so data that is all negative gives 0, while MPAndroidChart's
     * maximum can be negative.
     */
    public float getYMax() {
        float max = 0;
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        return max;
    }
}
