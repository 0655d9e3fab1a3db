/*
 * Binds the school-news screen's three views into the activity's fields. bind looks up each id in
 * the source as a required view, casts it to the field's type and assigns it. unbind nulls the
 * same three fields so the activity keeps no view references once it is torn down.
 */
package com.lantebex.education.ui.activity.School;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class SchoolNewsActivity$$ViewBinder<T extends SchoolNewsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error that is raised when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.rv_attendance, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_attendance, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'titlename'");
    target.titlename = finder.castView(view, R.id.bar_title, "field 'titlename'");
    view = finder.findRequiredView(source, R.id.refresh_recyclerview, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh_recyclerview, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.titlename = null;
    target.swipeRefreshLayout = null;
  }
}
