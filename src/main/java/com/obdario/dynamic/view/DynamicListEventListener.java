/*
 * RxJava consumer for app events in the dynamic list activity. An EventMsg of type 1000 refreshes
 * the follow red dot; all other types are ignored.
 */
package com.obdario.dynamic.view;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;

import io.reactivex.functions.Consumer;

class DynamicListEventListener implements Consumer<Object> {
    final DynamicListActivity activity;

    DynamicListEventListener(DynamicListActivity dynamicListActivity) {
        this.activity = dynamicListActivity;
    }

    @Override
    public void accept(@NonNull Object obj) throws Exception {
        // Every emitted item must be an EventMsg. Anything else throws ClassCastException out of
        // accept.
        if (((EventMsg) obj).getType() == 1000) {
            this.activity.updateFollowRedDot();
        }
    }
}
