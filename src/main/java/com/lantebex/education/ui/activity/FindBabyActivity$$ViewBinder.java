package com.lantebex.education.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

/**
 * Binds the three views and the search button's click. DebouncingOnClickListener ignores a second
 * click posted before the first is handled.
 */
public class FindBabyActivity$$ViewBinder<T extends FindBabyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.find_baby_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.find_baby_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.find_baby_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.find_baby_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.find_baby_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.find_baby_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.find_baby_searching, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvInfo = null;
    target.ivPic = null;
  }
}
