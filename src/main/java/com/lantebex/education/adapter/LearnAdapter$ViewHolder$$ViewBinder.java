/*
 * Binds the four views of an item_learn row to LearnAdapter.ViewHolder. bind finds each required
 * id in source, casts it and assigns the holder field, failing with an exception if an id is
 * missing or has the wrong type. unbind clears all four fields back to null.
 */
package com.lantebex.education.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class LearnAdapter$ViewHolder$$ViewBinder<T extends LearnAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = (View) finder.findRequiredView(source, R.id.tv_learn_title, "field 'tv_learn_title'");
    target.tv_learn_title = finder.castView(view, R.id.tv_learn_title, "field 'tv_learn_title'");
    view = (View) finder.findRequiredView(source, R.id.tv_learn_info, "field 'tv_learn_info'");
    target.tv_learn_info = finder.castView(view, R.id.tv_learn_info, "field 'tv_learn_info'");
    view = (View) finder.findRequiredView(source, R.id.ll_all, "field 'll_all'");
    target.ll_all = finder.castView(view, R.id.ll_all, "field 'll_all'");
  }

  @Override public void unbind(T target) {
    target.iv_image = null;
    target.tv_learn_title = null;
    target.tv_learn_info = null;
    target.ll_all = null;
  }
}
