/*
 * Only delegates; returns NetworkUtil.isConnected unchanged.
 */
package com.obdario.base.network;

import com.obdario.http.NetworkUtil;

/**
 * 网络是否连着（同 NetworkUtil）
 */
public class NetworkUtils {

    public static boolean isConnected() {
        return NetworkUtil.isConnected();
    }
}
