package com.lantebex.education.ui.activity.Home.Emergency;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;
import com.lantebex.education.ui.view.MarqueeTextView;

public class EmergencyAlertActivity$$ViewBinder<T extends com.lantebex.education.ui.activity.Home.Emergency.EmergencyAlertActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sr_emegency, "field 'sr_emegency'");
    target.sr_emegency = finder.castView(view, R.id.sr_emegency, "field 'sr_emegency'");
    view = finder.findRequiredView(source, R.id.rv_emegency, "field 'rv_emegency'");
    target.rv_emegency = finder.castView(view, R.id.rv_emegency, "field 'rv_emegency'");
    view = finder.findRequiredView(source, R.id.sr_area_layout, "field 'sr_area_layout'");
    target.sr_area_layout = finder.castView(view, R.id.sr_area_layout, "field 'sr_area_layout'");
    view = finder.findRequiredView(source, R.id.rv_area_view, "field 'rv_area_view'");
    target.rv_area_view = finder.castView(view, R.id.rv_area_view, "field 'rv_area_view'");
    view = finder.findRequiredView(source, R.id.ll_notice, "field 'll_notice' and method 'buttonOnClick'");
    target.ll_notice = finder.castView(view, R.id.ll_notice, "field 'll_notice'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a quick double tap will not run buttonOnClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    // Both tab views route to the same method, which switches on the clicked view's id.
    view = finder.findRequiredView(source, R.id.ll_danger, "field 'll_danger' and method 'buttonOnClick'");
    target.ll_danger = finder.castView(view, R.id.ll_danger, "field 'll_danger'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_line_left, "field 'tv_line_left'");
    target.tv_line_left = finder.castView(view, R.id.tv_line_left, "field 'tv_line_left'");
    view = finder.findRequiredView(source, R.id.tv_line_right, "field 'tv_line_right'");
    target.tv_line_right = finder.castView(view, R.id.tv_line_right, "field 'tv_line_right'");
    view = finder.findRequiredView(source, R.id.tv_dot, "field 'tv_dot'");
    target.tv_dot = finder.castView(view, R.id.tv_dot, "field 'tv_dot'");
    view = finder.findRequiredView(source, R.id.tv_dot_danger_place2, "field 'tv_dot_danger_place2'");
    target.tv_dot_danger_place2 = finder.castView(view, R.id.tv_dot_danger_place2, "field 'tv_dot_danger_place2'");
    view = finder.findRequiredView(source, R.id.tv_dot_danplace, "field 'tv_dot_danplace'");
    target.tv_dot_danplace = finder.castView(view, R.id.tv_dot_danplace, "field 'tv_dot_danplace'");
    view = finder.findRequiredView(source, R.id.tv_dot_jjmessage, "field 'tv_dot_jjmessage'");
    target.tv_dot_jjmessage = finder.castView(view, R.id.tv_dot_jjmessage, "field 'tv_dot_jjmessage'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    // rl_find_baby and rl_danger_place are bound only for clicks, so the activity has no fields
    // for them.
    view = finder.findRequiredView(source, R.id.rl_find_baby, "method 'findOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.findOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_danger_place, "method 'finonclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.finonclick(p0);
        }
      });
  }

  /**
   * Only the view fields are nulled here. Click listeners stay attached to the views, and non-view
   * fields such as the adapters and lists are kept.
   */
  @Override public void unbind(T target) {
    target.sr_emegency = null;
    target.rv_emegency = null;
    target.sr_area_layout = null;
    target.rv_area_view = null;
    target.ll_notice = null;
    target.ll_danger = null;
    target.tv_line_left = null;
    target.tv_line_right = null;
    target.tv_dot = null;
    target.tv_dot_danger_place2 = null;
    target.tv_dot_danplace = null;
    target.tv_dot_jjmessage = null;
    target.tv_top = null;
  }
}
