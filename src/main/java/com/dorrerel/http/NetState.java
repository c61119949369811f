package com.dorrerel.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rensavio.android.sdk.app.SdkConfig;

/**
 * Network state as the call module sees it. The type values are the ones handed to the SIP
 * engine: NET_NONE, NET_WIFI or NET_MOBILE.
 */
public class NetState {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    /** The type of the last network seen by netWorkChange. */
    private static int lastNetType = NET_NONE;

    private static NetworkInfo activeNetwork() {
        Context context = SdkConfig.appContext;
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Whether a network is connected. */
    public static boolean checkNetConnection() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** Same as checkNetConnection. */
    public static boolean CheckNetConnection() {
        return checkNetConnection();
    }

    /** The type of the connected network for a call: NET_WIFI, NET_MOBILE or NET_NONE. */
    public static int checkPhoneCallNetType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    /** Records and returns the type of the network now connected, after a change. */
    public static int netWorkChange() {
        lastNetType = checkPhoneCallNetType();
        return lastNetType;
    }
}
