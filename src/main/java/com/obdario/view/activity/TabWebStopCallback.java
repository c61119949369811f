/*
 * String callback that logs the received value under a "stop" label and then sets the activity's
 * firstResume to true.
 */
package com.obdario.view.activity;

import android.webkit.ValueCallback;

import app.base.util.text.StringHelper;

class TabWebStopCallback implements ValueCallback<String> {
    final TabWebActivity activity;

    TabWebStopCallback(TabWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
        StringHelper.logInfoString("stop onReceiveValue:", value, activity.className);
        activity.firstResume = true;
    }
}
