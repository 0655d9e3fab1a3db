// Stand-in for the AMap map SDK (map renderer, not rebuilt): a marker icon, held as its drawable id.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
