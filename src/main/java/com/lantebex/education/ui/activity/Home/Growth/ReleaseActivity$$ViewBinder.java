/*
 * Attaches ReleaseActivity's views through ButterKnife. bind finds the input box, release button,
 * sync label, photo grid and switch image by id and stores each one in the target's field. It also
 * wires the release button to onReleaseClick and the switch image to noiceOnClick. unbind sets the
 * five fields back to null.
 */
package com.lantebex.education.ui.activity.Home.Growth;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class ReleaseActivity$$ViewBinder<T extends com.lantebex.education.ui.activity.Home.Growth.ReleaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'et_input'");
    target.et_input = finder.castView(view, R.id.et_input, "field 'et_input'");
    // One lookup serves both the field and the click handler, so the stored view and the clicked
    // view are the same instance.
    view = finder.findRequiredView(source, R.id.bar_release, "field 'bar_release' and method 'onReleaseClick'");
    target.bar_release = finder.castView(view, R.id.bar_release, "field 'bar_release'");
    // DebouncingOnClickListener ignores a click that comes before the last one has been handled,
    // so a quick double tap calls onReleaseClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onReleaseClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sync, "field 'tv_sync'");
    target.tv_sync = finder.castView(view, R.id.tv_sync, "field 'tv_sync'");
    view = finder.findRequiredView(source, R.id.gv_photo, "field 'gv_photo'");
    target.gv_photo = finder.castView(view, R.id.gv_photo, "field 'gv_photo'");
    // The switch is stored as a field as well as clicked, because its selected state is read later
    // when sending.
    view = finder.findRequiredView(source, R.id.iv_noice_switch, "field 'iv_noice_switch' and method 'noiceOnClick'");
    target.iv_noice_switch = finder.castView(view, R.id.iv_noice_switch, "field 'iv_noice_switch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.noiceOnClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.et_input = null;
    target.bar_release = null;
    target.tv_sync = null;
    target.gv_photo = null;
    target.iv_noice_switch = null;
  }
}
