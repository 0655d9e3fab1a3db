/*
 * Looks up the ten views of the album detail layout and casts each into the matching
 * package-visible field of ClassAlbumActivity, including the custom round avatar and nine-image
 * grid types. Several ids map to fields with different names: for example, the photo grid id goes
 * to ivMoreIcon and the like icon goes to ivOtherLike. unbind sets every one of these ten fields
 * back to null.
 */
package com.lantebex.education.ui.activity.School;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantebex.education.R;
import com.lantebex.education.ui.view.NineGridlayout;
import com.lantebex.education.ui.view.RoundCornerImageView;

public class ClassAlbumActivity$$ViewBinder<T extends ClassAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the layout must contain every id. The quoted text names the
    // target field when a view is missing or has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.iv_teacher_icon, "field 'ivTeacherIcon'");
    target.ivTeacherIcon = (RoundCornerImageView) finder.castView(view, R.id.iv_teacher_icon, "field 'ivTeacherIcon'");
    view = (View) finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_teacher_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tv_album_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_album_date, "field 'tvDate'");
    view = (View) finder.findRequiredView(source, R.id.tv_album_introduce, "field 'tvIntroduce'");
    target.tvIntroduce = (TextView) finder.castView(view, R.id.tv_album_introduce, "field 'tvIntroduce'");
    // The photo grid view is stored in ivMoreIcon and must be a NineGridlayout in the layout, or
    // the cast fails.
    view = (View) finder.findRequiredView(source, R.id.ngl_show_photo, "field 'ivMoreIcon'");
    target.ivMoreIcon = (NineGridlayout) finder.castView(view, R.id.ngl_show_photo, "field 'ivMoreIcon'");
    view = (View) finder.findRequiredView(source, R.id.iv_like_icon, "field 'ivOtherLike'");
    target.ivOtherLike = (ImageView) finder.castView(view, R.id.iv_like_icon, "field 'ivOtherLike'");
    view = (View) finder.findRequiredView(source, R.id.iv_comment_icon, "field 'ivComment'");
    target.ivComment = (ImageView) finder.castView(view, R.id.iv_comment_icon, "field 'ivComment'");
    // The like-names text view goes into tvLikeAlbumName.
    view = (View) finder.findRequiredView(source, R.id.item_dynamic_like_name, "field 'tvLikeAlbumName'");
    target.tvLikeAlbumName = (TextView) finder.castView(view, R.id.item_dynamic_like_name, "field 'tvLikeAlbumName'");
    view = (View) finder.findRequiredView(source, R.id.tv_separate, "field 'tvSeparate'");
    target.tvSeparate = (TextView) finder.castView(view, R.id.tv_separate, "field 'tvSeparate'");
    // The comment container must be a LinearLayout, since castView checks it against the field
    // type.
    view = (View) finder.findRequiredView(source, R.id.item_dynamic_comment_content, "field 'llComment'");
    target.llComment = (LinearLayout) finder.castView(view, R.id.item_dynamic_comment_content, "field 'llComment'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same ten fields that bind set, so the activity holds no views after unbinding.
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
  }
}
