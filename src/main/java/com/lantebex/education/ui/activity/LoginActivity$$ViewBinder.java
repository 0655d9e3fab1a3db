/*
 * Binds LoginActivity's phone and password EditText fields and wires the login, register and
 * forget click handlers onto their views. Each view is required, so a missing id fails at bind
 * time. Clicks go through ButterKnife's DebouncingOnClickListener, which ignores further clicks
 * until a reset posted to the main thread has run.
 */
package com.lantebex.education.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_account, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.login_account, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.login_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.login_button, "method 'onLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLoginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_register, "method 'onRegisterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRegisterClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_forget, "method 'onForgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onForgetClick(p0);
      }
    });
  }

  /**
   * Only the two fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etPassword = null;
  }
}
