/*
 * Reacts to event-bus messages for the follow/fans list. An event of type 1 sets the fragment's
 * pageOffset to zero and calls requestData, so the list is requested again from its first offset.
 * Any other type is ignored, and a message that is not an EventMsg fails the cast.
 */
package com.obdario.me.view.fragment;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;

/**
 * Description:关注粉丝_消息事件
 */

class FocusFansEventConsumer implements io.reactivex.functions.Consumer {

    final FocusFansListFragment fragment;

    FocusFansEventConsumer(FocusFansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(@NonNull Object o) throws Exception {
        EventMsg eventMsg = (EventMsg) o;
        int type = eventMsg.getType();
        switch (type) {
            case 1:
                fragment.pageOffset = 0;
                fragment.requestData();
                break;
        }
    }
}
