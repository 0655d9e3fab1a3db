/*
 * Wires the second image viewer's layout to its activity: four views are looked up by ID, cast and
 * stored in fields, and the like and save views are routed to onLikeClick and onSaveClick. unbind
 * clears only the four fields; the click listeners stay attached to their views.
 */
package com.lantebex.education.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class ImageBrowseActivity2$$ViewBinder<T extends com.lantebex.education.ui.activity.ImageBrowseActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_brower2_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.image_brower2_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.image_brower2_indicator, "field 'circlePageIndicator'");
    target.circlePageIndicator = finder.castView(view, R.id.image_brower2_indicator, "field 'circlePageIndicator'");
    view = finder.findRequiredView(source, R.id.image_brower2_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.image_brower2_date, "field 'tvDate'");
    // The like view is both stored as a field and given a click handler, so one lookup serves both
    // bindings and its description names both.
    view = finder.findRequiredView(source, R.id.image_brower2_like, "field 'ivLike' and method 'onLikeClick'");
    target.ivLike = finder.castView(view, R.id.image_brower2_like, "field 'ivLike'");
    // The debouncing listener ignores clicks that follow each other in quick succession, so rapid
    // taps do not fire repeated like or save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_brower2_save, "method 'onSaveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.circlePageIndicator = null;
    target.tvDate = null;
    target.ivLike = null;
  }
}
