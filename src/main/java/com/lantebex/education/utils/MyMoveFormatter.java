/*
 * Y-axis label formatter for MPAndroidChart that shows text only at the axis values 50, 150 and
 * 250 and leaves every other value blank.
 */
package com.lantebex.education.utils;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class MyMoveFormatter implements YAxisValueFormatter {
    private Context context;

    public MyMoveFormatter(Context context) {
        this.context = context;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        String label = "";
        // The cast truncates, so 50.9 still gets the 休息 label while 49.9 gets an empty one.
        int current = (int) value;
        if (current == 50) {
            label = "休息";
        } else if (current == 150) {
            label = "学习";
        } else if (current == 250) {
            label = "运动";
        }
        return label;
    }
}
