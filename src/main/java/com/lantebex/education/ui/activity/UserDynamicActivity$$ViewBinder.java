/*
 * Binds UserDynamicActivity's refresh layout, list, comment panel and comment input to their
 * layout ids, and forwards focus changes of the comment input to the activity's onFocusChange.
 * unbind nulls the four fields.
 */
package com.lantebex.education.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class UserDynamicActivity$$ViewBinder<T extends com.lantebex.education.ui.activity.UserDynamicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mydynamic_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.mydynamic_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mydynamic_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.mydynamic_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'rlComment'");
    target.rlComment = finder.castView(view, R.id.comment_layout, "field 'rlComment'");
    // The comment input is both a field and the source of the focus callback, so its view is
    // looked up once and used for both.
    view = finder.findRequiredView(source, R.id.comment_content, "field 'etContent' and method 'onFocusChange'");
    target.etContent = finder.castView(view, R.id.comment_content, "field 'etContent'");
    // The listener passes the view and its new focus state to target.onFocusChange, which shows or
    // hides the soft keyboard.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(android.view.View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.rlComment = null;
    target.etContent = null;
  }
}
