// Stand-in for the Baidu map SDK (not served): the map's gesture settings.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean overlooking = true;

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }
}
