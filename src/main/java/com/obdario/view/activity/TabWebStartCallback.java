/*
 * String callback that logs the received value under a "start" label with the activity's
 * className; it changes no state.
 */
package com.obdario.view.activity;

import android.webkit.ValueCallback;

import app.base.util.text.StringHelper;

class TabWebStartCallback implements ValueCallback<String> {
    final TabWebActivity activity;

    TabWebStartCallback(TabWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
        StringHelper.logInfoString("start onReceiveValue:", value, activity.className);
    }
}
