/*
 * Connects each annotated view field of HealthDetailsActivity to its view in an inflated layout
 * and wires the two click handlers. bind looks up every id in source through the ButterKnife
 * Finder, casts the view to the field's declared type and stores it on the target. For iv_plus and
 * iv_minus it also installs debouncing click listeners that forward to addMessage and reMessage.
 * unbind clears the same fields, so bind must have run before the activity touches any of them.
 */
package com.lantebex.education.ui.activity.Home.Health;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.LineChart;
import com.lantebex.education.R;

/**
 * The bound T lets bind and unbind assign the package-private fields of HealthDetailsActivity, or
 * of any subclass, directly and without reflection.
 */
public class HealthDetailsActivity$$ViewBinder<T extends HealthDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup, and each castView call takes the view just
    // found, so each find and cast pair must stay adjacent.
    View view;
    // findRequiredView throws when the id is absent from source rather than returning null; the
    // description string only feeds that error message, naming the field and method that needed
    // the view.
    view = finder.findRequiredView(source, R.id.iv_plus, "field 'mPlusView' and method 'addMessage'");
    target.mPlusView = finder.castView(view, R.id.iv_plus, "field 'mPlusView'");
    // The listener goes on the found view itself, so the click handler and mPlusView refer to the
    // same ImageView. DebouncingOnClickListener drops repeat clicks that land before the main
    // thread has finished handling the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can capture it and call the activity's handler
        // with the clicked view.
        target.addMessage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.move_chart_day, "field 'moveChartDay'");
    target.moveChartDay = finder.castView(view, R.id.move_chart_day, "field 'moveChartDay'");
    view = finder.findRequiredView(source, R.id.move_chart_week, "field 'moveChartWeek'");
    target.moveChartWeek = finder.castView(view, R.id.move_chart_week, "field 'moveChartWeek'");
    view = finder.findRequiredView(source, R.id.move_chart_month, "field 'moveChartMonth'");
    target.moveChartMonth = finder.castView(view, R.id.move_chart_month, "field 'moveChartMonth'");
    view = finder.findRequiredView(source, R.id.body_chart, "field 'bodyChart'");
    target.bodyChart = finder.castView(view, R.id.body_chart, "field 'bodyChart'");
    view = finder.findRequiredView(source, R.id.chart_move_day, "field 'showDay'");
    target.showDay = finder.castView(view, R.id.chart_move_day, "field 'showDay'");
    view = finder.findRequiredView(source, R.id.show_type, "field 'showType'");
    target.showType = finder.castView(view, R.id.show_type, "field 'showType'");
    view = finder.findRequiredView(source, R.id.move_chart_count, "field 'tvMoveCount'");
    target.tvMoveCount = finder.castView(view, R.id.move_chart_count, "field 'tvMoveCount'");
    view = finder.findRequiredView(source, R.id.ll_items, "field 'llItems'");
    target.llItems = finder.castView(view, R.id.ll_items, "field 'llItems'");
    view = finder.findRequiredView(source, R.id.rl_date_1, "field 'rlDate1'");
    target.rlDate1 = finder.castView(view, R.id.rl_date_1, "field 'rlDate1'");
    view = finder.findRequiredView(source, R.id.rl_date_2, "field 'rlDate2'");
    target.rlDate2 = finder.castView(view, R.id.rl_date_2, "field 'rlDate2'");
    view = finder.findRequiredView(source, R.id.rl_date_3, "field 'rlDate3'");
    target.rlDate3 = finder.castView(view, R.id.rl_date_3, "field 'rlDate3'");
    view = finder.findRequiredView(source, R.id.rl_date_4, "field 'rlDate4'");
    target.rlDate4 = finder.castView(view, R.id.rl_date_4, "field 'rlDate4'");
    view = finder.findRequiredView(source, R.id.rl_date_5, "field 'rlDate5'");
    target.rlDate5 = finder.castView(view, R.id.rl_date_5, "field 'rlDate5'");
    view = finder.findRequiredView(source, R.id.tv_date_1, "field 'tvDate1'");
    target.tvDate1 = finder.castView(view, R.id.tv_date_1, "field 'tvDate1'");
    view = finder.findRequiredView(source, R.id.tv_date_2, "field 'tvDate2'");
    target.tvDate2 = finder.castView(view, R.id.tv_date_2, "field 'tvDate2'");
    view = finder.findRequiredView(source, R.id.tv_date_3, "field 'tvDate3'");
    target.tvDate3 = finder.castView(view, R.id.tv_date_3, "field 'tvDate3'");
    view = finder.findRequiredView(source, R.id.tv_date_4, "field 'tvDate4'");
    target.tvDate4 = finder.castView(view, R.id.tv_date_4, "field 'tvDate4'");
    view = finder.findRequiredView(source, R.id.tv_date_5, "field 'tvDate5'");
    target.tvDate5 = finder.castView(view, R.id.tv_date_5, "field 'tvDate5'");
    view = finder.findRequiredView(source, R.id.iv_date_1, "field 'ivDate1'");
    target.ivDate1 = finder.castView(view, R.id.iv_date_1, "field 'ivDate1'");
    view = finder.findRequiredView(source, R.id.iv_date_2, "field 'ivDate2'");
    target.ivDate2 = finder.castView(view, R.id.iv_date_2, "field 'ivDate2'");
    view = finder.findRequiredView(source, R.id.iv_date_3, "field 'ivDate3'");
    target.ivDate3 = finder.castView(view, R.id.iv_date_3, "field 'ivDate3'");
    view = finder.findRequiredView(source, R.id.iv_date_4, "field 'ivDate4'");
    target.ivDate4 = finder.castView(view, R.id.iv_date_4, "field 'ivDate4'");
    view = finder.findRequiredView(source, R.id.iv_date_5, "field 'ivDate5'");
    target.ivDate5 = finder.castView(view, R.id.iv_date_5, "field 'ivDate5'");
    // iv_minus is handled the same way as iv_plus: the field is stored and clicks go to reMessage,
    // which toggles delete mode through the view's selected state.
    view = finder.findRequiredView(source, R.id.iv_minus, "field 'ivMinus' and method 'reMessage'");
    target.ivMinus = finder.castView(view, R.id.iv_minus, "field 'ivMinus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reMessage(p0);
      }
    });
    // ll_body is bound here only as a field; its click listener is set by the activity in
    // initData, not by this binder.
    view = finder.findRequiredView(source, R.id.ll_body, "field 'llBody'");
    target.llBody = finder.castView(view, R.id.ll_body, "field 'llBody'");
  }

  @Override
  public void unbind(T target) {
    // The fields cleared here are the same set bind assigned, so any field added to bind must also
    // be nulled here. After unbind, every one of these fields reads as null in the activity.
    target.mPlusView = null;
    target.moveChartDay = null;
    target.moveChartWeek = null;
    target.moveChartMonth = null;
    target.bodyChart = null;
    target.showDay = null;
    target.showType = null;
    target.tvMoveCount = null;
    target.llItems = null;
    target.rlDate1 = null;
    target.rlDate2 = null;
    target.rlDate3 = null;
    target.rlDate4 = null;
    target.rlDate5 = null;
    target.tvDate1 = null;
    target.tvDate2 = null;
    target.tvDate3 = null;
    target.tvDate4 = null;
    target.tvDate5 = null;
    target.ivDate1 = null;
    target.ivDate2 = null;
    target.ivDate3 = null;
    target.ivDate4 = null;
    target.ivDate5 = null;
    target.ivMinus = null;
    target.llBody = null;
  }
}
