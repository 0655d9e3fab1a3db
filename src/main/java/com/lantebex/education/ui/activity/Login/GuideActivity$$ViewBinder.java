/*
 * Binds the guide screen's view pager into GuideActivity: bind looks up the required view by id
 * and casts it into the field, and unbind clears that field again.
 */
package com.lantebex.education.ui.activity.Login;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lantebex.education.R;

public class GuideActivity$$ViewBinder<T extends com.lantebex.education.ui.activity.Login.GuideActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.load_viewpage, "field 'load_viewpage'");
    target.load_viewpage = finder.castView(view, R.id.load_viewpage, "field 'load_viewpage'");
  }

  @Override
  public void unbind(T target) {
    target.load_viewpage = null;
  }
}
