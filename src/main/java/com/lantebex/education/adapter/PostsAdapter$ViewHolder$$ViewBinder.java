/*
 * Copies view references from an inflated post row into a PostsAdapter.ViewHolder, and later
 * clears them. bind looks each view up by resource id in the given source through the ButterKnife
 * Finder and casts it to the field's type. unbind sets the same fields back to null. Both work on
 * the holder whose constructor calls ButterKnife.bind, so these fields are filled before
 * onBindViewHolder reads them.
 */
package com.lantebex.education.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class PostsAdapter$ViewHolder$$ViewBinder<T extends PostsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // row. A layout change that drops one of these ids therefore breaks row creation instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.item_dynamic_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.item_dynamic_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.item_dynamic_parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.item_dynamic_parent, "field 'parent'");
    view = finder.findRequiredView(source, R.id.item_dynamic_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.item_dynamic_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.item_dynamic_deletes, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.item_dynamic_deletes, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.item_dynamic_txt, "field 'tvTxt'");
    target.tvTxt = finder.castView(view, R.id.item_dynamic_txt, "field 'tvTxt'");
    view = finder.findRequiredView(source, R.id.item_dynamic_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.item_dynamic_more, "field 'ivMore'");
    view = finder.findRequiredView(source, R.id.item_dynamic_one, "field 'ivOne'");
    target.ivOne = finder.castView(view, R.id.item_dynamic_one, "field 'ivOne'");
    view = finder.findRequiredView(source, R.id.item_dynamic_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.item_dynamic_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.item_dynamic_comment, "field 'ivComment'");
    target.ivComment = finder.castView(view, R.id.item_dynamic_comment, "field 'ivComment'");
    view = finder.findRequiredView(source, R.id.item_dynamic_like_layout, "field 'likeLayout'");
    target.likeLayout = finder.castView(view, R.id.item_dynamic_like_layout, "field 'likeLayout'");
    view = finder.findRequiredView(source, R.id.item_dynamic_like_name, "field 'tvLikeName'");
    target.tvLikeName = finder.castView(view, R.id.item_dynamic_like_name, "field 'tvLikeName'");
    // likeLine is declared as a plain View, so the found view is assigned directly without a cast.
    view = finder.findRequiredView(source, R.id.item_dynamic_like_line, "field 'likeLine'");
    target.likeLine = view;
    view = finder.findRequiredView(source, R.id.item_dynamic_comment_content, "field 'commentLayout'");
    target.commentLayout = finder.castView(view, R.id.item_dynamic_comment_content, "field 'commentLayout'");
  }

  /**
   * Nulling the references detaches the holder from its views, and the fields must not be used
   * again until bind fills them.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.parent = null;
    target.tvName = null;
    target.tvDelete = null;
    target.tvTxt = null;
    target.ivMore = null;
    target.ivOne = null;
    target.tvTime = null;
    target.ivComment = null;
    target.likeLayout = null;
    target.tvLikeName = null;
    target.likeLine = null;
    target.commentLayout = null;
  }
}
