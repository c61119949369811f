package com.rensavio.im.service;

/**
 * Marker interface with no methods, so implementers have nothing to supply.
 */
public interface ValueCallback2<T> {
}
