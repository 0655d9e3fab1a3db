/*
 * Wires the views of the baby-location screen to the activity's fields and handlers. bind looks up
 * each required view by resource id in the source, casts it to the field's type and stores it on
 * the target, attaching two listeners that forward events back to the activity. unbind later nulls
 * the same eleven fields so the activity stops holding those views.
 */
package com.lantebex.education.ui.activity.Home.WhereBaby;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.lantebex.education.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WhereBabyActivity$$ViewBinder<T extends WhereBabyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id here
    // must exist in the inflated layout; where a listener is also attached, the description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.mapview, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapview, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'et_input'");
    target.et_input = finder.castView(view, R.id.et_input, "field 'et_input'");
    view = finder.findRequiredView(source, R.id.lv_baby, "field 'lv_baby' and method 'onBabyItemClick'");
    target.lv_baby = finder.castView(view, R.id.lv_baby, "field 'lv_baby'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The parent, row view, position and row id reach onBabyItemClick unchanged; the
          // activity uses the position as an index into its currently filtered student list.
          target.onBabyItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_address, "field 'lv_address'");
    target.lv_address = finder.castView(view, R.id.lv_address, "field 'lv_address'");
    view = finder.findRequiredView(source, R.id.iv_direction, "field 'iv_direction' and method 'directionOnClick'");
    target.iv_direction = finder.castView(view, R.id.iv_direction, "field 'iv_direction'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a burst of taps on the arrow flips the address panels once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.directionOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_address_one, "field 'll_address_one'");
    target.ll_address_one = finder.castView(view, R.id.ll_address_one, "field 'll_address_one'");
    view = finder.findRequiredView(source, R.id.ll_address_two, "field 'll_address_two'");
    target.ll_address_two = finder.castView(view, R.id.ll_address_two, "field 'll_address_two'");
    view = finder.findRequiredView(source, R.id.tv_baby_address, "field 'tv_baby_address'");
    target.tv_baby_address = finder.castView(view, R.id.tv_baby_address, "field 'tv_baby_address'");
    view = finder.findRequiredView(source, R.id.tv_baby_data, "field 'tv_baby_data'");
    target.tv_baby_data = finder.castView(view, R.id.tv_baby_data, "field 'tv_baby_data'");
    // The portrait with id bar_portrait is stored in mBabyicon; field name and id differ, so
    // renaming either one must keep this pairing intact.
    view = finder.findRequiredView(source, R.id.bar_portrait, "field 'mBabyicon'");
    target.mBabyicon = finder.castView(view, R.id.bar_portrait, "field 'mBabyicon'");
    view = finder.findRequiredView(source, R.id.cl_baby_head, "field 'cl_baby_head'");
    target.cl_baby_head = finder.castView(view, R.id.cl_baby_head, "field 'cl_baby_head'");
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared here; the listeners attached in bind stay on the views.
    target.mapView = null;
    target.et_input = null;
    target.lv_baby = null;
    target.lv_address = null;
    target.iv_direction = null;
    target.ll_address_one = null;
    target.ll_address_two = null;
    target.tv_baby_address = null;
    target.tv_baby_data = null;
    target.mBabyicon = null;
    target.cl_baby_head = null;
  }
}
