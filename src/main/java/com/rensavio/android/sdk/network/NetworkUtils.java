/*
 * Connectivity checks built on ConnectivityManager's active network info. Each check returns false
 * when the context, the service or the active network is missing.
 */
package com.rensavio.android.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络的工具类
 */
public class NetworkUtils {

    /**
     * 判断是否有网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // Gives the same result as isConnected; the null check above only returns early.
        return isConnected(context) ? true : false;
    }
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm;
        if (context == null) {
            return null;
        }
        cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        // May be null when no network is active; both callers test for that.
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        final NetworkInfo nInfo = getActiveNetworkInfo(context);
        // -1 matches no ConnectivityManager type, so with no connected network the comparison
        // below is false.
        int n = -1;
        if (nInfo != null && nInfo.isConnected()) {
            n = nInfo.getType();
        }

        if (n == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }
}
