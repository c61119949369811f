package com.obdario.common.util;

/**
 * A repeating tick on the main thread (see ImageUtils.startTimer): 0, 1, 2... every period.
 */
public class TickUtils {

    public interface TickListener extends TickCallback {
    }

    public static void start(long periodMs, TickListener listener) {
        ImageUtils.startTimer(periodMs, listener);
    }

    public static void stop() {
        ImageUtils.stopTimer();
    }
}
