/*
 * Holds one Baidu LocationClient, created with the options from getDefaultLocationClientOption.
 * Callers register listeners and then call start. setLocationOption swaps the options and stops a
 * running client first.
 */
package com.galbeno.sc.Location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location client for the whole app, with the options the app asks for by default.
 */
public class LocationService {
    private final LocationClient client;
    /**
     * Built on first use and reused afterwards, so every caller gets the same instance.
     */
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            // A null listener is refused; the false result reports it.
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            // The stopped client is not started again; the caller has to call start for the new
            // options to take effect.
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    public LocationClientOption getDefaultLocationClientOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType(Utils.CoorType_BD09LL);
            // High accuracy mode, coordinates of the type in Utils.CoorType_BD09LL, a 3000 ms scan
            // span, and address details with each result.
            defaultOption.setScanSpan(3000);
            defaultOption.setIsNeedAddress(true);
        }
        return defaultOption;
    }

    public void start() {
        // While the client runs, further calls do nothing.
        if (!client.isStarted()) {
            client.start();
        }
    }
}
