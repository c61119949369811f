// Stand-in for Baidu location (not served): only the members this app calls. A plain device stand-in: it reports the device's last known fix (android LocationManager) as a BDLocation, or a "no location" result.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
