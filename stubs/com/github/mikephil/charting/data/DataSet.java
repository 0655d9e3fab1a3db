// Stand-in for MPAndroidChart 2.x (not served here): a list of entries with its colour and value-text settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mYVals;
    private int color = Color.rgb(140, 234, 255);
    public boolean drawValues = true;
    public int valueTextColor = Color.BLACK;
    public float valueTextSize = 17f;

    /**
     * The label is dropped here, while MPAndroidChart keeps it for the legend.
     */
    public DataSet(List<T> yVals, String label) {
        mYVals = yVals;
    }

    @Override
    public int getEntryCount() {
        return mYVals.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
