/*
 * Connects a leave row's status, date, weekday and reason fields to their views, and clears them
 * again. bind fills the fields in a fixed order from ids inside source. unbind undoes exactly
 * those four assignments.
 */
package com.lantebex.education.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class AttendanceAdapter$LeaveViewHolder$$ViewBinder<T extends AttendanceAdapter.LeaveViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The date and weekday ids are the same as in the normal and header rows, so all three layouts
    // must declare tv_todaydate and tv_week. The lookup fails if source lacks any of the four ids.
    view = finder.findRequiredView(source, R.id.tv_leave_status, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_leave_status, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_todaydate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_todaydate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek'");
    target.tvWeek = finder.castView(view, R.id.tv_week, "field 'tvWeek'");
    view = finder.findRequiredView(source, R.id.tv_leave_reason, "field 'tvReson'");
    target.tvReson = finder.castView(view, R.id.tv_leave_reason, "field 'tvReson'");
  }

  /**
   * After this call the holder's text views are null, so it must not be bound to data until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvDate = null;
    target.tvWeek = null;
    target.tvReson = null;
  }
}
