/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, and
 * looks up the device's Wi-Fi MAC address. All availability and type checks go through
 * getActiveNetworkInfo, which turns any error into null, so those checks return false or
 * NETWORK_NONE rather than throwing. The other public names are aliases that forward to
 * isNetworkAvailable or getNetworkType.
 */
package com.obdario.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * Return values of getNetworkType.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static NetworkInfo getActiveNetworkInfo() {
        try {
            ConnectivityManager manager = (ConnectivityManager) ApplicationBase.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // Requires a connected network, not one that is still connecting.
        return info != null && info.isConnected();
    }

    /**
     * showToast 为真时，没有网络会提示
     */
    public static boolean isNetworkAvailable(boolean showToast) {
        // The toast is shown only when there is no network and the caller asked for it.
        boolean available = isNetworkAvailable();
        if (!available && showToast) {
            ToastUtil.show("网络异常，请检查网络");
        }
        return available;
    }

    public static boolean isAvailable(boolean showToast) {
        return isNetworkAvailable(showToast);
    }

    public static boolean checkNetwork(boolean showToast) {
        return isNetworkAvailable(showToast);
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    /**
     * 0 无网络，1 WiFi，2 移动网络
     */
    public static int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static int getNetworkState() {
        return getNetworkType();
    }

    /**
     * First reads wlan0's hardware address. If wlan0 has none, or the lookup throws, it falls back
     * to WifiManager's address, and finally returns an empty string.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) {
                    // Leaves the loop so that the WifiManager lookup below is tried instead.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits and a colon. A negative byte
                    // prints as its unsigned value, e.g. -1 as FF, so six bytes give 17 characters
                    // once the last colon is removed.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception unused) {
        }
        try {
            WifiManager wifiManager = (WifiManager) ApplicationBase.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
                return wifiInfo.getMacAddress();
            }
        } catch (Exception unused) {
        }
        return "";
    }
}
