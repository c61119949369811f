/*
 * Reacts to event-bus messages for the floating audio chat service by casting each to EventMsg,
 * logging its type and dispatching on it. Most listed types end the call through
 * handleFinish(false). Type 3 does so only when the shared intentBean's voip switch is not 1, and
 * type 9 marks that bean as calling. Type 10001 copies a time string into the bean and the
 * floating view. Types 1 and 101, and any unlisted type, are ignored.
 */
package com.obdario.common.service;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.util.ToastUtil;

import base.text.common.util.CommonUtils;
import io.reactivex.functions.Consumer;

class FloatingEventConsumer implements Consumer
{
    final FloatingAudioChatService service;

    FloatingEventConsumer(FloatingAudioChatService obj)
    {
        service = obj;
    }

    @Override
    public void accept(@NonNull Object eventMsg) throws Exception {
    	// An event that is not an EventMsg throws ClassCastException here, before any type is
    	// read.
    	EventMsg eventMsg1 = (EventMsg)eventMsg;

		int type = eventMsg1.getType();
		CommonUtils.logInfoInt("type:", type, "FloatingAudioChatService");
        switch (type) {
            case 0:
                service.handleFinish(false);
                return;

            case 1:
            case 101:
                return;

            case 3:
                if(service.intentBean.getVoip_switch() != 1)
                    service.handleFinish(false);
                return;

            case 4:
            case 5:
            case 6:
            case 8:
            case 10:
            case 11:
                service.handleFinish(false);
                return;

            case 607:
            case 622:
                service.handleFinish(false);
                return;

            case 9:
                service.intentBean.setCalling(true);
                return;

            case 619:
                // Shows a fixed toast message, then finishes like the other ending types.
                ToastUtil.show("\u4f59\u989d\u4e0d\u8db3");
                service.handleFinish(false);
                return;

            case 10001:
            	// The view and its time label can both be absent, and only a String payload is
            	// copied, so any other payload leaves both the bean and the label unchanged.
            	if ((eventMsg1.getMsg() instanceof String) && service.floatingView != null && service.floatingView.getTv_time() != null) {
            		service.intentBean.setTimeStr((String) eventMsg1.getMsg());
                    service.floatingView.getTv_time().setText((String) eventMsg1.getMsg());
                }
                return;

            default:
                return;
        }
    }
}
