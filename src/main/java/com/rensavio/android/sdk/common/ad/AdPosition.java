package com.rensavio.android.sdk.common.ad;

/**
 * Stand-in for the ad SDK's ad positions (the ad SDK is not part of this build): the places in
 * the app an ad can be asked for.
 */
public enum AdPosition {
    /** The task center (TaskListActivity). */
    TASK_CENTER
}
