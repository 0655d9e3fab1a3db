/*
 * Binds the five views of the password screen into ModifyPwdActivity's fields through ButterKnife
 * and nulls them again on unbind. Each lookup is required, so a missing id stops binding with an
 * exception that names the field. This binder sets no click listeners for the screen's buttons.
 */
package com.lantebex.education.ui.activity.Mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class ModifyPwdActivity$$ViewBinder<T extends com.lantebex.education.ui.activity.Mine.ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_password_old, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.edit_password_old, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.edit_password_new, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.edit_password_new, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.et_password_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_password_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.tv_security_button, "field 'tv_security_button'");
    target.tv_security_button = finder.castView(view, R.id.tv_security_button, "field 'tv_security_button'");
    view = finder.findRequiredView(source, R.id.et_security_code, "field 'et_security_code'");
    target.et_security_code = finder.castView(view, R.id.et_security_code, "field 'et_security_code'");
  }

  /**
   * Clearing the fields drops the activity's references to views of a layout that is no longer in
   * use.
   */
  @Override
  public void unbind(T target) {
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.et_phone = null;
    target.tv_security_button = null;
    target.et_security_code = null;
  }
}
