// Stand-in for the AMap map SDK (map renderer, not rebuilt): the source of the "my location" fixes shown on the map.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
