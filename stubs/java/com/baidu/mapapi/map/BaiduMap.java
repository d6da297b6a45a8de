// Stand-in for the Baidu map SDK (not served): the map's state, the markers on it and its centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final UiSettings settings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private LatLng center;
    private boolean myLocationEnabled;

    public UiSettings getUiSettings() {
        return settings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void clear() {
        markers.clear();
    }

    public void addOverlay(MarkerOptions options) {
        markers.add(options);
    }

    public void setMapStatus(MapStatusUpdate update) {
        center = update.target;
    }
}
