/*
 * Connects FamilyActivity's annotated fields to views in the source layout: bind looks up each id
 * and fails on any required view that is missing, and unbind clears the same fields. The order of
 * the two arrays follows the ids, so index 0 is always contacts and index 1 is always leave. This
 * matches fragmentArr and titles in FamilyActivity.
 */
package com.lantebex.education.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class FamilyActivity$$ViewBinder<T extends FamilyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.bar_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_dot_qingjia, "field 'tv_dot_qingjia'");
    target.tv_dot_qingjia = finder.castView(view, R.id.tv_dot_qingjia, "field 'tv_dot_qingjia'");
    view = finder.findRequiredView(source, R.id.tv_dot_tongxunlu, "field 'tv_dot_tongxunlu'");
    target.tv_dot_tongxunlu = finder.castView(view, R.id.tv_dot_tongxunlu, "field 'tv_dot_tongxunlu'");
    // Element order here decides which tab each index in ivFeatures refers to, so reordering the
    // ids would swap the tabs' highlight.
    target.ivFeatures = ButterKnife.Finder.arrayOf((ImageView) finder.findRequiredView(source, R.id.tab_contacts_icon, "field 'ivFeatures'"), (ImageView) finder.findRequiredView(source, R.id.tab_leave_icon, "field 'ivFeatures'"));
    target.tvFeatures = ButterKnife.Finder.arrayOf((TextView) finder.findRequiredView(source, R.id.tab_contacts_txt, "field 'tvFeatures'"), (TextView) finder.findRequiredView(source, R.id.tab_leave_txt, "field 'tvFeatures'"));
  }

  @Override
  public void unbind(T target) {
    // Clears every bound reference so the views are not held after unbinding.
    target.tvTitle = null;
    target.tv_dot_qingjia = null;
    target.tv_dot_tongxunlu = null;
    target.ivFeatures = null;
    target.tvFeatures = null;
  }
}
