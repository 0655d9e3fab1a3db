/*
 * Binds LostFragemt's icon, switch text and progress bar by id, and routes clicks on the switch to
 * the fragment's onClick through a debouncing listener, so that fast repeated taps are not all
 * delivered.
 */
package com.lantebex.education.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class LostFragemt$$ViewBinder<T extends LostFragemt> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lost_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) finder.castView(view, R.id.lost_icon, "field 'ivIcon'");
    // The switch view is both stored in a field and given the click listener, so it must exist and
    // be a TextView.
    view = finder.findRequiredView(source, R.id.lost_switch, "field 'tvSwitch' and method 'onClick'");
    target.tvSwitch = (TextView) finder.castView(view, R.id.lost_switch, "field 'tvSwitch'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.lost_rotate, "field 'barRotate'");
    target.barRotate = (ProgressBar) finder.castView(view, R.id.lost_rotate, "field 'barRotate'");
  }

  /**
   * The click listener stays on the view; only the fragment's field references are cleared.
   */
  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvSwitch = null;
    target.barRotate = null;
  }
}
