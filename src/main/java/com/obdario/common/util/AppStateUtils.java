package com.obdario.common.util;

import com.obdario.control.init.AppState;

/** Checks of the app's start-up state. */
public class AppStateUtils {

    /** A live screen must close when the app is not set up (it was restored after a restart). */
    public static boolean shouldFinishLive() {
        return !AppState.appReady;
    }
}
