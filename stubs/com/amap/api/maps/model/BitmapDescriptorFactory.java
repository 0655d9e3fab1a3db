// Stand-in for the AMap map SDK (map renderer, not rebuilt): makes marker icons.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
