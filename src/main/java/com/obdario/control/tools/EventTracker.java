/*
 * Counts named events in memory, writes each one to the debug log, and times how long a page stays
 * between onResume and onPause. Every int overload turns the number into its decimal string and
 * goes through onEvent(String), so event 7 and "7" share one counter. The maps are static, and
 * every method that touches them is synchronized on the class.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件：按事件名计数并写日志；onResume/onPause 记录页面停留
 */
public class EventTracker {

    /**
     * Maps an event name to the number of times it was seen since the process started; no shown
     * code clears it.
     */
    private static final Map<String, Integer> counts = new HashMap<>();

    private static final Map<String, Long> resumeTimes = new HashMap<>();

    /**
     * A null name is dropped without being counted or logged.
     */
    public static synchronized void onEvent(String str) {
        if (str == null) {
            return;
        }
        Integer count = counts.get(str);
        counts.put(str, count == null ? 1 : count + 1);
        AppLogs.log(Log.DEBUG, "EventTracker", "event:" + str);
    }

    public static void onEvent(int i) {
        onEvent(String.valueOf(i));
    }

    public static void track(int i) {
        onEvent(String.valueOf(i));
    }

    public static void trackEvent(int i) {
        onEvent(String.valueOf(i));
    }

    public static void onAction(int i) {
        onEvent(String.valueOf(i));
    }

    public static void trackStep(int i) {
        onEvent(String.valueOf(i));
    }

    public static void recordAction(int i) {
        onEvent(String.valueOf(i));
    }

    /**
     * A name never seen gives 0.
     */
    public static synchronized int getCount(String str) {
        Integer count = counts.get(str);
        return count == null ? 0 : count;
    }

    /**
     * The entry is keyed by the context's class name, so two live instances of one activity class
     * share one entry and the later onResume overwrites the earlier time.
     */
    public static synchronized void onResume(Context context) {
        if (context != null) {
            resumeTimes.put(context.getClass().getName(), System.currentTimeMillis());
        }
    }

    public static synchronized void onPause(Context context) {
        if (context != null) {
            // The entry is removed here, so a second onPause, or one with no onResume before it,
            // logs nothing.
            Long start = resumeTimes.remove(context.getClass().getName());
            if (start != null) {
                AppLogs.log(Log.DEBUG, "EventTracker", "page:" + context.getClass().getSimpleName() + " " + (System.currentTimeMillis() - start) + "ms");
            }
        }
    }
}
