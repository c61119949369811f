package com.rensavio.obdario.commonlibrary.core.event;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts event messages on the default EventBus.
 */
public class AppEventBus {

    private static volatile AppEventBus instance;

    public static AppEventBus getInstance() {
        if (instance == null) {
            synchronized (AppEventBus.class) {
                if (instance == null) {
                    instance = new AppEventBus();
                }
            }
        }
        return instance;
    }

    public void sendEvent(EventMessage event) {
        EventBus.getDefault().post(event);
    }
}
