/*
 * Binds each field of a DynamicAdapter.ViewHolder to its view in an inflated row, and clears those
 * fields again. bind looks up each view by resource id through the ButterKnife Finder's
 * required-view lookup and casts it to the field's declared type. unbind nulls the same twelve
 * fields, so the holder no longer holds the row's views. The two methods must stay in step with
 * the @Bind fields declared in DynamicAdapter.ViewHolder.
 */
package com.lantebex.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantebex.education.R;
import com.lantebex.education.ui.view.CustomImageView;
import com.lantebex.education.ui.view.NineGridlayout;

public class DynamicAdapter$ViewHolder$$ViewBinder<T extends DynamicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast is passed a description naming the target field, so that a failure on a
   * missing or wrongly typed view can say which field it was.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_dynamic_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.item_dynamic_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.item_dynamic_parent, "field 'parent'");
    target.parent = (RelativeLayout) finder.castView(view, R.id.item_dynamic_parent, "field 'parent'");
    view = finder.findRequiredView(source, R.id.item_dynamic_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.item_dynamic_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.item_dynamic_txt, "field 'tvTxt'");
    target.tvTxt = (TextView) finder.castView(view, R.id.item_dynamic_txt, "field 'tvTxt'");
    view = finder.findRequiredView(source, R.id.item_dynamic_more, "field 'ivMore'");
    target.ivMore = (NineGridlayout) finder.castView(view, R.id.item_dynamic_more, "field 'ivMore'");
    view = finder.findRequiredView(source, R.id.item_dynamic_one, "field 'ivOne'");
    target.ivOne = (CustomImageView) finder.castView(view, R.id.item_dynamic_one, "field 'ivOne'");
    view = finder.findRequiredView(source, R.id.item_dynamic_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.item_dynamic_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.item_dynamic_comment, "field 'ivComment'");
    target.ivComment = (ImageView) finder.castView(view, R.id.item_dynamic_comment, "field 'ivComment'");
    view = finder.findRequiredView(source, R.id.item_dynamic_like_layout, "field 'likeLayout'");
    target.likeLayout = (LinearLayout) finder.castView(view, R.id.item_dynamic_like_layout, "field 'likeLayout'");
    view = finder.findRequiredView(source, R.id.item_dynamic_like_name, "field 'tvLikeName'");
    target.tvLikeName = (TextView) finder.castView(view, R.id.item_dynamic_like_name, "field 'tvLikeName'");
    // likeLine is declared as a plain View, so the found view is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.item_dynamic_like_line, "field 'likeLine'");
    target.likeLine = view;
    view = finder.findRequiredView(source, R.id.item_dynamic_comment_content, "field 'commentLayout'");
    target.commentLayout = (LinearLayout) finder.castView(view, R.id.item_dynamic_comment_content, "field 'commentLayout'");
  }

  /**
   * After this every bound field is null, so the holder has to be bound again before any of its
   * views are used.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.parent = null;
    target.tvName = null;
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
