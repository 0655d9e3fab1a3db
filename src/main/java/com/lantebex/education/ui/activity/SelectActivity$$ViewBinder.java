/*
 * Wires SelectActivity's three name views: each click goes to onBabyClick, and the same three
 * views fill the babyNames array; unbind clears only the array and leaves the listeners set.
 */
package com.lantebex.education.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class SelectActivity$$ViewBinder<T extends SelectActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, so all three views must exist.
    view = finder.findRequiredView(source, R.id.select_baby_name1, "method 'onBabyClick'");
    // Debouncing listeners filter rapid repeat taps, so one tap leads to one selection request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select_baby_name2, "method 'onBabyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select_baby_name3, "method 'onBabyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyClick(p0);
      }
    });
    // Array order follows ids 1, 2, 3, matching the index onBabyClick derives, so babyNames[i]
    // shows students.get(i).
    target.babyNames = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.select_baby_name1, "field 'babyNames'"), 
        finder.<TextView>findRequiredView(source, R.id.select_baby_name2, "field 'babyNames'"), 
        finder.<TextView>findRequiredView(source, R.id.select_baby_name3, "field 'babyNames'"));
  }

  @Override
  public void unbind(T target) {
    target.babyNames = null;
  }
}
