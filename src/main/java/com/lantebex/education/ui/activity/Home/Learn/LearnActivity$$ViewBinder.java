/*
 * Binds the views of LearnActivity's layout to its fields by id and sends clicks on the four
 * category rows to learnOnClick. bind must run before the activity uses those fields, and unbind
 * sets every bound field back to null so the activity holds no view references after teardown.
 */
package com.lantebex.education.ui.activity.Home.Learn;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantebex.education.R;

public class LearnActivity$$ViewBinder<T extends LearnActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description, naming the field and the method, when the id
    // is absent, so a layout missing any of these ids stops binding here.
    view = finder.findRequiredView(source, R.id.ll_audiobooks, "field 'll_audiobooks' and method 'learnOnClick'");
    target.ll_audiobooks = finder.castView(view, R.id.ll_audiobooks, "field 'll_audiobooks'");
    // All four rows get the same kind of listener and learnOnClick tells them apart by the clicked
    // view's id; the debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.learnOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_story, "field 'll_story' and method 'learnOnClick'");
    target.ll_story = finder.castView(view, R.id.ll_story, "field 'll_story'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.learnOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_song, "field 'll_song' and method 'learnOnClick'");
    target.ll_song = finder.castView(view, R.id.ll_song, "field 'll_song'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.learnOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_knowledge, "field 'll_knowledge' and method 'learnOnClick'");
    target.ll_knowledge = finder.castView(view, R.id.ll_knowledge, "field 'll_knowledge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.learnOnClick(p0);
      }
    });
    // The refresh layout and the list are only stored in fields and get no click handler.
    view = finder.findRequiredView(source, R.id.sr_layout, "field 'sr_layout'");
    target.sr_layout = finder.castView(view, R.id.sr_layout, "field 'sr_layout'");
    view = finder.findRequiredView(source, R.id.rl_View, "field 'rl_View'");
    target.rl_View = finder.castView(view, R.id.rl_View, "field 'rl_View'");
  }

  @Override public void unbind(T target) {
    target.ll_audiobooks = null;
    target.ll_story = null;
    target.ll_song = null;
    target.ll_knowledge = null;
    target.sr_layout = null;
    target.rl_View = null;
  }
}
