package com.rensavio.ad;

import android.app.Activity;

/**
 * Stand-in for the ad aggregation SDK's manager (the ad SDK is not part of this build). It
 * answers "no ad": no ad network is ever chosen (ad type 0) and a rewarded video load shows
 * nothing and grants no reward.
 */
public class AdManager {

    private static volatile AdManager instance;

    /** 0: no ad network chosen; 1 to 4 name the networks the callers know. */
    private int adType = 0;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * Loads the rewarded video of the given ad id for the user. There is no ad here, so nothing
     * is shown and no reward is granted.
     */
    public void loadRewardVideoAd(String userId, String adId, Activity activity, int adType) {
    }
}
