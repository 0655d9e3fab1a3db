/*
 * Binds the nine views of a DangerActivity layout to its fields by resource id, and clears them
 * again. bind must run after the layout is inflated and before the fields are used; unbind drops
 * every reference it set, so the activity no longer holds on to the views.
 */
package com.lantebex.education.ui.activity.Home.Emergency;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.lantebex.education.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DangerActivity$$ViewBinder<T extends DangerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and then cast to the field's type; a missing id or a wrong view
   * type stops binding with an error that names the field in the quoted text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapview, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapview, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.bar_clock, "field 'bar_clock'");
    target.bar_clock = finder.castView(view, R.id.bar_clock, "field 'bar_clock'");
    view = finder.findRequiredView(source, R.id.ll_notice, "field 'll_notice'");
    target.ll_notice = finder.castView(view, R.id.ll_notice, "field 'll_notice'");
    view = finder.findRequiredView(source, R.id.tv_notice_danger, "field 'tv_notice_danger'");
    target.tv_notice_danger = finder.castView(view, R.id.tv_notice_danger, "field 'tv_notice_danger'");
    view = finder.findRequiredView(source, R.id.tv_konowit, "field 'tv_konowit'");
    target.tv_konowit = finder.castView(view, R.id.tv_konowit, "field 'tv_konowit'");
    view = finder.findRequiredView(source, R.id.ll_showbaby, "field 'll_showbaby'");
    target.ll_showbaby = finder.castView(view, R.id.ll_showbaby, "field 'll_showbaby'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_place, "field 'tv_place'");
    target.tv_place = finder.castView(view, R.id.tv_place, "field 'tv_place'");
    view = finder.findRequiredView(source, R.id.iv_avtar, "field 'iv_avtar'");
    target.iv_avtar = finder.castView(view, R.id.iv_avtar, "field 'iv_avtar'");
  }

  /**
   * Sets the same nine fields back to null, so any use of them after unbind fails fast instead of
   * touching stale views.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.bar_clock = null;
    target.ll_notice = null;
    target.tv_notice_danger = null;
    target.tv_konowit = null;
    target.ll_showbaby = null;
    target.tv_date = null;
    target.tv_place = null;
    target.iv_avtar = null;
  }
}
