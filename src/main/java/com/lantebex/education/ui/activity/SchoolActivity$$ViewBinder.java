/*
 * Connects SchoolActivity's title, refresh layout and grid fields to their layout ids: bind looks
 * up each view by id and casts it into its field, and unbind sets the same three fields back to
 * null.
 */
package com.lantebex.education.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class SchoolActivity$$ViewBinder<T extends com.lantebex.education.ui.activity.SchoolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.bar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.bar_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.refresh_recyclerview, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh_recyclerview, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.gv_album, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gv_album, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.swipeRefreshLayout = null;
    target.gridView = null;
  }
}
