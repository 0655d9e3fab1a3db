/*
 * Binds ModifyPwdActivity's old-password, new-password and phone EditText fields. Each view is
 * required, so a layout missing one of the ids fails when bind runs, and unbind clears all three.
 */
package com.lantebex.education.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class ModifyPwdActivity$$ViewBinder<T extends ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The bind order here differs from the field order in the activity, which has no effect
    // because each field is assigned independently.
    view = finder.findRequiredView(source, R.id.edit_password_old, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.edit_password_old, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.edit_password_new, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.edit_password_new, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.edit_password_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.edit_password_phone, "field 'etPhone'");
  }

  @Override public void unbind(T target) {
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etPhone = null;
  }
}
