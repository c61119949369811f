package com.obdario.web;

import com.obdario.control.init.ApplicationBase;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Starts the X5 web core once, the first time a web view runs in X5 mode.
 */
class X5Initializer {

    static boolean shouldInit = true;

    static void init() {
        shouldInit = false;
        QbSdk.initX5Environment(ApplicationBase.instance, null);
    }
}
