package com.rensavio.obdario.commonlibrary.core.event;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts event messages on the default EventBus.
 */
public class EventManager {

    private static volatile EventManager instance;

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    public void sendEvent(EventMessage event) {
        EventBus.getDefault().post(event);
    }
}
