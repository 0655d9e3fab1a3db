/*
 * Connects the views of one recommendation row layout to the fields of
 * IntroductionAdapter.ViewHolder, and later clears them. bind looks up every id inside source
 * through the ButterKnife finder, casts each result to the field's type and stores it on the
 * holder. unbind sets the same eight fields back to null. The holder's constructor reaches this
 * class through ButterKnife.bind, so the ids and field names here must stay in step with the
 * holder's @Bind annotations.
 */
package com.lantebex.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class IntroductionAdapter$ViewHolder$$ViewBinder<T extends IntroductionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is absent from the inflated row, and the
    // quoted field description goes into that exception's message. Every id bound here must
    // therefore exist in lv_item_recommend. castView then converts the view to the field's
    // declared type.
    view = (View) finder.findRequiredView(source, R.id.item_recommend_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.item_recommend_layout, "field 'layout'");
    view = (View) finder.findRequiredView(source, R.id.item_recomment_layout_main, "field 'rlMain'");
    target.rlMain = finder.castView(view, R.id.item_recomment_layout_main, "field 'rlMain'");
    view = (View) finder.findRequiredView(source, R.id.item_recommend_main_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.item_recommend_main_pic, "field 'ivPic'");
    view = (View) finder.findRequiredView(source, R.id.item_recommend_main_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.item_recommend_main_title, "field 'tvTitle'");
    // Each array holds its four views in id order 1 to 4, so the same index picks the matching
    // numbered views across lines, layouts, titles and ivPics.
    target.lines = ButterKnife.Finder.arrayOf((View) finder.findRequiredView(source, R.id.item_recommend_line1, "field 'lines'"), (View) finder.findRequiredView(source, R.id.item_recommend_line2, "field 'lines'"), (View) finder.findRequiredView(source, R.id.item_recommend_line3, "field 'lines'"), (View) finder.findRequiredView(source, R.id.item_recommend_line4, "field 'lines'"));
    target.layouts = ButterKnife.Finder.arrayOf((LinearLayout) finder.findRequiredView(source, R.id.item_recommend_layout1, "field 'layouts'"), (LinearLayout) finder.findRequiredView(source, R.id.item_recommend_layout2, "field 'layouts'"), (LinearLayout) finder.findRequiredView(source, R.id.item_recommend_layout3, "field 'layouts'"), (LinearLayout) finder.findRequiredView(source, R.id.item_recommend_layout4, "field 'layouts'"));
    target.titles = ButterKnife.Finder.arrayOf((TextView) finder.findRequiredView(source, R.id.item_recommend_title1, "field 'titles'"), (TextView) finder.findRequiredView(source, R.id.item_recommend_title2, "field 'titles'"), (TextView) finder.findRequiredView(source, R.id.item_recommend_title3, "field 'titles'"), (TextView) finder.findRequiredView(source, R.id.item_recommend_title4, "field 'titles'"));
    target.ivPics = ButterKnife.Finder.arrayOf((ImageView) finder.findRequiredView(source, R.id.item_recommend_pic1, "field 'ivPics'"), (ImageView) finder.findRequiredView(source, R.id.item_recommend_pic2, "field 'ivPics'"), (ImageView) finder.findRequiredView(source, R.id.item_recommend_pic3, "field 'ivPics'"), (ImageView) finder.findRequiredView(source, R.id.item_recommend_pic4, "field 'ivPics'"));
  }

  /**
   * Dropping these references lets the holder stop pointing at the inflated views once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.rlMain = null;
    target.ivPic = null;
    target.tvTitle = null;
    target.lines = null;
    target.layouts = null;
    target.titles = null;
    target.ivPics = null;
  }
}
