package com.rensavio.ad;

/**
 * Stand-in for the ad aggregation SDK's load callback (the ad SDK is not part of this build).
 * onSuccess: an ad network was set up for the position; onFail: no ad.
 */
public interface AdLoadCallback {

    void onSuccess();

    void onFail();
}
