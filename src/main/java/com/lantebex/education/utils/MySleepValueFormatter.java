package com.lantebex.education.utils;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class MySleepValueFormatter implements YAxisValueFormatter {
    private Context context;

    public MySleepValueFormatter(Context context) {
        this.context = context;
    }

    /**
     * After truncation to int, 1 and 2 get the two state labels; 0 and every other value get an
     * empty label.
     */
    @Override
    public String getFormattedValue(float yValue, YAxis paramYAxis) {
        String y = "";
        switch (((int) yValue)) {
            case 1:
                y = "醒着";
                break;
            case 2:
                y = "睡眠";
                break;
            case 0:
                y = "";
                break;
        }
        return y ;
    }
}
