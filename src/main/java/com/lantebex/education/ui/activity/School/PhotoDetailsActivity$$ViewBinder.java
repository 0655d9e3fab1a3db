/*
 * Connects PhotoDetailsActivity's annotated view fields to the views of its inflated layout,
 * following ButterKnife's ViewBinder contract. bind looks up each field's view by resource id and
 * casts it to the field's declared type. It also routes focus changes of the comment box to the
 * activity's onFocusChange. unbind clears the same fourteen fields, so the activity stops holding
 * those views once it is torn down.
 */
package com.lantebex.education.ui.activity.School;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class PhotoDetailsActivity$$ViewBinder<T extends PhotoDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids fails here
   * instead of leaving a null field. The quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_activities_parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.item_activities_parent, "field 'parent'");
    view = finder.findRequiredView(source, R.id.iv_teacher_icon, "field 'ivTeacherIcon'");
    target.ivTeacherIcon = finder.castView(view, R.id.iv_teacher_icon, "field 'ivTeacherIcon'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_teacher_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_album_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_album_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_album_introduce, "field 'tvIntroduce'");
    target.tvIntroduce = finder.castView(view, R.id.tv_album_introduce, "field 'tvIntroduce'");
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
    view = finder.findRequiredView(source, R.id.bar_title, "field 'header'");
    target.header = finder.castView(view, R.id.bar_title, "field 'header'");
    // The bet_comment view has two roles: it is cast into etContent and also gets a focus
    // listener, which is why its description names both the field and the method.
    view = finder.findRequiredView(source, R.id.bet_comment, "field 'etContent' and method 'onFocusChange'");
    target.etContent = finder.castView(view, R.id.bet_comment, "field 'etContent'");
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        android.view.View p0,
        boolean p1
      ) {
        // Passes the view and its new focus state straight through, so the activity's handler
        // decides whether to show or hide the soft keyboard.
        target.onFocusChange(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'rlComment'");
    target.rlComment = finder.castView(view, R.id.ll_comment, "field 'rlComment'");
  }

  /**
   * Only the field references are cleared; the focus listener set in bind stays on the view
   * itself.
   */
  @Override public void unbind(T target) {
    target.parent = null;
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
    target.etContent = null;
    target.rlComment = null;
  }
}
