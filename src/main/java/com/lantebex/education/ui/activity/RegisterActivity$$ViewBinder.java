/*
 * Binds the phone, code, password and confirmation inputs of RegisterActivity and its get-code
 * button to the views with matching ids in source, casting each view to its field's type. unbind
 * nulls the same five fields. The string passed with each lookup names the field, so a missing or
 * mistyped view is reported against that field.
 */
package com.lantebex.education.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_account, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.register_account, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.register_security_code, "field 'etSecurityCode'");
    target.etSecurityCode = finder.castView(view, R.id.register_security_code, "field 'etSecurityCode'");
    view = finder.findRequiredView(source, R.id.register_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.register_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.register_confirm, "field 'etConfirm'");
    target.etConfirm = finder.castView(view, R.id.register_confirm, "field 'etConfirm'");
    view = finder.findRequiredView(source, R.id.register_security_button, "field 'tvSecurity'");
    target.tvSecurity = finder.castView(view, R.id.register_security_button, "field 'tvSecurity'");
  }

  /**
   * Clears every field that bind set, so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etSecurityCode = null;
    target.etPassword = null;
    target.etConfirm = null;
    target.tvSecurity = null;
  }
}
