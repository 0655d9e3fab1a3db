/*
 * Connects the header row's four text fields to their views and clears them again. bind looks up
 * each view by id inside source and assigns it to the target. unbind nulls the same fields, so it
 * belongs after bind.
 */
package com.lantebex.education.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class AttendanceAdapter$HeaderViewHolder$$ViewBinder<T extends AttendanceAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing from source, the finder fails and quotes the
   * field description string in its error. castView then casts the found view to the field's
   * declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_todaydate, "field 'mTodayDate'");
    target.mTodayDate = finder.castView(view, R.id.tv_todaydate, "field 'mTodayDate'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'mTodayWeek'");
    target.mTodayWeek = finder.castView(view, R.id.tv_week, "field 'mTodayWeek'");
    view = finder.findRequiredView(source, R.id.tv_inTime, "field 'mInTime'");
    target.mInTime = finder.castView(view, R.id.tv_inTime, "field 'mInTime'");
    view = finder.findRequiredView(source, R.id.tv_outTime, "field 'mOutTime'");
    target.mOutTime = finder.castView(view, R.id.tv_outTime, "field 'mOutTime'");
  }

  /**
   * Nulling the fields drops the target's references to the row's views once the row is released.
   */
  @Override public void unbind(T target) {
    target.mTodayDate = null;
    target.mTodayWeek = null;
    target.mInTime = null;
    target.mOutTime = null;
  }
}
