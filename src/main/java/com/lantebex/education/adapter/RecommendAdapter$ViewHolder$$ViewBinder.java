/*
 * Copies the five view references of a recommendation row into RecommendAdapter.ViewHolder, and
 * clears them again. bind looks each id up in the source through the Finder and casts it to the
 * field's type. unbind nulls the same fields, which must not be read again until bind runs.
 */
package com.lantebex.education.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class RecommendAdapter$ViewHolder$$ViewBinder<T extends RecommendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when an id is missing, so every
    // one of these ids must stay in item_recommend.
    view = finder.findRequiredView(source, R.id.ll_recommend_title, "field 'll_recommend_title'");
    target.ll_recommend_title = finder.castView(view, R.id.ll_recommend_title, "field 'll_recommend_title'");
    view = finder.findRequiredView(source, R.id.iv_image_left, "field 'iv_image_left'");
    target.iv_image_left = finder.castView(view, R.id.iv_image_left, "field 'iv_image_left'");
    view = finder.findRequiredView(source, R.id.tv_recommend_des, "field 'tv_recommend_des'");
    target.tv_recommend_des = finder.castView(view, R.id.tv_recommend_des, "field 'tv_recommend_des'");
    view = finder.findRequiredView(source, R.id.tv_recommend_time, "field 'tv_recommend_time'");
    target.tv_recommend_time = finder.castView(view, R.id.tv_recommend_time, "field 'tv_recommend_time'");
    view = finder.findRequiredView(source, R.id.ll_all, "field 'll_all'");
    target.ll_all = finder.castView(view, R.id.ll_all, "field 'll_all'");
  }

  @Override public void unbind(T target) {
    target.ll_recommend_title = null;
    target.iv_image_left = null;
    target.tv_recommend_des = null;
    target.tv_recommend_time = null;
    target.ll_all = null;
  }
}
