/*
 * Binds the eight views of the info screen into an InfoActivity. bind finds each required view by
 * id in source and casts it into its field, and unbind sets all eight back to null. No click
 * handlers are attached here.
 */
package com.lantebex.education.ui.activity.Mine;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class InfoActivity$$ViewBinder<T extends com.lantebex.education.ui.activity.Mine.InfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field description if the layout lacks that id, so the layout
   * must contain all eight ids.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_soft, "field 'll_soft'");
    target.ll_soft = finder.castView(view, R.id.ll_soft, "field 'll_soft'");
    view = finder.findRequiredView(source, R.id.ll_support, "field 'll_support'");
    target.ll_support = finder.castView(view, R.id.ll_support, "field 'll_support'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.tv_introduction, "field 'tv_introduction'");
    target.tv_introduction = finder.castView(view, R.id.tv_introduction, "field 'tv_introduction'");
    view = finder.findRequiredView(source, R.id.tv_copyright, "field 'tv_copyright'");
    target.tv_copyright = finder.castView(view, R.id.tv_copyright, "field 'tv_copyright'");
    view = finder.findRequiredView(source, R.id.tv_wristband, "field 'tv_wristband'");
    target.tv_wristband = finder.castView(view, R.id.tv_wristband, "field 'tv_wristband'");
    view = finder.findRequiredView(source, R.id.tv_sn, "field 'tv_sn'");
    target.tv_sn = finder.castView(view, R.id.tv_sn, "field 'tv_sn'");
  }

  /**
   * Only the activity's references are dropped; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.ll_soft = null;
    target.ll_support = null;
    target.tv_phone = null;
    target.tv_version = null;
    target.tv_introduction = null;
    target.tv_copyright = null;
    target.tv_wristband = null;
    target.tv_sn = null;
  }
}
