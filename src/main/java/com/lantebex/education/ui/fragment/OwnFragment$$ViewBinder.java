/*
 * Connects an OwnFragment to its layout. bind looks up each required view by id in source, casts
 * it into the matching fragment field, and attaches listeners that forward events to the
 * fragment's handler methods. unbind clears the view fields again. bind has to run once the layout
 * has been inflated, because every id is requested as required. The description strings are passed
 * to the finder to say which field or method the lookup was for.
 */
package com.lantebex.education.ui.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kyleduo.switchbutton.SwitchButton;
import com.lantebex.education.R;

public class OwnFragment$$ViewBinder<T extends com.lantebex.education.ui.fragment.OwnFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * One view variable is reused for every lookup, so each cast or listener applies only to the
   * view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.own_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.own_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.own_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.own_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.own_ble_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.own_ble_status, "field 'tvStatus'");
    // The switch is found once and used both as the field and as the source of check events.
    view = finder.findRequiredView(source, R.id.own_noice_switch, "field 'noticeSwitch' and method 'onCheckedChanged'");
    target.noticeSwitch = finder.castView(view, R.id.own_noice_switch, "field 'noticeSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Arguments pass straight through, so this handler also runs when code changes the
          // checked state, as initData does with setChecked(true).
          target.onCheckedChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.own_edit_pwd, "method 'editPwd'");
    // Clicks reach the fragment only through a debouncing listener, which can drop a repeated
    // click that comes in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.editPwd(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.own_software_info, "method 'softInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.softInfo(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.own_support, "method 'help'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.help(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.own_checkout_account, "method 'checkoutAccount'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkoutAccount(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.own_demo, "method 'demoOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.demoOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.own_my_profile, "method 'setProfile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setProfile(p0);
        }
      });
  }

  /**
   * Only the four field-bound views are nulled; the click and check listeners stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvStatus = null;
    target.noticeSwitch = null;
  }
}
