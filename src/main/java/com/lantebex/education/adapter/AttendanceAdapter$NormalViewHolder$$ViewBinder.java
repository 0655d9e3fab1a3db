/*
 * Connects a normal attendance row's date, weekday, clock-in and clock-out fields to their views,
 * and clears them again. bind resolves each required id inside source and casts it to the field's
 * type. unbind resets the same four fields to null.
 */
package com.lantebex.education.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class AttendanceAdapter$NormalViewHolder$$ViewBinder<T extends AttendanceAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The date, weekday, in-time and out-time ids match the header row's ids, so both layouts
    // share the same view names. A missing id makes the required lookup fail.
    view = finder.findRequiredView(source, R.id.tv_todaydate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_todaydate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'mTodayWeek'");
    target.mTodayWeek = finder.castView(view, R.id.tv_week, "field 'mTodayWeek'");
    view = finder.findRequiredView(source, R.id.tv_inTime, "field 'tvTimeIn'");
    target.tvTimeIn = finder.castView(view, R.id.tv_inTime, "field 'tvTimeIn'");
    view = finder.findRequiredView(source, R.id.tv_outTime, "field 'tvTimeOut'");
    target.tvTimeOut = finder.castView(view, R.id.tv_outTime, "field 'tvTimeOut'");
  }

  /**
   * Only the four bound fields are cleared; the holder itself stays usable for a later bind.
   */
  @Override public void unbind(T target) {
    target.tvDate = null;
    target.mTodayWeek = null;
    target.tvTimeIn = null;
    target.tvTimeOut = null;
  }
}
