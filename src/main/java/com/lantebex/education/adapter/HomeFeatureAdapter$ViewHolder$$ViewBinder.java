package com.lantebex.education.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

/**
 * Binds the four ViewHolder fields from item_home. findRequiredView throws if any id is missing
 * from the layout.
 */
public class HomeFeatureAdapter$ViewHolder$$ViewBinder<T extends HomeFeatureAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_home_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.item_home_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.item_home_iv, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.item_home_iv, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.item_home_tv, "field 'tvTxt'");
    target.tvTxt = finder.castView(view, R.id.item_home_tv, "field 'tvTxt'");
    view = finder.findRequiredView(source, R.id.item_home_unread, "field 'tvUnRead'");
    target.tvUnRead = finder.castView(view, R.id.item_home_unread, "field 'tvUnRead'");
  }

  /**
   * Clears the view references so the holder no longer points at the views.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.ivIcon = null;
    target.tvTxt = null;
    target.tvUnRead = null;
  }
}
