/*
 * Wires LoginActivity's views. bind fetches the phone and password fields by id into the activity.
 * It also attaches debouncing click listeners to the login and forget views, which forward the
 * clicked view to onLoginClick and onForgetClick. unbind clears only the two fields; the listeners
 * stay on their views.
 */
package com.lantebex.education.ui.activity.Login;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class LoginActivity$$ViewBinder<T extends com.lantebex.education.ui.activity.Login.LoginActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_number, "field 'et_number'");
    target.et_number = finder.castView(view, R.id.et_number, "field 'et_number'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    // The description string names the target method and appears in the error if the view is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.tv_login, "method 'onLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_forget, "method 'onForgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_number = null;
    target.et_password = null;
  }
}
