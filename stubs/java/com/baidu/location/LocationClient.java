// Stand-in for the Baidu location SDK (not served). The device's position is outside this machine, so the
// client reports the position set in `position` to its listeners, once per start, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** Where this device is: Jinan unless set otherwise. */
    public static BDLocation position =
            new BDLocation(36.6512, 117.1201, "济南市", "山东省济南市历下区泉城路", BDLocation.TypeNetWorkLocation);

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation p = position;
                if (!option.needAddress) {
                    p = new BDLocation(p.getLatitude(), p.getLongitude(), null, null, p.getLocType());
                }
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(p);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
