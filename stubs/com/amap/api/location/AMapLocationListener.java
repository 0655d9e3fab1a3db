// Stand-in for the AMap location SDK (not rebuilt): receives fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
