/*
 * Looks up the pager and page indicator in the inflated layout by resource ID, casts them and
 * stores them in the activity's fields. The lookup fails if a view is absent. bind must run before
 * the activity uses either field, and unbind sets both fields back to null.
 */
package com.lantebex.education.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class ImageBrowseActivity$$ViewBinder<T extends com.lantebex.education.ui.activity.ImageBrowseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_brower_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.image_brower_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.image_brower_indicator, "field 'circlePageIndicator'");
    target.circlePageIndicator = finder.castView(view, R.id.image_brower_indicator, "field 'circlePageIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.circlePageIndicator = null;
  }
}
