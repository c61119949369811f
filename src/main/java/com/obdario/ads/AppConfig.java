package com.obdario.ads;

import com.obdario.adsdk.AdSdkHelper;
import com.rensavio.ad.AdLoadCallback;
import com.rensavio.android.sdk.common.ad.AdPosition;

/**
 * The app's ad settings. It stands in for the ad aggregation SDK's setup (the ad SDK is not part
 * of this build): setting up an ad position always ends in the callback's failure path ("no ad").
 */
public class AppConfig {

    /** Set once the task center's rewarded video has been asked for. */
    public static boolean taskVideoAdLoaded = false;

    /** The app's ad switch (AdSdkHelper, on by default). */
    public static boolean isAdEnabled() {
        return AdSdkHelper.isEnabled();
    }

    /** The ad service can be asked; the stand-in then answers that there is no ad. */
    public static boolean isAdReady() {
        return true;
    }

    /** Sets up an ad network for the position; with no ad SDK this is always "no ad". */
    public static void initAd(AdPosition position, AdLoadCallback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }
}
