package com.rensavio.obdario.commonlibrary.event.bus;

/**
 * The app's event message under this package's name. It is a helper.eventbus.EventMessage, so
 * every subscriber of that type receives it too.
 */
public class EventMessage<T> extends com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage<T> {

    public EventMessage(String tag, T value) {
        super(tag, value);
    }

    public EventMessage(String tag) {
        super(tag);
    }

    public EventMessage() {
    }
}
