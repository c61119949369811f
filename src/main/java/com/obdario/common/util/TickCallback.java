package com.obdario.common.util;

/**
 * Receives the ticks of ImageUtils.startTimer: 0, 1, 2... one per period.
 */
public interface TickCallback {
    void onTick(long seconds);
}
