/*
 * Copies eight views from an inflated activity row into the fields of an
 * ActivityAdapter.ViewHolder, and later clears those fields again. bind looks up each view by its
 * resource id in the source, casts it to the type of its field and assigns it. unbind sets every
 * one of the same eight fields back to null.
 */
package com.lantebex.education.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantebex.education.R;
import com.lantebex.education.ui.view.NineGridlayout;

public class ActivityAdapter$ViewHolder$$ViewBinder<T extends ActivityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView fails with an exception naming the quoted field if the id is
   * absent from the source, so every id here must exist in the row layout. castView then casts the
   * found view to the type of the target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_activity_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.item_activity_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.frag_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.frag_activity_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.frag_activity_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.frag_activity_content, "field 'tvContent'");
    // The id activity_release_more lands in ivMore, whose declared type is NineGridlayout, so the
    // cast produces that grid view and not an image view.
    view = finder.findRequiredView(source, R.id.activity_release_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.activity_release_more, "field 'ivMore'");
    view = finder.findRequiredView(source, R.id.frag_activity_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.frag_activity_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.frag_activity_post_numb, "field 'tvPostNumb'");
    target.tvPostNumb = finder.castView(view, R.id.frag_activity_post_numb, "field 'tvPostNumb'");
    view = finder.findRequiredView(source, R.id.frag_activity_like_numb, "field 'tvLikeNumb'");
    target.tvLikeNumb = finder.castView(view, R.id.frag_activity_like_numb, "field 'tvLikeNumb'");
    view = finder.findRequiredView(source, R.id.frag_activity_comment_numb, "field 'tvCommentNumb'");
    target.tvCommentNumb = finder.castView(view, R.id.frag_activity_comment_numb, "field 'tvCommentNumb'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the holder no longer keeps references to the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.ivMore = null;
    target.tvDate = null;
    target.tvPostNumb = null;
    target.tvLikeNumb = null;
    target.tvCommentNumb = null;
  }
}
