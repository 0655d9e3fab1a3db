/*
 * Binds HealthManagerActivity's swipe-refresh container and its SwipeListView from the layout into
 * the activity's fields by id, failing if either view is absent; unbind clears both references.
 */
package com.lantebex.education.ui.activity.Home.Health;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;
import com.lantebex.education.ui.view.SwipeListView;

public class HealthManagerActivity$$ViewBinder<T extends HealthManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.refresh_slv, "field 'srlHealth'");
    target.srlHealth = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_slv, "field 'srlHealth'");
    view = (View) finder.findRequiredView(source, R.id.slv_health, "field 'slvHealth'");
    // The list is cast to the app's SwipeListView, so a plain ListView under this id fails the
    // cast.
    target.slvHealth = (SwipeListView) finder.castView(view, R.id.slv_health, "field 'slvHealth'");
  }

  @Override
  public void unbind(T target) {
    target.srlHealth = null;
    target.slvHealth = null;
  }
}
