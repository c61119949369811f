// Stand-in for NetEase mobsec WatchMan (anti-fraud device token; not served): only the members this app calls.
// A plain device service stand-in: it has no token to give and reports that.
package com.netease.mobsec;

import android.os.Handler;
import android.os.Looper;

public class WatchMan {
    public static final int CODE_NO_TOKEN = -1;

    public static void getToken(final GetTokenCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(CODE_NO_TOKEN, "no anti-fraud service", "");
            }
        });
    }
}
