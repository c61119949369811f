package com.obdario.common.activity;

import android.app.Activity;

/**
 * The app's own pop-up screen on top, if any: while it is set, gift pop-ups wait.
 */
public class showAppActivity {

    public static Activity currentActivity;
}
