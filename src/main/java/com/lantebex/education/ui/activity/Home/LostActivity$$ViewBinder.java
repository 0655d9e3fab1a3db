/*
 * Binds LostActivity's icon, switch text, progress bar and info text to its fields. It also routes
 * clicks on the switch to the activity's onClick. unbind sets all four fields back to null.
 */
package com.lantebex.education.ui.activity.Home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class LostActivity$$ViewBinder<T extends LostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lost_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.lost_icon, "field 'ivIcon'");
    // The same view fills the field and gets the click listener, so the error text names both the
    // field and the method.
    view = finder.findRequiredView(source, R.id.lost_switch, "field 'tvSwitch' and method 'onClick'");
    target.tvSwitch = finder.castView(view, R.id.lost_switch, "field 'tvSwitch'");
    // The debouncing listener turns a quick burst of taps into one onClick call, so the state is
    // not flipped twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lost_rotate, "field 'barRotate'");
    target.barRotate = finder.castView(view, R.id.lost_rotate, "field 'barRotate'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'");
    target.tv_info = finder.castView(view, R.id.tv_info, "field 'tv_info'");
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvSwitch = null;
    target.barRotate = null;
    target.tv_info = null;
  }
}
