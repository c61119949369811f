/*
 * Gives event statistics a thin front: named event constants, and calls that count an event
 * through EventTracker.
 */
package com.obdario.control.tools;

import android.util.Log;

import java.util.Map;

/**
 * 统计事件（记入 EventTracker）
 */
public class StatisticsTools {

    public static final String QUICK_LOGIN_CLICK = "quick_login_click";
    public static final String FLASH_LOGIN = "flash_login";
    public static final String AGREEMENT_REFUSE = "agreement_refuse";
    public static final String NEW_REGISTER = "new_register";

    public static void onEvent(String event) {
        EventTracker.onEvent(event);
    }

    /**
     * The event is counted even when params is null or empty. params appear only in the log, as
     * the event name plus the map's toString, and only when the map has at least one entry.
     */
    public static void onEventWithParams(String event, Map<String, Object> params) {
        EventTracker.onEvent(event);
        if (params != null && !params.isEmpty()) {
            AppLogs.log(Log.DEBUG, "StatisticsTools", event + " " + params);
        }
    }
}
