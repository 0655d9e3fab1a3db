/*
 * Wires the thirteen views of one feed row into a ShareAdapter.ViewHolder. bind looks up each id
 * in the row, requires it to exist, casts it to the field's declared type and stores it. unbind
 * nulls the same thirteen fields so the holder stops referencing the row's views. The pairs run in
 * a fixed id-then-field pattern, so adding a bound field to the holder needs one lookup here and
 * one matching null in unbind.
 */
package com.lantebex.education.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class ShareAdapter$ViewHolder$$ViewBinder<T extends ShareAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the field's type, such as NineGridlayout for ivMore. A
    // layout whose view type does not match the field fails here, and the quoted field name
    // appears in the error.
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
    // likeLine is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.item_dynamic_like_line, "field 'likeLine'");
    target.likeLine = view;
    view = finder.findRequiredView(source, R.id.item_dynamic_comment_content, "field 'commentLayout'");
    target.commentLayout = finder.castView(view, R.id.item_dynamic_comment_content, "field 'commentLayout'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here; a field left out would keep its view alive after
    // unbind.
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
