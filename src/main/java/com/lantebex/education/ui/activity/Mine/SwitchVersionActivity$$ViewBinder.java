/*
 * Wires the two version buttons of SwitchVersionActivity to its teacherOnClick handler, so a tap
 * on either view runs the same method. Both use debouncing listeners, which drop a second click
 * that arrives in quick succession.
 */
package com.lantebex.education.ui.activity.Mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class SwitchVersionActivity$$ViewBinder<T extends SwitchVersionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_teacher, "method 'teacherOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherOnClick(p0);
      }
    });
    // The principal view is sent to the same handler, so both buttons act the same way.
    view = (View) finder.findRequiredView(source, R.id.tv_principal, "method 'teacherOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherOnClick(p0);
      }
    });
  }

  /**
   * Nothing is stored in fields, so there is nothing to clear here; the listeners stay on the
   * views.
   */
  @Override
  public void unbind(T target) {
  }
}
