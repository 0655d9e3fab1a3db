/*
 * Binds the views of HealthFragemt's layout to its fields by id, casting each to the field's type,
 * and clears them again on unbind.
 */
package com.lantebex.education.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.lantebex.education.R;

public class HealthFragemt$$ViewBinder<T extends HealthFragemt> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these five ids, or with a view of another
   * type, fails here before the fragment can use its fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.move_chart, "field 'moveChart'");
    target.moveChart = (LineChart) finder.castView(view, R.id.move_chart, "field 'moveChart'");
    view = finder.findRequiredView(source, R.id.sleep_chart, "field 'sleepChart'");
    target.sleepChart = (BarChart) finder.castView(view, R.id.sleep_chart, "field 'sleepChart'");
    view = finder.findRequiredView(source, R.id.sleep_chart2, "field 'sleepChart2'");
    target.sleepChart2 = (LineChart) finder.castView(view, R.id.sleep_chart2, "field 'sleepChart2'");
    view = finder.findRequiredView(source, R.id.chart_move_day, "field 'showDay'");
    target.showDay = (RadioButton) finder.castView(view, R.id.chart_move_day, "field 'showDay'");
    view = finder.findRequiredView(source, R.id.show_type, "field 'showType'");
    target.showType = (RadioGroup) finder.castView(view, R.id.show_type, "field 'showType'");
  }

  /**
   * Nulling the fields lets HealthFragemt's request callbacks see a null moveChart and drop
   * answers that arrive after the view is gone.
   */
  @Override public void unbind(T target) {
    target.moveChart = null;
    target.sleepChart = null;
    target.sleepChart2 = null;
    target.showDay = null;
    target.showType = null;
  }
}
