package com.obdario.ads;

/**
 * The app's ad state.
 */
public class AppState {

    /** True while a rewarded video opened from the task center is on its way. */
    public static boolean isTaskVideoAd = false;
}
