/*
 * Shows stores as markers on a Baidu map. onCreate reads the saved latitude and longitude from the
 * "city" preferences and centres the map there when both are present. It then posts
 * store/getStoreList with page 1 and that position. The reply is parsed with Gson into StoreJB
 * objects, and each store in the first one's list becomes a marker. The lifecycle overrides
 * forward onPause, onResume and onDestroy to the MapView, as the map SDK requires.
 */
package com.galbeno.sc.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.StoreJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*--------------------
Class name: 门店地图
The stores nearest to the position in the "city" preferences (store/getStoreList, nearest first), a marker each, on a
map centred on that position.
---------------------*/
public class MapActivity extends BaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Empty strings until onCreate reads the preferences; if no value was saved they stay empty
     * and are sent to the server that way.
     */
    private String lat = "";
    private String lon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        SharedPreferences share_city = getSharedPreferences("city", MODE_PRIVATE);
        lat = share_city.getString("Latitude", "");
        lon = share_city.getString("Longitude", "");
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Turns off the overlooking (tilt) gesture, so the map stays flat.
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.setMyLocationEnabled(true);
        // Both strings must be non-empty before they are parsed; otherwise the map keeps its
        // default centre.
        if (!"".equals(lat) && !"".equals(lon)) {
            // newLatLng moves only the centre and keeps the current zoom.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.valueOf(lat), Double.valueOf(lon))));
        }
        loadData();
    }

    private void loadData() {
        Map<String, String> m = new HashMap<>();
        // Only page 1 is requested, so only the stores in that page get markers.
        m.put("page", "1");
        m.put("lat", lat);
        m.put("lng", lon);
        xutilsHttp.xpostToData(this, "store/getStoreList", m, "门店 地图", new CusCallback() {
            @Override
            public void result(String data) {
                List<StoreJB> appList = new Gson().fromJson(data, new TypeToken<List<StoreJB>>() {
                }.getType());
                // clear removes any earlier overlays before the new markers are added.
                mBaiduMap.clear();
                // Only element 0 of the parsed list is read; its inner list holds the stores.
                for (StoreJB.ListBean b : appList.get(0).getList()) {
                    // Each store's lat and lng strings are parsed into a LatLng, and the marker
                    // uses the icon_marka image.
                    mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(Double.valueOf(b.getLat()), Double.valueOf(b.getLng())))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka)));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
