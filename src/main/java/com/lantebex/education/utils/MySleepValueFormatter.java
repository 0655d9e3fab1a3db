/*
 * Y-axis label formatter for MPAndroidChart that names two sleep states by integer value, 1 and 2,
 * and returns an empty label for any other value.
 */
package com.lantebex.education.utils;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class MySleepValueFormatter implements YAxisValueFormatter {
    private Context context;

    public MySleepValueFormatter(Context context) {
        this.context = context;
    }

    @Override
    public String getFormattedValue(float yValue, YAxis yAxis) {
        String label = "";
        // The cast truncates, so 1.8 still gets the 醒着 label; case 0 adds nothing beyond the empty
        // default.
        switch (((int) yValue)) {
            case 1:
                label = "醒着";
                break;
            case 2:
                label = "睡眠";
                break;
            case 0:
                label = "";
                break;
        }
        return label ;
    }
}
