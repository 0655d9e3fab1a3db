/*
 * Connects InfoActivity's title field and seven data TextView fields to views in the given source,
 * and clears them again on unbind. Each id is looked up with findRequiredView and cast to the
 * field's type. A layout that lacks any of the eight ids therefore fails as soon as bind runs, and
 * the error names the quoted field, instead of leaving that field null.
 */
package com.lantebex.education.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class InfoActivity$$ViewBinder<T extends InfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every pair of lines follows the same pattern: find the view by id, then cast it and assign it.
   * The description string only appears in error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.info_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.info_data1, "field 'tvData1'");
    target.tvData1 = finder.castView(view, R.id.info_data1, "field 'tvData1'");
    view = finder.findRequiredView(source, R.id.info_data2, "field 'tvData2'");
    target.tvData2 = finder.castView(view, R.id.info_data2, "field 'tvData2'");
    view = finder.findRequiredView(source, R.id.info_data3, "field 'tvData3'");
    target.tvData3 = finder.castView(view, R.id.info_data3, "field 'tvData3'");
    view = finder.findRequiredView(source, R.id.info_data4, "field 'tvData4'");
    target.tvData4 = finder.castView(view, R.id.info_data4, "field 'tvData4'");
    view = finder.findRequiredView(source, R.id.info_data5, "field 'tvData5'");
    target.tvData5 = finder.castView(view, R.id.info_data5, "field 'tvData5'");
    view = finder.findRequiredView(source, R.id.info_data6, "field 'tvData6'");
    target.tvData6 = finder.castView(view, R.id.info_data6, "field 'tvData6'");
    view = finder.findRequiredView(source, R.id.info_data7, "field 'tvData7'");
    target.tvData7 = finder.castView(view, R.id.info_data7, "field 'tvData7'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvData1 = null;
    target.tvData2 = null;
    target.tvData3 = null;
    target.tvData4 = null;
    target.tvData5 = null;
    target.tvData6 = null;
    target.tvData7 = null;
  }
}
