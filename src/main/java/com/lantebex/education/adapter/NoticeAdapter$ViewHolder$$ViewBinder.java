/*
 * Attaches the views of an item_notice row to NoticeAdapter.ViewHolder. bind looks up each
 * required id in source, casts it to the holder field's type and stores it, and unbind sets all
 * five fields back to null.
 */
package com.lantebex.education.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class NoticeAdapter$ViewHolder$$ViewBinder<T extends NoticeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_notice_time, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.item_notice_time, "field 'tvDate'");
    view = (View) finder.findRequiredView(source, R.id.item_notice_before, "field 'tvBefore'");
    target.tvBefore = finder.castView(view, R.id.item_notice_before, "field 'tvBefore'");
    view = (View) finder.findRequiredView(source, R.id.item_notice_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.item_notice_content, "field 'tvContent'");
    view = (View) finder.findRequiredView(source, R.id.item_notice_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.item_notice_name, "field 'tvName'");
    // The item_ll_pics view is cast to the holder's NineGridlayout field, so the layout must
    // declare that view with this type or the cast fails.
    view = (View) finder.findRequiredView(source, R.id.item_ll_pics, "field 'gl_pics'");
    target.gl_pics = finder.castView(view, R.id.item_ll_pics, "field 'gl_pics'");
  }

  @Override public void unbind(T target) {
    target.tvDate = null;
    target.tvBefore = null;
    target.tvContent = null;
    target.tvName = null;
    target.gl_pics = null;
  }
}
