package com.obdario.common;

import android.content.Context;

import com.google.android.gms.common.internal.AppPrefs;

/**
 * Starts the registration flow of a new account (sex, nickname, photo), as AppPrefs.startRegistration() does.
 */
public class RegisterNavigator {

    /** from: the screen the flow was started from (1: quick login); the flow is the same. */
    public static void start(Context context, int from) {
        AppPrefs.startRegistration();
    }
}
