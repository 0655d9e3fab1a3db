/*
 * Binds the leave form's four views into LeaveFragment fields and routes their events. Both date
 * fields send clicks to onDateClick and focus changes to onFocusChange. The confirm text sends
 * clicks to onOkClick. The reason field gets no listener here. unbind only nulls the fields; the
 * listeners stay attached to the views.
 */
package com.lantebex.education.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class LeaveFragment$$ViewBinder<T extends LeaveFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leave_start_time, "field 'etStartTime', method 'onDateClick', and method 'onFocusChange'");
    target.etStartTime = finder.castView(view, R.id.leave_start_time, "field 'etStartTime'");
    // The debouncing listener drops further clicks that arrive before the first one has been
    // handled, so a fast double tap reaches onDateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick(p0);
      }
    });
    // Focus reached without a click, such as by keyboard navigation, also reaches the fragment;
    // the view is passed on so the fragment can tell the two date fields apart by id.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // Gets the same wiring as the start field, because one pair of fragment methods serves both.
    view = finder.findRequiredView(source, R.id.leave_end_time, "field 'etEndTime', method 'onDateClick', and method 'onFocusChange'");
    target.etEndTime = finder.castView(view, R.id.leave_end_time, "field 'etEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // The reason field's touch handling is set up by the fragment itself in initView.
    view = finder.findRequiredView(source, R.id.leave_reason, "field 'etReason'");
    target.etReason = finder.castView(view, R.id.leave_reason, "field 'etReason'");
    view = finder.findRequiredView(source, R.id.leave_confirm, "field 'tvConfirm' and method 'onOkClick'");
    target.tvConfirm = finder.castView(view, R.id.leave_confirm, "field 'tvConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind are not removed; only the field references are cleared.
    target.etStartTime = null;
    target.etEndTime = null;
    target.etReason = null;
    target.tvConfirm = null;
  }
}
