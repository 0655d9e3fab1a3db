/*
 * Binds a growth timeline entry row's five views into the holder: the timeline marker, the delete
 * icon, the date and text, and the nine-cell picture grid. Every lookup is required, so each id
 * must be present in the entry layout. unbind nulls the same five fields.
 */
package com.lantebex.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vipul.hp_hp.timelineview.TimelineView;
import com.lantebex.education.R;
import com.lantebex.education.ui.view.NineGridlayout;

public class GrowupAdapter$ViewHolder$$ViewBinder<T extends GrowupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Several field names differ from their ids (time_marker to timelineView, growup_time to
    // tvDate, growup_pics to ivMore), so renaming either side means changing that pair here.
    view = finder.findRequiredView(source, R.id.time_marker, "field 'timelineView'");
    target.timelineView = finder.castView(view, R.id.time_marker, "field 'timelineView'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.growup_time, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.growup_time, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.growup_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.growup_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.growup_pics, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.growup_pics, "field 'ivMore'");
  }

  @Override public void unbind(T target) {
    target.timelineView = null;
    target.iv_delete = null;
    target.tvDate = null;
    target.tvInfo = null;
    target.ivMore = null;
  }
}
