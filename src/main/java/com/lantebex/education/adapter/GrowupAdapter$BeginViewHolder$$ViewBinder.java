/*
 * Binds the growth timeline header row: the image and age text go into the holder's fields. A
 * click on the release view is passed to onReleaseClick through a debouncing listener, which
 * filters rapid repeat clicks. unbind clears only the two fields and leaves the click listener on
 * the view.
 */
package com.lantebex.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class GrowupAdapter$BeginViewHolder$$ViewBinder<T extends GrowupAdapter.BeginViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.tv_baby_age, "field 'tv_baby_age'");
    target.tv_baby_age = finder.castView(view, R.id.tv_baby_age, "field 'tv_baby_age'");
    // The release view is looked up only to attach the click handler; it is not stored in any
    // field.
    view = finder.findRequiredView(source, R.id.tv_begin_release, "method 'onReleaseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReleaseClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.iv_image = null;
    target.tv_baby_age = null;
  }
}
