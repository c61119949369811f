package com.rensavio.im.service;

/**
 * Listener for one kind of IM event (a message, a status, a call event).
 */
public interface ObserverMessage<T> {
    void onEvent(T t);
}
