/*
 * Receives each value that CountdownObserver emits, one onTick per emission.
 */
package com.obdario.common.util;

public interface TimeCallback {
    void onTick(long aLong);
}
