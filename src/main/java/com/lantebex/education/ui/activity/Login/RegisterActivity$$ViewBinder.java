/*
 * Wires RegisterActivity's views. bind fetches the account, code, password, confirm and
 * code-button views by id into the activity's fields. It also hooks a debouncing listener on the
 * register_ok view that forwards clicks to onOkClick. unbind nulls those five fields but leaves
 * the listener in place. Each lookup is required, so a layout lacking any of these ids fails
 * binding rather than leaving a null field.
 */
package com.lantebex.education.ui.activity.Login;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class RegisterActivity$$ViewBinder<T extends com.lantebex.education.ui.activity.Login.RegisterActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'et_account'");
    target.et_account = finder.castView(view, R.id.et_account, "field 'et_account'");
    view = finder.findRequiredView(source, R.id.et_security_code, "field 'et_security_code'");
    target.et_security_code = finder.castView(view, R.id.et_security_code, "field 'et_security_code'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_confirm, "field 'et_confirm'");
    target.et_confirm = finder.castView(view, R.id.et_confirm, "field 'et_confirm'");
    view = finder.findRequiredView(source, R.id.tv_security_button, "field 'tv_security_button'");
    target.tv_security_button = finder.castView(view, R.id.tv_security_button, "field 'tv_security_button'");
    // Only register_ok gets a listener here; tv_security_button is bound purely as a field so the
    // countdown can update its text and enabled state.
    view = finder.findRequiredView(source, R.id.register_ok, "method 'onOkClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_account = null;
    target.et_security_code = null;
    target.et_password = null;
    target.et_confirm = null;
    target.tv_security_button = null;
  }
}
