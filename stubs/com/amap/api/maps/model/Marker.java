// Stand-in for the AMap map SDK (map renderer, not rebuilt): a marker placed on a map.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public class Marker {
    private final List<Marker> markers;
    private final View view;
    private final MarkerOptions options;

    public Marker(List<Marker> markers, View view, MarkerOptions options) {
        this.markers = markers;
        this.view = view;
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public void remove() {
        markers.remove(this);
        view.invalidate();
    }
}
