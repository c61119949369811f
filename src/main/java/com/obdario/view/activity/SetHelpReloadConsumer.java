/*
 * Reloads the help screen's WebView when an EventMsg of type 1 arrives from an RxJava stream.
 * Other types, or a null webView, are ignored, and the cast assumes each item is an EventMsg.
 */
package com.obdario.view.activity;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;

import io.reactivex.functions.Consumer;

class SetHelpReloadConsumer implements Consumer<Object> {
    final SetHelpActivity activity;

    SetHelpReloadConsumer(SetHelpActivity activity) {
        this.activity = activity;
    }

    public void accept(@NonNull Object paramAnonymousObject) throws Exception {
        EventMsg eventMsg = (EventMsg) paramAnonymousObject;
        if ((eventMsg.getType() != 1) || (this.activity.webView == null)) {
            return;
        }
        this.activity.webView.reload();
    }
}
