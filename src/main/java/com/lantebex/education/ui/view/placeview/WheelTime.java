package com.lantebex.education.ui.view.placeview;

import android.view.View;

import com.lantebex.education.R;
import com.lantebex.education.ui.view.placeview.adapter.ArrayWheelAdapter;
import com.lantebex.education.ui.view.placeview.lib.WheelView;
import com.lantebex.education.ui.view.placeview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Year, month and day wheels (wv_year, wv_month, wv_day) inside the given view. The day wheel
 * follows the chosen month's length.
 */
public class WheelTime {
    public enum Type {
        YEAR_MONTH_DAY
    }

    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;

    public WheelTime(View view, Type type) {
        wv_year = (WheelView) view.findViewById(R.id.wv_year);
        wv_month = (WheelView) view.findViewById(R.id.wv_month);
        wv_day = (WheelView) view.findViewById(R.id.wv_day);
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setDays(wv_day.getCurrentItem());
            }
        };
        wv_year.setOnItemSelectedListener(listener);
        wv_month.setOnItemSelectedListener(listener);
    }

    /**
     * The month is 1-based (1 = January), the form getTime writes, so a date read back from
     * getTime with Calendar.MONTH + 1 opens unchanged.
     */
    public void setPicker(int year, int month, int day) {
        wv_year.setAdapter(new ArrayWheelAdapter<Integer>(range(START_YEAR, END_YEAR)));
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month.setAdapter(new ArrayWheelAdapter<Integer>(range(1, 12)));
        wv_month.setCurrentItem(Math.max(month, 1) - 1);
        setDays(day - 1);
    }

    public void setCyclic(boolean cyclic) {
        wv_year.setCyclic(cyclic);
        wv_month.setCyclic(cyclic);
        wv_day.setCyclic(cyclic);
    }

    /**
     * The chosen date as "yyyy-MM-dd".
     */
    public String getTime() {
        int month = wv_month.getCurrentItem() + 1;
        int day = wv_day.getCurrentItem() + 1;
        return (START_YEAR + wv_year.getCurrentItem()) + "-" + (month < 10 ? "0" : "") + month
                + "-" + (day < 10 ? "0" : "") + day;
    }

    // Fills the day wheel for the chosen year and month and selects dayIndex, kept within it.
    private void setDays(int dayIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        wv_day.setAdapter(new ArrayWheelAdapter<Integer>(range(1, days)));
        wv_day.setCurrentItem(Math.max(0, Math.min(dayIndex, days - 1)));
    }

    private static ArrayList<Integer> range(int from, int to) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }
}
