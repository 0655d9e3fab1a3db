/*
 * Finds the list, the refresh container and the title bar text in the AttendanceActivity layout
 * and stores them in the activity's package-visible fields. unbind sets the same three fields back
 * to null.
 */
package com.lantebex.education.ui.activity.School;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class AttendanceActivity$$ViewBinder<T extends AttendanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_attendance, "field 'recyclerView'");
    // castView checks the found view against the field type and reports a mismatch using the
    // quoted field description.
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.rv_attendance, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.refresh_recyclerview, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_recyclerview, "field 'swipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.bar_title, "field 'titlename'");
    target.titlename = (TextView) finder.castView(view, R.id.bar_title, "field 'titlename'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields keeps the activity from holding views after unbinding.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.titlename = null;
  }
}
