/*
 * Consumer that reloads the activity's WebView when an EventMsg of type 1 arrives; other types are
 * ignored.
 */
package com.obdario.view.activity;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;

import io.reactivex.functions.Consumer;

class TabWebEventConsumer implements Consumer {
    final TabWebActivity activity;

    TabWebEventConsumer(TabWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(@NonNull Object o) throws Exception {
        EventMsg msg = (EventMsg) o;
        if (msg.getType() == 1) {
            // Reload is skipped when the activity has no WebView.
            if (activity.webView != null) {
                activity.webView.reload();
            }
        }
    }
}
