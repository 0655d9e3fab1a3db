/*
 * Draws one student's movement and sleep data into three charts and switches between a day, a week
 * and a month range with the show_type radio group. onCreateView binds the views, hooks the radio
 * listener, picks the student, styles the charts and checks the day button. That check runs
 * changeChart and then setData, which rebuilds the x labels and either redraws cached entries or
 * starts a Retrofit request. Each request's callback turns half-hour items into entries, in
 * initDayEntry for the day or in resetData for the week and month, and draws them through
 * updateMoveChart and updateChart. The axis ceilings maxMoveDay and maxMoveWeek are state shared
 * across loads and only ever grow.
 */
package com.lantebex.education.ui.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.MoveDay;
import com.lantebex.education.mode.MoveHour;
import com.lantebex.education.mode.Student;
import com.lantebex.education.mode.User;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.MoveHourResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.RoleActivity;
import com.lantebex.education.utils.ACache;
import com.lantebex.education.utils.DateUtils;
import com.lantebex.education.utils.MySleepValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows movement and sleep charts for one student over a day, week or month, chosen by the
 * show_type radio group. Entries are kept per range, so each range is fetched once for the life of
 * the view, unless its answer comes while another range is chosen.
 */
public class HealthFragemt extends Fragment {

    /**
     * Bar chart of the day's 49 slot states, 0, 1 or 2; changeChart shows it only for the day
     * range.
     */
    @Bind(R.id.sleep_chart)
    BarChart sleepChart;
    /**
     * Movement line, drawn for every range.
     */
    @Bind(R.id.move_chart)
    LineChart moveChart;
    /**
     * Sleep line for the week and month ranges; it is hidden for the day range.
     */
    @Bind(R.id.sleep_chart2)
    LineChart sleepChart2;
    /**
     * initData checks this button to trigger the first load.
     */
    @Bind(R.id.chart_move_day)
    RadioButton showDay;
    @Bind(R.id.show_type)
    RadioGroup showType;

    /**
     * Set once in initData from the chosen student and sent with every request.
     */
    private int studentId;

    /**
     * Built in initView and used by getXValue for the day labels, so it must exist before the
     * first changeChart.
     */
    private DecimalFormat format;

    /**
     * Half-hour slots in a day; loops run from 0 to X_DAY inclusive, so the day has 49 points and
     * 49 labels.
     */
    private static final int X_DAY = 48;

    /**
     * Loops run from 0 to 6 inclusive, giving seven days that end today.
     */
    private static final int X_WEEK = 6;

    /**
     * Loops run from 0 to 30 inclusive, giving 31 days that end today.
     */
    private static final int X_MONTH = 30;

    /**
     * Y ceiling for the day range, raised in initDayEntry whenever a slot exceeds it.
     */
    private int maxMoveDay = 110;

    /**
     * Y ceiling shared by the week and month ranges, raised in resetData.
     */
    private int maxMoveWeek = 110;

    /**
     * Cached day entries; setData treats an empty list as not yet loaded.
     */
    private ArrayList<Entry> entryDayM = new ArrayList<>();

    private List<Integer> daySleeps = new ArrayList<>();

    /**
     * Per-day movement sums for the week, indexed 0 to 6 to match xValues.
     */
    private ArrayList<Entry> entryWeekM = new ArrayList<>();

    /**
     * Per-day sleep sums for the week, paired index for index with entryWeekM.
     */
    private ArrayList<Entry> entryWeekS = new ArrayList<>();

    private ArrayList<Entry> entryMonthM = new ArrayList<>();

    private ArrayList<Entry> entryMonthS = new ArrayList<>();

    /**
     * Labels for the range last chosen; entries use positions in this list as their x index, and
     * both line charts build their data from it.
     */
    private ArrayList<String> xValues = new ArrayList<>();


    /**
     * bind must run before initView touches showType, and initView must run before initData so
     * that checking the day button reaches the listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_old, null);
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void testData() {
        Random ra = new Random();
        for (int i = 0; i < X_DAY; i++) {
            MoveHour moveHour = new MoveHour();
            int k = ra.nextInt(2)+1;
            moveHour.setCalValue(0);
            daySleeps.add(1);
        }
        for (int i = 0; i < X_WEEK; i++) {
            MoveDay moveDay = new MoveDay();
            moveDay.setTimeDay(1);
            moveDay.setCalValue(0);
        }
        for (int i = 0; i < X_MONTH; i++) {
            MoveDay moveDay = new MoveDay();
            moveDay.setTimeDay(1);
            moveDay.setCalValue(0);
        }
    }

    /**
     * Unbinding nulls the bound fields; pending callbacks test moveChart for null to skip drawing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initView() {
        format = new DecimalFormat("00.00");
        showType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeChart(checkedId);
            }
        });
    }

    /**
     * The host must be a BaseActivity, and the saved index, 0 by default, must fall inside the
     * user's student list, or the cast or the get throws.
     */
    private void initData() {
        int index = JUtils.getSharedPreference().getInt(XLConstants.BABY_INDEX, 0);
        User user = ((BaseActivity) getActivity()).getUserData();
        studentId = user.getStudents().get(index).getStudentId();
        initChart();
        // Checking the button fires the listener from initView, which starts the first day fetch
        // with the charts already styled by initChart.
        showDay.setChecked(true);
    }

    private void initChart(){
        moveChart.animateXY(500, 500);
        moveChart.setDescription(null);
        moveChart.setDrawBorders(false);//decide show border
        moveChart.setScaleEnabled(false);
        moveChart.setTouchEnabled(false);
        moveChart.setDrawBorders(false);
        moveChart.getLegend().setEnabled(false);
        moveChart.setDoubleTapToZoomEnabled(false);
        moveChart.setGridBackgroundColor(Color.WHITE);

        // X坐标轴
        XAxis x = moveChart.getXAxis();
        // 设置时间坐标轴显示在底部
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 不绘制网格线
        x.setDrawGridLines(false);
        x.setDrawAxisLine(false);
        x.setTextColor(Color.GRAY);
        x.setAvoidFirstLastClipping(true);


        // 左Y轴
        YAxis leftY = moveChart.getAxisLeft();
        // 不绘制网格线
        leftY.setDrawGridLines(false);
        leftY.setDrawAxisLine(false);
        // Matches the initial maxMoveDay and maxMoveWeek.
        leftY.setAxisMaxValue(110);
        leftY.setTextColor(Color.GRAY);
        leftY.setEnabled(false);
        // 右Y轴
        YAxis rightY = moveChart.getAxisRight();
        rightY.setEnabled(false);
        //柱状图
        sleepChart.animateXY(500, 500);
        sleepChart.setDescription(null);
        sleepChart.setDrawBorders(false);//decide show border
        sleepChart.setTouchEnabled(false);
        sleepChart.getLegend().setEnabled(false);
        sleepChart.setGridBackgroundColor(Color.WHITE);

        // X坐标轴
        x = sleepChart.getXAxis();
        x.setDrawAxisLine(false);
        x.setDrawGridLines(false);
        x.setTextColor(Color.GRAY);
        // With 49 labels where each hour appears twice, skipping 7 shows index 0, 8, 16 and so on,
        // that is 00:00, 04:00, 08:00.
        x.setLabelsToSkip(7);
        x.setAvoidFirstLastClipping(true);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 左Y轴
        leftY = sleepChart.getAxisLeft();
        leftY.setDrawAxisLine(false);
        leftY.setDrawGridLines(false);
        leftY.setTextColor(Color.GRAY);
        leftY.setEnabled(true);
        leftY.setDrawZeroLine(true);
        leftY.setValueFormatter(new MySleepValueFormatter(getActivity()));
        // Bars hold 0, 1 or 2 from initDayEntry, so 2.5 keeps the top bar below the edge;
        // MySleepValueFormatter supplies the axis labels.
        leftY.setAxisMaxValue(2.5f);
        // 右Y轴
        rightY = sleepChart.getAxisRight();
        rightY.setEnabled(false);
        //睡眠情况 折线

        sleepChart2.animateXY(500, 500);
        sleepChart2.setDescription(null);
        sleepChart2.setDrawBorders(false);//decide show border
        sleepChart2.setScaleEnabled(false);
        sleepChart2.setTouchEnabled(false);
        sleepChart2.setDrawBorders(false);
        sleepChart2.getLegend().setEnabled(false);
        sleepChart2.setDoubleTapToZoomEnabled(false);
        sleepChart2.setGridBackgroundColor(Color.WHITE);

        // X坐标轴
        x = sleepChart2.getXAxis();
        // 设置时间坐标轴显示在底部
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 不绘制网格线
        x.setDrawGridLines(false);
        x.setDrawAxisLine(false);
        x.setTextColor(Color.GRAY);
        x.setAvoidFirstLastClipping(true);

        // 左Y轴
        leftY = sleepChart2.getAxisLeft();
        // 不绘制网格线
        leftY.setDrawGridLines(false);
        leftY.setDrawAxisLine(false);
        // Fixed ceiling for the daily sleep sums, which resetData caps at 24 (48 slots times 0.5).
        leftY.setAxisMaxValue(34);
        leftY.setEnabled(false);
        // 右Y轴
        rightY = sleepChart2.getAxisRight();
        rightY.setEnabled(false);
    }

    /**
     * Axis settings and chart visibility are set before setData, so a redraw from the cache or
     * from a later callback uses them.
     */
    private void changeChart(int checkedId) {
        XAxis x = moveChart.getXAxis();
        XAxis x2 = sleepChart2.getXAxis();
        YAxis y = moveChart.getAxisLeft();
        if (checkedId == R.id.chart_move_day) {
            // Same every-fourth-hour spacing as the bar chart; maxMoveDay may already have been
            // raised by an earlier load.
            x.setLabelsToSkip(7);
            y.setAxisMaxValue(maxMoveDay);
            sleepChart.setVisibility(View.VISIBLE);
            sleepChart2.setVisibility(View.GONE);
        } else if (checkedId == R.id.chart_move_week) {
            y.setAxisMaxValue(maxMoveWeek);
            // Skipping 0 shows all seven weekday labels.
            x.setLabelsToSkip(0);
            x2.setLabelsToSkip(0);
            sleepChart.setVisibility(View.GONE);
            sleepChart2.setVisibility(View.VISIBLE);
        } else {
            // The month uses the same ceiling as the week, since both come from resetData.
            y.setAxisMaxValue(maxMoveWeek);
            // Skipping 4 shows every fifth of the 31 day-of-month labels.
            x.setLabelsToSkip(4);
            x2.setLabelsToSkip(4);
            sleepChart.setVisibility(View.GONE);
            sleepChart2.setVisibility(View.VISIBLE);
        }
        setData(checkedId);
    }

    private void setData(int checkId) {
        // Labels must be rebuilt first because the cached entries index into xValues.
        getXValue(checkId);
        if (checkId == R.id.chart_move_day) {
            if (entryDayM.size() == 0) {
                getDayMoves();
            } else {
                updateMoveChart(entryDayM);
            }
        } else if (checkId == R.id.chart_move_week) {
            if (entryWeekM.size() == 0) {
                getWeekMoves();
            } else {
                updateChart(entryWeekM, entryWeekS);
            }
        } else if (checkId == R.id.chart_move_month) {
            if (entryMonthM.size() == 0) {
                getMonthMoves();
            } else {
                updateChart(entryMonthM, entryMonthS);
            }
        }
    }

    /**
     * The movement and sleep lines share xValues and the same cubic style, so their points line up
     * by day index.
     */
    private void updateChart(ArrayList<Entry> moves, ArrayList<Entry> sleeps) {
        updateMoveChart(moves);
        LineDataSet set = new LineDataSet(sleeps, "");
        set.setDrawValues(false);
        set.setColor(getResources().getColor(R.color.chart));
        set.setDrawCircles(false);
        set.setDrawCubic(true);
        set.setCubicIntensity(0.2f);

        LineData data = new LineData(xValues, set);
        sleepChart2.setData(data);
        sleepChart2.invalidate();
    }

    /**
     * A new data set is built on every call, so redrawing from the cache does not change the entry
     * list.
     */
    private void updateMoveChart(ArrayList<Entry> yValuesMove) {
        LineDataSet set = new LineDataSet(yValuesMove, "");
        set.setDrawValues(false);
        set.setColor(getResources().getColor(R.color.chart));
        set.setDrawCircles(false);
        set.setDrawCubic(true);
        set.setCubicIntensity(0.2f);

        LineData data = new LineData(xValues, set);
        moveChart.setData(data);
        moveChart.invalidate();
    }

    private void getXValue(int checkId) {
        // Every branch clears the list first and then adds exactly X + 1 labels for its range.
        xValues.clear();
        if (checkId == R.id.chart_move_day) {
            for (int i = 0; i <= X_DAY; i++) {
                if (i == 0) {
                    xValues.add("00:00");
                } else if (i == X_DAY) {
                    xValues.add("23:59");
                } else {
                    // Integer division repeats each hour: i = 5 gives 5 / 2 = 2, formatted "02.00"
                    // and shown as "02:00".
                    xValues.add(format.format(i / 2).replace(".", ":"));
                }
            }
        } else if (checkId == R.id.chart_move_week) {
            // Sunday is 1; the increment comes before the add, so if today is 4, the labels are 5,
            // 6, 7, 1, 2, 3, 4, ending with today.
            int i = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            for (int j = 0; j <= X_WEEK; j++) {
                if (++i == 8) {
                    i = 1;
                }
                xValues.add(DateUtils.getShortDayOfWeek(i));
            }
        } else {
            // Starts one past today because the loop decrements before adding, so the first label
            // is today.
            int i = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1;
            for (int j = 0; j <= X_MONTH; j++) {
                // On reaching 0 the count jumps to the last day of the previous month, the day
                // before this month's 1st: from the 2nd it runs 2, 1, then 31 or 30 and so on.
                if (--i == 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DATE, 1);
                    calendar.add(Calendar.DATE, -1);
                    i = calendar.get(Calendar.DAY_OF_MONTH);
                }
                xValues.add(i + "");
            }
            // The labels were built newest first; reversing puts today last, matching the week
            // order.
            Collections.reverse(xValues);
        }
    }

    private void getDayMoves() {
        long startTimeStamp = DateUtils.getTodayZero();
        // From today's midnight through 86,400,000 ms, one full day; the product fits in an int.
        long endTimeStamp = startTimeStamp + 1000 * 24 * 3600;
        Call<MoveHourResponse> call = ApiImpl.getStudentApi().getDayMoves(studentId,
                startTimeStamp, endTimeStamp, 1);
        call.enqueue(new Callback<MoveHourResponse>() {
            @Override
            public void onResponse(Call<MoveHourResponse> call, Response<MoveHourResponse> response) {
                // A null body, for example on an error status, goes through onFailure, which shows
                // a toast asking the user to re-enter the screen.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                // An answer for a view that is gone or a range no longer chosen is dropped; its
                // entries stay empty, so choosing the range again fetches it anew.
                if (moveChart == null || showType.getCheckedRadioButtonId() != R.id.chart_move_day) {
                    return;
                }
                MoveHourResponse moveResponse = response.body();
                // Code "01" opens RoleActivity and draws nothing, so the day entries stay empty.
                if (moveResponse.getCode().equals("01")) {
                    RoleActivity.startIntent(getActivity());
                } else {
                    List<MoveHour> moveHours = moveResponse.getData();
                    initDayEntry(moveHours);
                }
            }

            @Override
            public void onFailure(Call<MoveHourResponse> call, Throwable t) {
                JUtils.Toast("获取数据失败，请尝试重新进入该界面");
            }
        });
    }

    /**
     * data must hold at least 49 items, one for each slot from 0 to X_DAY, or get throws.
     */
    private void initDayEntry(List<MoveHour> data) {
        int calValue;
        ArrayList<BarEntry> yValuesSleep = new ArrayList<>();
        int sleepValue = 1;
        // A range chosen again before its answer came sends a second request; each answer
        // replaces the entries.
        entryDayM.clear();
        for (int i = 0; i <= X_DAY; i++) {
            calValue = data.get(i).getCalValue();
            // For example 150 > 110 sets the ceiling to 250; the later -1 replacement can never
            // raise it.
            if (calValue > maxMoveDay) {
                maxMoveDay = calValue + 100;
            }
            // -1 gives bar 0 and movement 0, other values under 360 give bar 2, and values of 360
            // or more give bar 1.
            if (calValue < 360) {
                if (calValue == -1) {
                    sleepValue = 0;
                    calValue = 0;
                } else {
                    sleepValue = 2;
                }
            } else {
                sleepValue = 1;
            }
            yValuesSleep.add(new BarEntry(sleepValue, i));
            entryDayM.add(new Entry(calValue, i));
        }
        // The final ceiling is applied once, after all slots are scanned.
        moveChart.getAxisLeft().setAxisMaxValue(maxMoveDay);
        BarDataSet sleepSet = new BarDataSet(yValuesSleep, "");
        sleepSet.setDrawValues(false);
        sleepSet.setColor(getResources().getColor(R.color.chart));
        sleepSet.setBarSpacePercent(0f);

        BarData sleepData = new BarData(xValues, sleepSet);
        sleepChart.setData(sleepData);

        sleepChart.invalidate();
        updateMoveChart(entryDayM);
    }

    private void getWeekMoves() {
        // Starts six days before today's midnight, seven days in all; 1000 * 24 * 3600 * 6 =
        // 518,400,000 still fits in an int.
        long endTimeStamp = DateUtils.getTodayZero() + 84960000L;
        long startTimeStamp = DateUtils.getTodayZero() - 1000 * 24 * 3600 * 6;
        Call<MoveHourResponse> call = ApiImpl.getStudentApi().getDayMoves(studentId,
                startTimeStamp, endTimeStamp, 1);
        call.enqueue(new Callback<MoveHourResponse>() {
            @Override
            public void onResponse(Call<MoveHourResponse> call, Response<MoveHourResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                if (moveChart == null || showType.getCheckedRadioButtonId() != R.id.chart_move_week) {
                    return;
                }
                MoveHourResponse moveResponse = response.body();
                if (moveResponse.getCode().equals("01")) {
                    RoleActivity.startIntent(getActivity());
                } else {
                    List<MoveHour> dayList = moveResponse.getData();
                    resetData(entryWeekM, entryWeekS, dayList);
                }
            }

            @Override
            public void onFailure(Call<MoveHourResponse> call, Throwable t) {
                JUtils.Toast("获取数据失败，请尝试重新进入该界面");
            }
        });

    }

    private void getMonthMoves() {
        long endTimeStamp = DateUtils.getTodayZero() + 84960000L;
        // The L makes the product long: 30 days is 2,592,000,000 ms, above the int maximum of
        // 2,147,483,647.
        long startTimeStamp = DateUtils.getTodayZero() - 1000L * 24 * 3600 * 30;
        Call<MoveHourResponse> call = ApiImpl.getStudentApi().getDayMoves(studentId,
                startTimeStamp, endTimeStamp, 1);
        call.enqueue(new Callback<MoveHourResponse>() {
            @Override
            public void onResponse(Call<MoveHourResponse> call, Response<MoveHourResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                if (moveChart == null || showType.getCheckedRadioButtonId() != R.id.chart_move_month) {
                    return;
                }
                MoveHourResponse moveResponse = response.body();
                if (moveResponse.getCode().equals("01")) {
                    RoleActivity.startIntent(getActivity());
                } else {
                    List<MoveHour> dayList = moveResponse.getData();
                    resetData(entryMonthM, entryMonthS, dayList);
                }
            }

            @Override
            public void onFailure(Call<MoveHourResponse> call, Throwable t) {
                JUtils.Toast("获取数据失败，请尝试重新进入该界面");
            }
        });
    }

    // Sums half-hour values into one entry per day (48 slots a day)
    private void resetData(ArrayList<Entry> moves, ArrayList<Entry> sleeps, List<MoveHour> dayList) {
        // One entry pair is added per full 48 items, so 336 items give 7 pairs at index 0 to 6,
        // and trailing items short of 48 add nothing.
        int length = dayList.size();
        int moveValue = 0;
        float sleepValue = 0;
        int addDay = 0;
        moves.clear();
        sleeps.clear();
        for (int i = 0; i < length; i++) {
            int j = i + 1;
            int calValue = dayList.get(i).getCalValue();
            // Only positive values count, so 0 and -1 slots add neither movement nor sleep.
            if (calValue > 0) {
                moveValue = moveValue + calValue;
                if (calValue >= 360) {
                    // Each slot of 360 or more adds half a unit, so a full day can reach 24.
                    sleepValue = (float) (sleepValue + 0.5);
                }
            }
            if (j % 48 == 0) {
                if (moveValue > maxMoveWeek) {
                    // Adds ten percent headroom: a day summing to 1000 sets the ceiling to 1100.
                    maxMoveWeek = moveValue + moveValue / 10;
                }
                // j = 48 gives day 0 and j = 96 gives day 1, matching the label positions.
                addDay = j / 48 - 1;
                if (moveValue == -1) {
                    moveValue = 0;
                }
                if (sleepValue == -1) {
                    sleepValue = 0;
                }
                moves.add(new Entry(moveValue, addDay));
                sleeps.add(new Entry(sleepValue, addDay));
                // Both sums reset at each day boundary.
                moveValue = 0;
                sleepValue = 0;
            }
        }
        // Applied after the whole list, so the tallest day of the range sets the axis.
        moveChart.getAxisLeft().setAxisMaxValue(maxMoveWeek);
        updateChart(moves, sleeps);
    }
}
