/*
 * Reports whether the network is available by delegating to NetworkUtil.
 */
package com.obdario.network.util;

import com.obdario.http.NetworkUtil;

/**
 * 网络是否可用（同 NetworkUtil）
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }
}
