/*
 * Connects GalleryOverViewActivity's refresh layout and grid to views in the source layout,
 * failing on either missing id, and unbind clears both references.
 */
package com.lantebex.education.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class GalleryOverViewActivity$$ViewBinder<T extends GalleryOverViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recyclerview, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh_recyclerview, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.gv_album, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gv_album, "field 'gridView'");
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.gridView = null;
  }
}
