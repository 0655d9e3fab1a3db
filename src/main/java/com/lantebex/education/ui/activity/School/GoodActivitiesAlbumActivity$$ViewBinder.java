/*
 * Looks up five views in an album screen's layout by resource id, casts each onto the matching
 * field of the target, and forwards focus changes of the comment input to the target's
 * onFocusChange; unbind clears the same five fields.
 */
package com.lantebex.education.ui.activity.School;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class GoodActivitiesAlbumActivity$$ViewBinder<T extends GoodActivitiesAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is given a description naming the field, so a layout that lacks this id
    // fails here at bind time with that name in the message instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.refresh_recyclerview, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh_recyclerview, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_attendance, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_attendance, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.bar_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'rlComment'");
    target.rlComment = finder.castView(view, R.id.comment_layout, "field 'rlComment'");
    view = finder.findRequiredView(source, R.id.comment_content, "field 'etContent' and method 'onFocusChange'");
    target.etContent = finder.castView(view, R.id.comment_content, "field 'etContent'");
    // Both the view and the focus flag are passed through unchanged, so the keyboard show and hide
    // logic lives only in the target.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field drops the screen's references to its views once unbinding runs.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.mTitle = null;
    target.rlComment = null;
    target.etContent = null;
  }
}
