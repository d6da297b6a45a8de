// Stand-in for the Baidu location SDK (not served): the listener a position is handed to.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
