/*
 * Starts the app-wide location service, held by MyApplication, and reports city, address, latitude
 * and longitude to the caller's callback. Results that are null or flagged as server errors are
 * dropped.
 */
package com.galbeno.sc.Utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.galbeno.sc.Application.MyApplication;
import com.galbeno.sc.CallBack.LocalCallBack;
import com.galbeno.sc.Location.LocationService;

public class Local {
    /** The listener of the last call: a new call takes its place, so an earlier caller gets no more results. */
    private static BDLocationListener listener;

    public static void lo(Context context,final LocalCallBack localCallBack){
        // The application context must be a MyApplication, or the cast throws ClassCastException.
        LocationService locationService=((MyApplication)context.getApplicationContext()).locationService;
        // -----------location config ------------
        locationService.unregisterListener(listener);
        locationService.registerListener(listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                    localCallBack.result(location.getCity(),location.getAddrStr(),location.getLatitude(),location.getLongitude());
                    location.getLatitude();
                }
            }

        });
        // Resets the default client option before each start, so every call runs with the same
        // settings.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }
}
