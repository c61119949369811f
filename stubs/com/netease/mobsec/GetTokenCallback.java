// Stand-in for NetEase mobsec WatchMan (anti-fraud device token; not served): only the members this app calls.
package com.netease.mobsec;

public interface GetTokenCallback {
    void onResult(int code, String msg, String token);
}
