package com.rensavio.obdario.commonlibrary.core.event;

/**
 * An app event: a helper.eventbus.EventMessage, so every subscriber of that type receives it.
 */
public class AppEvent<T> extends com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage<T> {

    public AppEvent(String tag, T value) {
        super(tag, value);
    }

    public AppEvent(String tag) {
        super(tag);
    }
}
