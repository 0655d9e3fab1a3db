/*
 * Connects the thirteen fields of ActivitiesAlbumAdapter.ViewHolder to the views of an inflated
 * item layout, and later detaches them. When ButterKnife.bind is called on a holder, bind looks up
 * each id inside the source view and casts the result to the field's declared type. unbind clears
 * the same fields, so the holder no longer references those views.
 */
package com.lantebex.education.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class ActivitiesAlbumAdapter$ViewHolder$$ViewBinder<T extends ActivitiesAlbumAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up one id and then casts it. findRequiredView fails when the id is
   * missing from source, and the quoted field name labels that failure. A layout that lacks any of
   * these ids therefore cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_activities_parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.item_activities_parent, "field 'parent'");
    view = finder.findRequiredView(source, R.id.rl_usermessage, "field 'usermsgLayout'");
    target.usermsgLayout = finder.castView(view, R.id.rl_usermessage, "field 'usermsgLayout'");
    view = finder.findRequiredView(source, R.id.iv_teacher_icon, "field 'ivTeacherIcon'");
    target.ivTeacherIcon = finder.castView(view, R.id.iv_teacher_icon, "field 'ivTeacherIcon'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_teacher_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_album_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_album_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_album_introduce, "field 'tvIntroduce'");
    target.tvIntroduce = finder.castView(view, R.id.tv_album_introduce, "field 'tvIntroduce'");
    // The nine-grid layout at ngl_show_photo is stored in the field named ivMoreIcon. The adapter
    // uses it for the photo grid, not as an icon.
    view = finder.findRequiredView(source, R.id.ngl_show_photo, "field 'ivMoreIcon'");
    target.ivMoreIcon = finder.castView(view, R.id.ngl_show_photo, "field 'ivMoreIcon'");
    view = finder.findRequiredView(source, R.id.iv_like_icon, "field 'ivOtherLike'");
    target.ivOtherLike = finder.castView(view, R.id.iv_like_icon, "field 'ivOtherLike'");
    view = finder.findRequiredView(source, R.id.iv_comment_icon, "field 'ivComment'");
    target.ivComment = finder.castView(view, R.id.iv_comment_icon, "field 'ivComment'");
    view = finder.findRequiredView(source, R.id.item_dynamic_like_name, "field 'tvLikeAlbumName'");
    target.tvLikeAlbumName = finder.castView(view, R.id.item_dynamic_like_name, "field 'tvLikeAlbumName'");
    view = finder.findRequiredView(source, R.id.tv_separate, "field 'tvSeparate'");
    target.tvSeparate = finder.castView(view, R.id.tv_separate, "field 'tvSeparate'");
    view = finder.findRequiredView(source, R.id.item_dynamic_comment_content, "field 'llComment'");
    target.llComment = finder.castView(view, R.id.item_dynamic_comment_content, "field 'llComment'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
  }

  /**
   * Clears exactly the thirteen fields that bind set, so a discarded layout's views are not kept
   * alive through the holder.
   */
  @Override public void unbind(T target) {
    target.parent = null;
    target.usermsgLayout = null;
    target.ivTeacherIcon = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvIntroduce = null;
    target.ivMoreIcon = null;
    target.ivOtherLike = null;
    target.ivComment = null;
    target.tvLikeAlbumName = null;
    target.tvSeparate = null;
    target.llComment = null;
    target.header = null;
  }
}
