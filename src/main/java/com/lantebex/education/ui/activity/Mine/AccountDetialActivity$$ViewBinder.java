/*
 * Binds the account screen's views and clicks for ButterKnife. bind looks up each required view in
 * source by id, casts it into the matching target field, and attaches a DebouncingOnClickListener
 * to the two avatars and the birthday row that forwards each click to the target's handler. unbind
 * clears the seven fields.
 */
package com.lantebex.education.ui.activity.Mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class AccountDetialActivity$$ViewBinder<T extends com.lantebex.education.ui.activity.Mine.AccountDetialActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused, so each listener is attached before the next lookup
   * overwrites it. The quoted descriptions name the field or method in the error raised when a
   * required view is missing from the layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_avatar, "field 'ivAvatar' and method 'setAvatar'");
    target.ivAvatar = finder.castView(view, R.id.account_avatar, "field 'ivAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.setAvatar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.baby_avatar, "field 'ivBabyAvatar' and method 'setBabyAvatar'");
    target.ivBabyAvatar = finder.castView(view, R.id.baby_avatar, "field 'ivBabyAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.setBabyAvatar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.acctount_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.acctount_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.account_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.account_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.ll_baby_birthday, "field 'll_baby_birthday' and method 'selectDate'");
    target.ll_baby_birthday = finder.castView(view, R.id.ll_baby_birthday, "field 'll_baby_birthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.selectDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_baby_birthday, "field 'tv_baby_birthday'");
    target.tv_baby_birthday = finder.castView(view, R.id.tv_baby_birthday, "field 'tv_baby_birthday'");
    view = finder.findRequiredView(source, R.id.tv_baby_gurd, "field 'tv_baby_gurd'");
    target.tv_baby_gurd = finder.castView(view, R.id.tv_baby_gurd, "field 'tv_baby_gurd'");
  }

  /**
   * Only the activity's field references are nulled; the click listeners set in bind stay attached
   * to the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.ivBabyAvatar = null;
    target.tvName = null;
    target.tvPhone = null;
    target.ll_baby_birthday = null;
    target.tv_baby_birthday = null;
    target.tv_baby_gurd = null;
  }
}
