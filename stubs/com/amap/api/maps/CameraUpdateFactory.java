// Stand-in for the AMap map SDK (map renderer, not rebuilt): makes camera moves.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom, null);
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(null, latLng);
    }
}
