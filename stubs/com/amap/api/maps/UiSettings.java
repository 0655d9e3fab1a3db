// Stand-in for the AMap map SDK (map renderer, not rebuilt): map control switches.
package com.amap.api.maps;

public class UiSettings {
    public boolean myLocationButtonEnabled = true;
    public boolean zoomControlsEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
