/*
 * Connects a HomeFragment's fields and handler methods to its inflated layout. bind finds each
 * view ID in source through the Finder, casts it into the matching target field, and attaches
 * listeners that pass events on to the fragment. There are six feature entries, and each has a
 * lower container and a top container that share one handler, so either copy opens the same
 * screen. Groups of IDs are gathered into arrays in a fixed order, which the fragment's fade loops
 * walk. unbind nulls each field that bind assigned, so the fragment may use these fields only
 * between the two calls.
 */
package com.lantebex.education.ui.activity.Home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

/**
 * Holds no state of its own, so one instance can bind and unbind the same fragment type again and
 * again.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws rather than returning null when an ID is absent from source, and its
   * message uses the description string, so every ID listed here must exist in the layout the
   * fragment inflates.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'mToolbar1'");
    target.mToolbar1 = finder.castView(view, R.id.toolbar1, "field 'mToolbar1'");
    // This view is both stored in a field and given a listener, so the description names both
    // uses, and a missing view reports either one.
    view = finder.findRequiredView(source, R.id.iv_advertising, "field 'iv_advertising' and method 'advertOnClick'");
    target.iv_advertising = finder.castView(view, R.id.iv_advertising, "field 'iv_advertising'");
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run, so a quick double tap calls advertOnClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.advertOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_top_img, "field 'iv_top_img' and method 'topImageOnLongClick'");
    target.iv_top_img = finder.castView(view, R.id.iv_top_img, "field 'iv_top_img'");
    // A plain long-click listener whose result is returned to Android. When topImageOnLongClick
    // returns true the press counts as consumed, and no click follows it.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(View p0) {
          return target.topImageOnLongClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_top_img_copy, "field 'iv_top_img_copy'");
    target.iv_top_img_copy = finder.castView(view, R.id.iv_top_img_copy, "field 'iv_top_img_copy'");
    view = finder.findRequiredView(source, R.id.tv_baby_name, "field 'tv_baby_name'");
    target.tv_baby_name = finder.castView(view, R.id.tv_baby_name, "field 'tv_baby_name'");
    view = finder.findRequiredView(source, R.id.tv_baby_age, "field 'tv_baby_age'");
    target.tv_baby_age = finder.castView(view, R.id.tv_baby_age, "field 'tv_baby_age'");
    view = finder.findRequiredView(source, R.id.tv_dot, "field 'tv_dot'");
    target.tv_dot = finder.castView(view, R.id.tv_dot, "field 'tv_dot'");
    // The same ID, tv_dot_top, is bound again below as the first element of the tv_dot_top array,
    // so tv_dot_tops and tv_dot_top[0] end up holding one TextView.
    view = finder.findRequiredView(source, R.id.tv_dot_top, "field 'tv_dot_tops'");
    target.tv_dot_tops = finder.castView(view, R.id.tv_dot_top, "field 'tv_dot_tops'");
    view = finder.findRequiredView(source, R.id.refresh_recyclerview, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh_recyclerview, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    // From here on, containers get only a listener and no field. The lower ID and its top twin,
    // for example ll_health and ll_top_health, go to the same handler.
    view = finder.findRequiredView(source, R.id.ll_health, "method 'healthOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.healthOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_top_health, "method 'healthOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.healthOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_record, "method 'recordOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.recordOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_top_record, "method 'recordOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.recordOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_prompt, "method 'promptOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.promptOnClick(p0);
        }
      });
    // The top prompt container uses an rl_ ID while its lower twin uses ll_, but both still call
    // promptOnClick.
    view = finder.findRequiredView(source, R.id.rl_top_prompt, "method 'promptOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.promptOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_lose, "method 'loseOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.loseOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_top_lose, "method 'loseOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.loseOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_where, "method 'whereOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.whereOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_top_where, "method 'whereOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.whereOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_learn, "method 'learnOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.learnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_top_learn, "method 'learnOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.learnOnClick(p0);
        }
      });
    // arrayOf keeps argument order, so index 0 to 5 is health, record, prompt, lose, where, learn.
    // The four icon and label arrays must keep this same order, so that one index means one
    // feature entry in each of them.
    target.iv_image_bottom = ButterKnife.Finder.arrayOf(
        finder.<ImageView>findRequiredView(source, R.id.iv_health, "field 'iv_image_bottom'"), 
        finder.<ImageView>findRequiredView(source, R.id.iv_record, "field 'iv_image_bottom'"), 
        finder.<ImageView>findRequiredView(source, R.id.iv_prompt, "field 'iv_image_bottom'"), 
        finder.<ImageView>findRequiredView(source, R.id.iv_lose, "field 'iv_image_bottom'"), 
        finder.<ImageView>findRequiredView(source, R.id.iv_where, "field 'iv_image_bottom'"), 
        finder.<ImageView>findRequiredView(source, R.id.iv_learn, "field 'iv_image_bottom'"));
    target.tv_image_bottom = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.tv_health, "field 'tv_image_bottom'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_record, "field 'tv_image_bottom'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_prompt, "field 'tv_image_bottom'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_lose, "field 'tv_image_bottom'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_where, "field 'tv_image_bottom'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_learn, "field 'tv_image_bottom'"));
    // The top IDs for the lose entry are spelled with lost, but their position (index 3) still
    // matches the lower arrays.
    target.iv_image_top = ButterKnife.Finder.arrayOf(
        finder.<ImageView>findRequiredView(source, R.id.iv_health_top, "field 'iv_image_top'"), 
        finder.<ImageView>findRequiredView(source, R.id.iv_record_top, "field 'iv_image_top'"), 
        finder.<ImageView>findRequiredView(source, R.id.iv_prompt_top, "field 'iv_image_top'"), 
        finder.<ImageView>findRequiredView(source, R.id.iv_lost_top, "field 'iv_image_top'"), 
        finder.<ImageView>findRequiredView(source, R.id.iv_where_top, "field 'iv_image_top'"), 
        finder.<ImageView>findRequiredView(source, R.id.iv_learn_top, "field 'iv_image_top'"));
    target.tv_image_top = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.tv_health_top, "field 'tv_image_top'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_record_top, "field 'tv_image_top'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_prompt_top, "field 'tv_image_top'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_lost_top, "field 'tv_image_top'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_where_top, "field 'tv_image_top'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_learn_top, "field 'tv_image_top'"));
    // A two-element array holding the top badge and tv_line_top. setToolbar2Alpha fades the
    // background of both.
    target.tv_dot_top = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.tv_dot_top, "field 'tv_dot_top'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_line_top, "field 'tv_dot_top'"));
  }

  /**
   * Drops the fragment's references to the bound views. The listeners set in bind are not removed
   * here and stay attached to those views.
   */
  @Override public void unbind(T target) {
    target.collapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mToolbar1 = null;
    target.iv_advertising = null;
    target.iv_top_img = null;
    target.iv_top_img_copy = null;
    target.tv_baby_name = null;
    target.tv_baby_age = null;
    target.tv_dot = null;
    target.tv_dot_tops = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.iv_image_bottom = null;
    target.tv_image_bottom = null;
    target.iv_image_top = null;
    target.tv_image_top = null;
    target.tv_dot_top = null;
  }
}
