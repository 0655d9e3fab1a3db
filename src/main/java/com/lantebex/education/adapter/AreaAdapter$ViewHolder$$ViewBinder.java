/*
 * Copies six views from an inflated emergency row into the fields of an AreaAdapter.ViewHolder,
 * and later clears them. bind finds each view by id in the source, casts it to the type of its
 * field and assigns it. unbind sets the same six fields back to null.
 */
package com.lantebex.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class AreaAdapter$ViewHolder$$ViewBinder<T extends AreaAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted field name if an id is missing from the row layout.
   * castView then casts each view, so tv_line must be a TextView and iv_user_image an ImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_principal_name, "field 'tv_principal_name'");
    target.tv_principal_name = finder.castView(view, R.id.tv_principal_name, "field 'tv_principal_name'");
    view = finder.findRequiredView(source, R.id.tv_emergency_time, "field 'tv_emergency_time'");
    target.tv_emergency_time = finder.castView(view, R.id.tv_emergency_time, "field 'tv_emergency_time'");
    view = finder.findRequiredView(source, R.id.tv_emergency_title, "field 'tv_emergency_title'");
    target.tv_emergency_title = finder.castView(view, R.id.tv_emergency_title, "field 'tv_emergency_title'");
    view = finder.findRequiredView(source, R.id.tv_emergency_content, "field 'tv_emergency_content'");
    target.tv_emergency_content = finder.castView(view, R.id.tv_emergency_content, "field 'tv_emergency_content'");
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tv_line'");
    target.tv_line = finder.castView(view, R.id.tv_line, "field 'tv_line'");
    view = finder.findRequiredView(source, R.id.iv_user_image, "field 'iv_user_image'");
    target.iv_user_image = finder.castView(view, R.id.iv_user_image, "field 'iv_user_image'");
  }

  /**
   * Clears exactly the six fields that bind assigned, so the holder no longer keeps references to
   * the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_principal_name = null;
    target.tv_emergency_time = null;
    target.tv_emergency_title = null;
    target.tv_emergency_content = null;
    target.tv_line = null;
    target.iv_user_image = null;
  }
}
