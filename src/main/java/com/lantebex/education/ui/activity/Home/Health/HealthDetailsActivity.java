/*
 * Shows a child's movement and body measurement charts and lets the user add or delete body
 * records. initView picks the student from a stored index, sets up the charts and axis labels,
 * checks the day tab and requests the latest body records, so two requests start together.
 * isFirstNetwork and isAnotherFinished let the progress dialog close only after both have
 * answered. Switching the RadioGroup shows one of three movement charts and fetches its data once,
 * caching points in the entry lists. Body records feed the weight and height chart and up to five
 * date slots, whose tags carry the record so that a tap in delete mode can remove it and reload.
 */
package com.lantebex.education.ui.activity.Home.Health;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.MoveHour;
import com.lantebex.education.retrofitapi.ApiImpl;
import com.lantebex.education.retrofitapi.response.BodyMessage;
import com.lantebex.education.retrofitapi.response.DeleteBodyMessageResonse;
import com.lantebex.education.retrofitapi.response.FindBodyMessageResonse;
import com.lantebex.education.retrofitapi.response.MoveHourResponse;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.DateUtils;
import com.lantebex.education.utils.DialogUtil;
import com.lantebex.education.utils.MyMoveFormatter;
import com.lantebex.education.utils.MyYAxisRenderer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthDetailsActivity extends BaseActivity {
    @Bind(R.id.iv_plus)
    ImageView mPlusView;
    @Bind(R.id.move_chart_day)
    LineChart moveChartDay;
    @Bind(R.id.move_chart_week)
    LineChart moveChartWeek;
    @Bind(R.id.move_chart_month)
    LineChart moveChartMonth;
    @Bind(R.id.body_chart)
    LineChart bodyChart;
    @Bind(R.id.chart_move_day)
    RadioButton showDay;

    @Bind(R.id.show_type)
    RadioGroup showType;

    @Bind(R.id.move_chart_count)
    TextView tvMoveCount;

    @Bind(R.id.ll_items)
    LinearLayout llItems;

    @Bind(R.id.rl_date_1)
    RelativeLayout rlDate1;
    @Bind(R.id.rl_date_2)
    RelativeLayout rlDate2;
    @Bind(R.id.rl_date_3)
    RelativeLayout rlDate3;
    @Bind(R.id.rl_date_4)
    RelativeLayout rlDate4;
    @Bind(R.id.rl_date_5)
    RelativeLayout rlDate5;

    @Bind(R.id.tv_date_1)
    TextView tvDate1;
    @Bind(R.id.tv_date_2)
    TextView tvDate2;
    @Bind(R.id.tv_date_3)
    TextView tvDate3;
    @Bind(R.id.tv_date_4)
    TextView tvDate4;
    @Bind(R.id.tv_date_5)
    TextView tvDate5;

    @Bind(R.id.iv_date_1)
    ImageView ivDate1;
    @Bind(R.id.iv_date_2)
    ImageView ivDate2;
    @Bind(R.id.iv_date_3)
    ImageView ivDate3;
    @Bind(R.id.iv_date_4)
    ImageView ivDate4;
    @Bind(R.id.iv_date_5)
    ImageView ivDate5;

    @Bind(R.id.iv_minus)
    ImageView ivMinus;

    @Bind(R.id.ll_body)
    LinearLayout llBody;
    /**
     * Created in initView before initChart runs, because initXValue uses it to build the half-hour
     * labels.
     */
    private DecimalFormat format;

    /**
     * Left-axis ceilings for the movement charts. The day value starts at 250 and only grows. The
     * week and month values start at -1, so their first daily total, even 0, replaces them.
     */
    private int maxMoveDay = 250;
    private int maxMoveWeek = -1;
    private int maxMoveMonth = -1;
    /**
     * Cached chart points for each range; changeChart requests data for a range only while its
     * list is empty.
     */
    private List<Entry> entryDayM = new ArrayList<>();
    private List<Entry> entryWeekM = new ArrayList<>();
    private List<Entry> entryMonthM = new ArrayList<>();

    /**
     * Axis labels built once by initXValue: 49 for the day, 7 for the week and 31 for the month.
     */
    private List<String> xValuesDay = new ArrayList<>();
    private List<String> xValuesWeek = new ArrayList<>();
    private List<String> xValuesMonth = new ArrayList<>();


    /**
     * MAX_HEIGHT is the fixed top of both body chart y axes. X_DAY, X_WEEK and X_MONTH are the
     * last label index of each range, so each range has one more label than its value.
     */
    private static final int MAX_HEIGHT = 250;
    private static final int X_DAY = 48;
    private static final int X_WEEK = 6;
    private static final int X_MONTH = 30;

    /**
     * The five date slots, their labels and their delete icons are filled in initData in slot
     * order, so index i of each list belongs to the same slot.
     */
    private List<RelativeLayout> rlDates = new ArrayList<>();
    private List<TextView> tvDates = new ArrayList<>();
    private List<ImageView> ivDates = new ArrayList<>();


    /**
     * Request code for AddMessageActivity. onActivityResult reloads on any RESULT_OK, whatever the
     * code.
     */
    private static final int REQUEST_CODE = 111;
    /**
     * isAnotherFinished records that one of the two first requests (body records and day moves)
     * has answered. isFirstNetwork stays true until the second one answers and closes the dialog.
     * After that, each answer closes the dialog directly.
     */
    private boolean isAnotherFinished = false;
    private boolean isFirstNetwork = true;
    private Dialog netDialog;
    /**
     * Id of the student whose movement data is requested; set once in initView.
     */
    private int studentId;

    public HealthDetailsActivity() {
        super(R.layout.fragment_health);
    }

    @Override
    protected void initView() {
        setTitle(R.string.health);
        // Shown before the first requests start; the callbacks close it once both have answered.
        netDialog = DialogUtil.getProgressDialog(HealthDetailsActivity.this, "数据更新中，请稍候...", false);
        netDialog.show();
        format = new DecimalFormat("00.00");
        // Registered before showDay is checked below, so that check runs changeChart when the
        // state changes and starts the day request.
        showType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeChart(checkedId);
            }
        });
        // Index of the selected child, 0 when none was stored. It must be within the students
        // list, or get throws.
        int index = JUtils.getSharedPreference().getInt("select_baby_index", 0);
        studentId = getUserData().getStudents().get(index).getStudentId();
        // initChart also builds the x labels, so it runs before any request whose answer fills a
        // chart.
        initChart();
        showDay.setChecked(true);
        getBodyData();
    }

    @Override
    protected void initData() {
        super.initData();
        rlDates.add(rlDate1);
        rlDates.add(rlDate2);
        rlDates.add(rlDate3);
        rlDates.add(rlDate4);
        rlDates.add(rlDate5);
        tvDates.add(tvDate1);
        tvDates.add(tvDate2);
        tvDates.add(tvDate3);
        tvDates.add(tvDate4);
        tvDates.add(tvDate5);
        ivDates.add(ivDate1);
        ivDates.add(ivDate2);
        ivDates.add(ivDate3);
        ivDates.add(ivDate4);
        ivDates.add(ivDate5);
        // Each slot's listener reads the BodyMessage that showView stored as its tag. It deletes
        // only in delete mode (ivMinus selected) and ignores slots whose tag hideAllDates has
        // cleared.
        for (int i = 0; i < 5; i++) {
            rlDates.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BodyMessage bodyMessage = (BodyMessage) v.getTag();
                    if (bodyMessage != null && ivMinus.isSelected()) {
                        deleteBodyData(bodyMessage.getRecordId());
                    }
                }
            });
        }
        llBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HealthManagerActivity with request code 10010. Its RESULT_OK also triggers
                // the reload in onActivityResult.
                startActivityForResult(HealthManagerActivity.class, null, 10010);
            }
        });
    }

    private void initChart() {
        // Only the day chart gets a visible left axis; see initMoveChart.
        initMoveChart(moveChartDay, true);
        initMoveChart(moveChartWeek, false);
        initMoveChart(moveChartMonth, false);
        XAxis xDay = moveChartDay.getXAxis();
        XAxis xWeek = moveChartWeek.getXAxis();
        XAxis xMonth = moveChartMonth.getXAxis();
        // The skip counts thin out the labels. The day axis shows every eighth of its 49 labels
        // (index 0, 8 and 16 give 00:00, 04:00 and 08:00). The week axis shows all 7, and the
        // month axis shows every fifth of 31.
        xDay.setLabelsToSkip(7);
        xWeek.setLabelsToSkip(0);
        xMonth.setLabelsToSkip(4);
        bodyChart.animateXY(500, 500);
        bodyChart.setDescription(null);
        bodyChart.setDrawBorders(false);
        bodyChart.setScaleEnabled(false);
        bodyChart.setTouchEnabled(false);
        bodyChart.setDrawBorders(false);
        bodyChart.getLegend().setEnabled(false);
        bodyChart.setDoubleTapToZoomEnabled(false);
        bodyChart.setGridBackgroundColor(Color.TRANSPARENT);
        // The body chart disables its x axis and draws both y axes' labels in a transparent color,
        // so only the lines and the latest values are visible.
        XAxis bodyX = bodyChart.getXAxis();
        bodyX.setDrawGridLines(false);
        bodyX.setDrawAxisLine(false);
        bodyX.setTextColor(Color.TRANSPARENT);
        bodyX.setAvoidFirstLastClipping(true);
        bodyX.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        bodyX.setEnabled(false);
        YAxis rightAxis = bodyChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setAxisMaxValue(MAX_HEIGHT);
        rightAxis.setMinWidth(0);
        rightAxis.setTextColor(getResources().getColor(R.color.transparent));
        rightAxis.setTextSize(24f);
        rightAxis.setXOffset(-2.5f);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setEnabled(true);
        YAxis leftAxis = bodyChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMaxValue(MAX_HEIGHT);
        leftAxis.setMinWidth(0);
        leftAxis.setTextColor(getResources().getColor(R.color.transparent));
        leftAxis.setTextSize(24f);
        leftAxis.setXOffset(-2.5f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setEnabled(true);
        initXValue();
    }

    /**
     * isDay picks the only chart with a visible left axis: a custom renderer, a custom formatter
     * and 50-unit steps. The week and month charts draw no y axis, though resetData still sets
     * their axis maximum, which scales the line.
     */
    private void initMoveChart(LineChart chart, boolean isDay) {
        chart.setDescription(null);
        chart.setDrawBorders(false);
        chart.setScaleEnabled(false);
        chart.setTouchEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setGridBackgroundColor(Color.TRANSPARENT);
        XAxis x = chart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
        x.setDrawAxisLine(false);
        x.setTextColor(Color.GRAY);
        x.setAvoidFirstLastClipping(true);
        YAxis leftY = chart.getAxisLeft();
        leftY.setDrawGridLines(false);
        leftY.setDrawAxisLine(false);
        leftY.setTextColor(getResources().getColor(R.color.t595757));
        leftY.setTextSize(13.5f);
        if (isDay) {
            MyYAxisRenderer yAxisRenderer = new MyYAxisRenderer(
                    chart.getViewPortHandler(),
                    chart.getAxisLeft(),
                    chart.getTransformer(YAxis.AxisDependency.LEFT));
            chart.setRendererLeftYAxis(yAxisRenderer);
            leftY.setValueFormatter(new MyMoveFormatter(this));
            leftY.setGranularity(50f);
            leftY.setEnabled(true);
        } else {
            leftY.setEnabled(false);
        }
        YAxis rightY = chart.getAxisRight();
        rightY.setEnabled(false);
    }

    /**
     * Fills the three label lists. The lists are never cleared, so a second call would append
     * duplicate labels.
     */
    private void initXValue() {
        int i;
        for (i = 0; i <= X_DAY; i++) {
            if (i == 0) {
                xValuesDay.add("00:00");
            } else if (i == X_DAY) {
                xValuesDay.add("24:00");
            } else {
                // i / 2 is integer division, so each hour label appears twice: i = 3 gives 1,
                // which is formatted as 01.00 and shown as 01:00, the same as for i = 2.
                String x = format.format(i / 2).replace(".", ":");
                xValuesDay.add(x);
            }
        }
        // day is advanced before each add, so the first label is the weekday after today's, which
        // is the weekday of six days ago. For example, today Wednesday (4) gives Thu, Fri, Sat,
        // Sun, Mon, Tue, Wed.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        for (i = 0; i <= X_WEEK; i++) {
            // Calendar numbers weekdays 1 to 7, so 8 wraps to 1 (Sunday).
            day = day + 1 == 8 ? 1 : day + 1;
            xValuesWeek.add(DateUtils.getShortDayOfWeek(day));
        }
        // Starting one above today's date lets the pre-decrement make today the first label.
        int dayM = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1;
        for (i = 0; i <= X_MONTH; i++) {
            dayM = dayM - 1;
            if (dayM == 0) {
                // wrap to the last day of the previous month
                Calendar lastMonth = Calendar.getInstance();
                // Setting day 1 and then stepping back one day gives the last day of the month
                // before the current one, for example 31 when today is in April.
                lastMonth.set(Calendar.DAY_OF_MONTH, 1);
                lastMonth.add(Calendar.DAY_OF_MONTH, -1);
                dayM = lastMonth.get(Calendar.DAY_OF_MONTH);
            }
            xValuesMonth.add(dayM + "");
        }
        // Week labels run from six days ago up to today. After reversing, month labels run
        // from 30 days ago up to today, for example ..., 30, 31, 1, 2, 3.
        Collections.reverse(xValuesMonth);
    }

    /**
     * Hides llItems and all three charts, then shows the chosen chart. Data is fetched only while
     * that range's entry list is empty, so a later switch back only shows the cached chart. The
     * day branch does not show the dialog.
     */
    private void changeChart(int checkedId) {
        // llItems is shown again only by updateMoveChart, for the day chart, when maxMoveDay
        // exceeds 800.
        llItems.setVisibility(View.GONE);
        hideAllChart();
        if (checkedId == R.id.chart_move_day) {
            moveChartDay.setVisibility(View.VISIBLE);
            if (entryDayM.size() == 0) {
                getDayMoves();
            }
        } else if (checkedId == R.id.chart_move_week) {
            moveChartWeek.setVisibility(View.VISIBLE);
            if (entryWeekM.size() == 0) {
                if (!netDialog.isShowing()) {
                    netDialog.show();
                }
                getWeekMoves();
            }
        } else if (checkedId == R.id.chart_move_month) {
            moveChartMonth.setVisibility(View.VISIBLE);
            if (entryMonthM.size() == 0) {
                if (!netDialog.isShowing()) {
                    netDialog.show();
                }
                getMonthMoves();
            }
        }
    }

    private void hideAllChart() {
        moveChartDay.setVisibility(View.GONE);
        moveChartWeek.setVisibility(View.GONE);
        moveChartMonth.setVisibility(View.GONE);
    }

    /**
     * type 1, 2 and 3 choose the day, week and month chart with their label lists. Any other value
     * leaves chart null, and the method returns without drawing.
     */
    private void updateMoveChart(List<Entry> yValuesMove, int type) {
        LineChart chart = null;
        List<String> xValues = null;
        if (type == 1) {
            // initDayEntry has already raised maxMoveDay to 110% of the largest day value, so a
            // peak of 730 gives 803 and shows llItems.
            if (maxMoveDay > 800) {
                llItems.setVisibility(View.VISIBLE);
            }
            chart = moveChartDay;
            xValues = xValuesDay;
        } else if (type == 2) {
            chart = moveChartWeek;
            xValues = xValuesWeek;
        } else if (type == 3) {
            chart = moveChartMonth;
            xValues = xValuesMonth;
        }
        if (chart == null || xValues == null) return;
        // A new data set replaces the chart's data each time, so repeated calls redraw the line
        // rather than add another one.
        LineDataSet lineDataSet = new LineDataSet(yValuesMove, "");
        lineDataSet.setDrawValues(false);
        lineDataSet.setColor(getResources().getColor(R.color.t0cb689));
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCubic(true);
        lineDataSet.setCubicIntensity(0.2f);
        // Entry x indexes refer to positions in xValues; for example, day entry i sits under label
        // i.
        LineData lineData = new LineData(xValues, lineDataSet);
        chart.setData(lineData);
        chart.animateXY(500, 500);
    }

    /**
     * Each non-empty series adds two sets: the full line without values, and a one-point set
     * holding its last entry, drawn with a filled circle and its value. Only the latest weight or
     * height is labelled. With both series present the chart has four sets; with neither, LineData
     * gets no sets.
     */
    private void updateBodyChart(List<Entry> yWeights, List<Entry> yHeights, List<String> xValues) {
        List<ILineDataSet> sets = new ArrayList<>();
        if (yWeights != null && !yWeights.isEmpty()) {
            LineDataSet yWeightSet = new LineDataSet(yWeights, "line_4_weight");
            yWeightSet.setDrawValues(false);
            yWeightSet.setColor(getResources().getColor(R.color.t0cb689));
            yWeightSet.setDrawCircles(false);
            yWeightSet.setDrawCubic(false);
            yWeightSet.setValueTextColor(getResources().getColor(R.color.t595757));
            yWeightSet.setValueTextSize(28.5f);
            sets.add(yWeightSet);
            List<Entry> lastWeight = new ArrayList<>();
            lastWeight.add(yWeights.get(yWeights.size() - 1));
            LineDataSet yLastWeightSet = new LineDataSet(lastWeight, "line_4_last_weight");
            yLastWeightSet.setDrawValues(true);
            yLastWeightSet.setColor(getResources().getColor(R.color.t0cb689));
            yLastWeightSet.setDrawCircles(true);
            yLastWeightSet.setCircleColor(getResources().getColor(R.color.t0cb689));
            yLastWeightSet.setCircleColorHole(getResources().getColor(R.color.t0cb689));
            yLastWeightSet.setDrawCubic(false);
            yLastWeightSet.setValueTextColor(getResources().getColor(R.color.t595757));
            yLastWeightSet.setValueTextSize(28.5f);
            sets.add(yLastWeightSet);
        }
        if (yHeights != null && !yHeights.isEmpty()) {
            LineDataSet yHeightSet = new LineDataSet(yHeights, "line_4_height");
            yHeightSet.setDrawValues(false);
            yHeightSet.setColor(getResources().getColor(R.color.t0faeb2));
            yHeightSet.setDrawCircles(false);
            yHeightSet.setDrawCubic(false);
            yHeightSet.setValueTextColor(getResources().getColor(R.color.t595757));
            yHeightSet.setValueTextSize(28.5f);
            sets.add(yHeightSet);
            List<Entry> lastHeight = new ArrayList<>();
            lastHeight.add(yHeights.get(yHeights.size() - 1));
            LineDataSet yLastHeightSet = new LineDataSet(lastHeight, "line_4_last_height");
            yLastHeightSet.setDrawValues(true);
            yLastHeightSet.setColor(getResources().getColor(R.color.t0faeb2));
            yLastHeightSet.setDrawCircles(true);
            yLastHeightSet.setDrawCubic(false);
            yLastHeightSet.setCircleColor(getResources().getColor(R.color.t0faeb2));
            yLastHeightSet.setCircleColorHole(getResources().getColor(R.color.t0faeb2));
            yLastHeightSet.setValueTextColor(getResources().getColor(R.color.t595757));
            yLastHeightSet.setValueTextSize(28.5f);
            sets.add(yLastHeightSet);
        }
        LineData lineData = new LineData(xValues, sets);
        bodyChart.setNoDataText("您尚未录入数据。");
        bodyChart.setData(lineData);
        bodyChart.invalidate();
    }

    @OnClick(R.id.iv_plus)
    public void addMessage(View view) {
        // The result comes back through onActivityResult, where RESULT_OK reloads the body
        // records.
        startActivityForResult(AddMessageActivity.class, null, REQUEST_CODE);
    }

    @OnClick(R.id.iv_minus)
    public void reMessage(View view) {
        // The minus icon's selected state is the delete-mode flag, which the slot click listeners
        // in initData read from ivMinus.
        if (view.isSelected()) {
            hideDeletes();
        } else {
            showDeletes();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so both AddMessageActivity and HealthManagerActivity
        // refresh the records on RESULT_OK. Any other result leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            netDialog.show();
            getBodyData();
        }
    }

    /**
     * 请求网络数据
     */
    private void getBodyData() {
        Call<FindBodyMessageResonse> call = ApiImpl.getHealthApi().getBodyMessage(0, 5);
        // Retrofit on Android delivers these callbacks on the main thread, as it does for
        // getDayMoves, so the shared first-request flags are read and set there.
        call.enqueue(new Callback<FindBodyMessageResonse>() {
            @Override
            public void onResponse(Call<FindBodyMessageResonse> call, Response<FindBodyMessageResonse> response) {
                // A null body, as on an HTTP error, is passed to onFailure so that both paths
                // update the first-request flags the same way.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                FindBodyMessageResonse findBodyMessageResonse = response.body();
                // Code 01 sends the user to LoginActivity and closes the dialog directly, without
                // touching the first-request flags.
                if (findBodyMessageResonse.getCode().equals("01")){
                    startActivity(LoginActivity.class);
                    netDialogDismiss();
                }else {
                    if (findBodyMessageResonse.getData() != null) {
                        // The list is reversed in place before charting, so its last element
                        // becomes the first slot and the first chart point.
                        Collections.reverse(findBodyMessageResonse.getData());
                        initBodyEntry(findBodyMessageResonse.getData());
                    }
                    // While isFirstNetwork is true, the first answer only sets isAnotherFinished,
                    // and the second closes the dialog and ends the first-pass state. Later calls,
                    // such as the reload after a delete, close it directly.
                    if (isFirstNetwork) {
                        if (isAnotherFinished) {
                            netDialogDismiss();
                            isFirstNetwork = false;
                        } else {
                            isAnotherFinished = true;
                        }
                    } else {
                        netDialogDismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<FindBodyMessageResonse> call, Throwable t) {
                if (isFirstNetwork) {
                    if (isAnotherFinished) {
                        netDialogDismiss();
                        isFirstNetwork = false;
                    } else {
                        isAnotherFinished = true;
                    }
                } else {
                    netDialogDismiss();
                }
                JUtils.Toast("获取数据失败，请尝试重新进入该界面");
            }
        });
    }


    private void deleteBodyData(int recordId) {
        Call<DeleteBodyMessageResonse> call = ApiImpl.getHealthApi().deleteBodyMessage(recordId);
        call.enqueue(new Callback<DeleteBodyMessageResonse>() {
            @Override
            public void onResponse(Call<DeleteBodyMessageResonse> call, Response<DeleteBodyMessageResonse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                DeleteBodyMessageResonse deleteBodyMessageResonse = response.body();
                if (deleteBodyMessageResonse.getCode().equals("01")){
                    startActivity(LoginActivity.class);
                    netDialogDismiss();
                }else {
                    // On success, delete mode is ended and getBodyData reloads the records, which
                    // refreshes the slots and the chart. No dialog is shown for the delete itself.
                    hideDeletes();
                    getBodyData();
                }
            }

            @Override
            public void onFailure(Call<DeleteBodyMessageResonse> call, Throwable t) {
                netDialogDismiss();
                JUtils.Toast("获取数据失败，请尝试重新进入该界面");
            }
        });
    }

    private void getDayMoves() {
        long todayStart = DateUtils.getTodayZero();
        // The window runs from today's midnight to the next one, 86,400,000 ms later.
        long todayEnd = todayStart + 86400 * 1000L;
        Call<MoveHourResponse> call = ApiImpl.getStudentApi().getDayMoves(studentId, todayStart, todayEnd, XLConstants.MOVE_DATATYPE_HOUR);
        call.enqueue(new Callback<MoveHourResponse>() {
            @Override
            public void onResponse(Call<MoveHourResponse> call, Response<MoveHourResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                MoveHourResponse moveResponse = response.body();
                if (moveResponse.getCode().equals("01")){
                    startActivity(LoginActivity.class);
                    netDialogDismiss();
                }else {
                    if (isFirstNetwork) {
                        if (isAnotherFinished) {
                            netDialogDismiss();
                            isFirstNetwork = false;
                        } else {
                            isAnotherFinished = true;
                        }
                    } else {
                        netDialogDismiss();
                    }
                    if (moveResponse.getData() != null) {
                        initDayEntry(moveResponse.getData());
                    }
                }

            }

            @Override
            public void onFailure(Call<MoveHourResponse> call, Throwable t) {
                if (isFirstNetwork) {
                    if (isAnotherFinished) {
                        netDialogDismiss();
                        isFirstNetwork = false;
                    } else {
                        isAnotherFinished = true;
                    }
                } else {
                    netDialogDismiss();
                }
                JUtils.Toast("获取数据失败，请尝试重新进入该界面");
            }
        });
    }

    private void getWeekMoves() {
        long today = DateUtils.getTodayZero() + 84960000L;
        // The start is midnight six days before today, matching the seven week labels; resetData
        // turns each 48 returned slots into one point.
        long weekBefore = DateUtils.getTodayZero() - 86400 * 1000L * 6;
        Call<MoveHourResponse> call = ApiImpl.getStudentApi().getDayMoves(studentId, weekBefore, today, XLConstants.MOVE_DATATYPE_HOUR);
        call.enqueue(new Callback<MoveHourResponse>() {
            @Override
            public void onResponse(Call<MoveHourResponse> call, Response<MoveHourResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                MoveHourResponse moveResponse = response.body();
                if (moveResponse.getCode().equals("01")){
                    startActivity(LoginActivity.class);
                    netDialogDismiss();
                }else {
                    // Unlike the day request, week and month answers close the dialog directly and
                    // skip the first-pass flags, because changeChart shows the dialog for them.
                    netDialogDismiss();
                    if (moveResponse.getData() != null) {
                        resetData(entryWeekM, moveResponse.getData(), true);
                    }
                }

            }

            @Override
            public void onFailure(Call<MoveHourResponse> call, Throwable t) {
                netDialogDismiss();
                JUtils.Toast("获取数据失败，请尝试重新进入该界面");
            }
        });
    }

    private void getMonthMoves() {
        long today = DateUtils.getTodayZero() + 84960000L;
        // Starts 30 days before today's midnight, so with today the range covers 31 days, one per
        // month label.
        long monthBefore = DateUtils.getTodayZero() - 86400 * 1000L * 30;
        Call<MoveHourResponse> call = ApiImpl.getStudentApi().getDayMoves(studentId, monthBefore, today, XLConstants.MOVE_DATATYPE_HOUR);
        call.enqueue(new Callback<MoveHourResponse>() {
            @Override
            public void onResponse(Call<MoveHourResponse> call, Response<MoveHourResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                MoveHourResponse moveResponse = response.body();
                if (moveResponse.getCode().equals("01")){
                    startActivity(LoginActivity.class);
                    netDialogDismiss();
                }else {
                    netDialogDismiss();
                    if (moveResponse.getData() != null) {
                        resetData(entryMonthM, moveResponse.getData(), false);
                    }
                }

            }

            @Override
            public void onFailure(Call<MoveHourResponse> call, Throwable t) {
                netDialogDismiss();
                JUtils.Toast("获取数据失败，请尝试重新进入该界面");
            }
        });
    }


    private void initBodyEntry(List<BodyMessage> data) {
        hideAllDates();
        List<String> xValues = new ArrayList<>();
        List<Entry> yWeight = new ArrayList<>();
        List<Entry> yHeight = new ArrayList<>();
        XAxis x = bodyChart.getXAxis();
        // At most five records are shown, one for each date slot.
        int size = data.size() < 5 ? data.size() : 5;
        x.setLabelsToSkip(size);
        // A single record is placed at index 1 of three identical labels, so its point sits in the
        // middle, matching the middle slot that showTextView uses for one record.
        if (size == 1) {
            xValues.add(DateUtils.getMonthAndDay(data.get(0).getRecordDate()));
            xValues.add(DateUtils.getMonthAndDay(data.get(0).getRecordDate()));
            xValues.add(DateUtils.getMonthAndDay(data.get(0).getRecordDate()));
            yWeight.add(new Entry(data.get(0).getWeight(), 1));
            yHeight.add(new Entry(data.get(0).getHeight(), 1));
        } else {
            // For 0 records the loop adds nothing: updateBodyChart gets empty lists and draws no
            // sets, and showTextView leaves every slot hidden.
            for (int i = 0; i < size; i++) {
                xValues.add(DateUtils.getMonthAndDay(data.get(i).getRecordDate()));
                yWeight.add(new Entry(data.get(i).getWeight(), i));
                yHeight.add(new Entry(data.get(i).getHeight(), i));
            }
        }
        showTextView(data, size);
        updateBodyChart(yWeight, yHeight, xValues);
    }

    /**
     * Expects at least 49 slots (X_DAY + 1); a shorter list throws IndexOutOfBoundsException.
     * Entries replace those of entryDayM, which changeChart refills only while it is empty; a day
     * tab chosen again before its answer came sends a second request.
     */
    private void initDayEntry(List<MoveHour> data) {
        entryDayM.clear();
        for (int i = 0; i <= X_DAY; i++) {
            int calValue = data.get(i).getCalValue();
            // A value above the current ceiling raises it to 110% of that value; for example, 900
            // gives 990. The ceiling never falls while this activity lives.
            if (calValue > maxMoveDay) {
                maxMoveDay = calValue + calValue / 10;
            }
            // A slot value of -1 is plotted as 1; this happens after the ceiling check.
            calValue = calValue == -1 ? 1 : calValue;
            entryDayM.add(new Entry(calValue, i));
        }
        moveChartDay.getAxisLeft().setAxisMaxValue(maxMoveDay);
        updateMoveChart(entryDayM, 1);
    }

    /**
     * Sums each run of 48 slots into one point, counting only positive values, so point k covers
     * slots 48k to 48k+47. A tail shorter than 48 slots adds no point. Points are appended, so
     * moves must be empty on entry, which changeChart ensures by fetching only then.
     */
    private void resetData(List<Entry> moves, List<MoveHour> data, boolean isWeek) {
        int length = data.size();
        int dayCalValue = 0;
        for (int i = 0; i < length; i++) {
            int idx = i + 1;
            int calValue = data.get(i).getCalValue();
            if (calValue > 0) {
                dayCalValue += calValue;
            }
            // idx is one-based, so idx 48 closes the first group at position 0 and idx 96 closes
            // the second at position 1. A week answer of 336 slots gives 7 points.
            if (idx % 48 == 0) {
                if (isWeek) {
                    if (dayCalValue > maxMoveWeek) {
                        // The ceiling becomes 110% of a larger daily total; for example, 2000
                        // gives 2200.
                        maxMoveWeek = dayCalValue + dayCalValue / 10;
                    }
                } else {
                    if (dayCalValue > maxMoveMonth) {
                        maxMoveMonth = dayCalValue + dayCalValue / 10;
                    }
                }
                int position = idx / 48 - 1;
                dayCalValue = dayCalValue == -1 ? 1 : dayCalValue;
                moves.add(new Entry(dayCalValue, position));
                dayCalValue = 0;
            }
        }
        if (isWeek) {
            moveChartWeek.getAxisLeft().setAxisMaxValue(maxMoveWeek);
            // resetAxisMinValue lets the chart pick its own bottom while the top stays fixed at
            // the ceiling.
            moveChartWeek.getAxisLeft().resetAxisMinValue();
            updateMoveChart(moves, 2);
        } else {
            moveChartMonth.getAxisLeft().setAxisMaxValue(maxMoveMonth);
            moveChartMonth.getAxisLeft().resetAxisMinValue();
            updateMoveChart(moves, 3);
        }
    }

    private void hideAllDates() {
        for (int i = 0; i < 5; i++) {
            // Tags are cleared so that a slot left over from earlier data cannot start a delete.
            // INVISIBLE keeps each slot's space, so the remaining slots stay in place.
            rlDates.get(i).setTag(null);
            rlDates.get(i).setVisibility(View.INVISIBLE);
            tvDates.get(i).setVisibility(View.INVISIBLE);
            ivDates.get(i).setVisibility(View.GONE);
        }
    }

    private void hideDeletes() {
        // hideDeletes and showDeletes keep ivMinus's selected state and the icons in step.
        // showDeletes shows icons only for slots that showTextView made visible.
        ivMinus.setSelected(false);
        for (int i = 0; i < 5; i++) {
            ivDates.get(i).setVisibility(View.GONE);
        }
    }

    private void showDeletes() {
        ivMinus.setSelected(true);
        for (int i = 0; i < 5; i++) {
            if (rlDates.get(i).getVisibility() == View.VISIBLE) {
                ivDates.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    private void showTextView(List<BodyMessage> bodyMessages, int size) {
        // One record uses the middle slot, two use the outer slots, and three use the outer and
        // middle slots. Four use slots 1, 2, 4 and 5 and set slot 3 to GONE, which removes its
        // space. Five fill every slot. Any other size, including 0, shows nothing.
        switch (size) {
            case 1:
                showView(rlDate3, tvDate3, bodyMessages.get(0));
                break;
            case 2:
                showView(rlDate1, tvDate1, bodyMessages.get(0));
                showView(rlDate5, tvDate5, bodyMessages.get(1));
                break;
            case 3:
                showView(rlDate1, tvDate1, bodyMessages.get(0));
                showView(rlDate3, tvDate3, bodyMessages.get(1));
                showView(rlDate5, tvDate5, bodyMessages.get(2));
                break;
            case 4:
                showView(rlDate1, tvDate1, bodyMessages.get(0));
                showView(rlDate2, tvDate2, bodyMessages.get(1));
                showView(rlDate4, tvDate4, bodyMessages.get(2));
                showView(rlDate5, tvDate5, bodyMessages.get(3));
                rlDate3.setVisibility(View.GONE);
                break;
            case 5:
                for (int i = 0; i < 5; i++) {
                    showView(rlDates.get(i), tvDates.get(i), bodyMessages.get(i));
                }
                break;
            default:

                break;
        }
    }

    private void showView(RelativeLayout rl, TextView tv, BodyMessage bodyMessage) {
        // The tag is how a slot's click listener finds the record to delete.
        rl.setTag(bodyMessage);
        rl.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        tv.setText(DateUtils.getMonthAndDay(bodyMessage.getRecordDate()));
    }

    private void netDialogDismiss() {
        // Checking isShowing lets every callback call this whether or not the dialog is open.
        if (netDialog.isShowing()) {
            netDialog.dismiss();
        }
    }
}
