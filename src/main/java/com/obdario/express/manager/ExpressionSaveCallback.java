/*
 * Wraps a caller's Callback2 around an expression save. A success is inserted into the owner's
 * shared expressionImages list and broadcast on the event bus before it is passed on, while an
 * error is passed on only when it carries a message.
 */
package com.obdario.express.manager;

import base.android.common.util.CollectionUtils;
import com.rensavio.android.data.callback.Callback2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

class ExpressionSaveCallback implements Callback2 {
    final ExpressModuleManager owner;
    final Callback2 callback;

    ExpressionSaveCallback(ExpressModuleManager owner, Callback2 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(NetResult msg) {
        // A null or message-less error is dropped, so the wrapped callback hears nothing.
        if (msg == null || !CollectionUtils.isNotEmpty(msg.getMessage())) {
            return;
        }
        if (callback != null) {
            callback.onError(msg);
        }
    }

    @Override
    public void onSuccess(Object data) {
        ExpressionImageInfo info = (ExpressionImageInfo) data;
        // Index 0 keeps the newest image first; the event then carries the whole list.
        owner.expressionImages.add(0, info);
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", owner.expressionImages));

        if (callback != null) {
            callback.onSuccess(info);
        }
    }
}
