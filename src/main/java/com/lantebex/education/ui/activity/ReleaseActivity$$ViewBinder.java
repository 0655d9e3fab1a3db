/*
 * Wires ReleaseActivity's views and clicks: bind looks up each required view by id in source,
 * stores the text view, grid and add button in the target's fields, and routes clicks on the add,
 * cancel and release views to the matching target methods; unbind clears the three fields again.
 */
package com.lantebex.education.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class ReleaseActivity$$ViewBinder<T extends ReleaseActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dynamic_release_txt, "field 'tvTxt'");
    target.tvTxt = finder.castView(view, R.id.dynamic_release_txt, "field 'tvTxt'");
    view = finder.findRequiredView(source, R.id.dynamic_release_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.dynamic_release_more, "field 'ivMore'");
    // The add button is both a field and a click target, so this one lookup serves both.
    view = finder.findRequiredView(source, R.id.release_nine_add, "field 'ivNineAdd' and method 'onAddClick'");
    target.ivNineAdd = finder.castView(view, R.id.release_nine_add, "field 'ivNineAdd'");
    // Each listener is a debouncing one, so rapid repeat taps are filtered before they reach the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.release_cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.release, "method 'onReleaseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReleaseClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTxt = null;
    target.ivMore = null;
    target.ivNineAdd = null;
  }
}
