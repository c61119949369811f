/*
 * Hands callers a lazily created helper whose sendEvent posts an EventMessage to the default
 * EventBus, where each subscriber registered for that event type receives it.
 */
package com.rensavio.obdario.commonlibrary.helper.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Effect :EventBus相关操作
 */
public class EventBusHelper {

    private static volatile EventBusHelper instance;

    public static EventBusHelper getInstance() {
        if (instance == null) {
            instance = new EventBusHelper();
            synchronized (EventBusHelper.class) {
                if (instance == null) {
                    instance = new EventBusHelper();
                }
            }
        }
        return instance;
    }

    public void sendEvent(EventMessage event) {
        EventBus.getDefault().post(event);
    }
}
