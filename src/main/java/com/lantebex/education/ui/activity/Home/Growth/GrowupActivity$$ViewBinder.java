/*
 * Attaches GrowupActivity's views through ButterKnife. bind finds the refresh layout and the list
 * by id, stores them in the target's fields, and routes back-button taps to BackOnClick. unbind
 * clears the two fields again, so bind must run before the activity uses them.
 */
package com.lantebex.education.ui.activity.Home.Growth;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class GrowupActivity$$ViewBinder<T extends com.lantebex.education.ui.activity.Home.Growth.GrowupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout has no view with this id, findRequiredView fails and its message names the
    // quoted field, so a renamed id breaks the screen as soon as it is bound.
    view = finder.findRequiredView(source, R.id.sr_refresh, "field 'sr_refresh'");
    target.sr_refresh = finder.castView(view, R.id.sr_refresh, "field 'sr_refresh'");
    view = finder.findRequiredView(source, R.id.rv_recyclerview, "field 'rv_recyclerview'");
    target.rv_recyclerview = finder.castView(view, R.id.rv_recyclerview, "field 'rv_recyclerview'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'BackOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.BackOnClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.sr_refresh = null;
    target.rv_recyclerview = null;
  }
}
