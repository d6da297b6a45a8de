// Stand-in for the Baidu map search SDK (not served): the point a reverse lookup was asked about.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult extends GeoCodeResult {

    ReverseGeoCodeResult(LatLng location) {
        super(location);
    }
}
