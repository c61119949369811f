package com.rensavio.im.service;

/**
 * Callback that receives the result of a call preparation.
 */
public interface ValueCallback2<T> {
    void onSuccess(T result);
}
