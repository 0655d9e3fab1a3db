/*
 * Binds the view fields of MyBabyActivity to views found by id in the given source, and clears
 * them again. bind looks up each id as a required view and casts it to the field's type. The four
 * bottom icons and the four bottom labels are gathered into arrays. unbind sets the same four
 * fields back to null.
 */
package com.lantebex.education.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class MyBabyActivity$$ViewBinder<T extends MyBabyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.bar_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.bottom_unread3, "field 'tvUnReadHomeWork'");
    target.tvUnReadHomeWork = finder.castView(view, R.id.bottom_unread3, "field 'tvUnReadHomeWork'");
    // Array position matters because MyBabyActivity indexes ivFeatures and tvFeatures by tab
    // number, so bottom_icon1 and bottom_txt1 belong to tab 0 and bottom_icon4 and bottom_txt4
    // belong to tab 3.
    target.ivFeatures = ButterKnife.Finder.arrayOf(
        finder.<ImageView>findRequiredView(source, R.id.bottom_icon1, "field 'ivFeatures'"), 
        finder.<ImageView>findRequiredView(source, R.id.bottom_icon2, "field 'ivFeatures'"), 
        finder.<ImageView>findRequiredView(source, R.id.bottom_icon3, "field 'ivFeatures'"), 
        finder.<ImageView>findRequiredView(source, R.id.bottom_icon4, "field 'ivFeatures'"));
    target.tvFeatures = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.bottom_txt1, "field 'tvFeatures'"), 
        finder.<TextView>findRequiredView(source, R.id.bottom_txt2, "field 'tvFeatures'"), 
        finder.<TextView>findRequiredView(source, R.id.bottom_txt3, "field 'tvFeatures'"), 
        finder.<TextView>findRequiredView(source, R.id.bottom_txt4, "field 'tvFeatures'"));
  }

  /**
   * Clears every field that bind set, so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvUnReadHomeWork = null;
    target.ivFeatures = null;
    target.tvFeatures = null;
  }
}
