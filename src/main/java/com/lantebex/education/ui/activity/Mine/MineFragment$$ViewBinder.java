/*
 * Connects MineFragment's layout views to its fields and click handlers through ButterKnife, and
 * clears those fields again on unbind. bind looks up each required view by id. Where the fragment
 * has a field for the view, bind casts it into that field. Where the fragment has a handler, bind
 * attaches a DebouncingOnClickListener that forwards the click to that method. unbind nulls only
 * the six view fields and leaves the listeners attached to the views.
 */
package com.lantebex.education.ui.activity.Mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;
import com.lantebex.education.ui.view.RoundCornerImageView;

public class MineFragment$$ViewBinder<T extends com.lantebex.education.ui.activity.Mine.MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the inflated layout, and the description
    // string names the field in the error message, so a layout rename fails loudly at bind time.
    view = finder.findRequiredView(source, R.id.own_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.own_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.own_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.own_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.own_ble_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.own_ble_status, "field 'tvStatus'");
    // This view is both a field and a click target, so one lookup serves both, and the description
    // names both uses.
    view = finder.findRequiredView(source, R.id.iv_noice_switch, "field 'iv_noice_switch' and method 'onClicked'");
    target.iv_noice_switch = finder.castView(view, R.id.iv_noice_switch, "field 'iv_noice_switch'");
    // ButterKnife's debouncing listener ignores a repeated click that arrives before the previous
    // one has been handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cacheSize, "field 'mCahesize'");
    target.mCahesize = finder.castView(view, R.id.tv_cacheSize, "field 'mCahesize'");
    view = finder.findRequiredView(source, R.id.ll_clearcache, "field 'mClearCacheLayout' and method 'clearCache'");
    target.mClearCacheLayout = finder.castView(view, R.id.ll_clearcache, "field 'mClearCacheLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache(p0);
      }
    });
    // From here on the views have no field in the fragment; they are looked up only to attach a
    // listener, so no cast is needed.
    view = finder.findRequiredView(source, R.id.own_edit_pwd, "method 'editPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPwd(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.own_software_info, "method 'softInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.softInfo(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.own_support, "method 'help'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.own_checkout_account, "method 'checkoutAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkoutAccount(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.own_demo, "method 'demoOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.demoOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_profile, "method 'setProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setProfile(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_switch_version, "method 'versionOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.versionOnClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled, because the views bound just for clicks leave no reference in the
   * target.
   */
  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvStatus = null;
    target.iv_noice_switch = null;
    target.mCahesize = null;
    target.mClearCacheLayout = null;
  }
}
