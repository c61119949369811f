/*
 * Reacts to RxJava event messages by asking the service to request user settings when the event
 * type is 1; other types are ignored.
 */
package com.obdario.model.service;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;

import io.reactivex.functions.Consumer;

class EventMsgConsumer implements Consumer {
    final IICallService service;

    EventMsgConsumer(IICallService service) {
        this.service = service;
    }

    @Override
    public void accept(@NonNull Object o) throws Exception {
        if (((EventMsg) o).getType() == 1) {
            service.requestUserSet();
        }
    }
}
