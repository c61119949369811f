/*
 * Gives the Bugly crash reporter extra key-value data when a crash is handled. Only a
 * RemoteServiceException whose message mentions Context.startForegroundService gets timing fields;
 * every other crash gets an empty map.
 */
package com.obdario.control.init;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

import base.android.common.util.CollectionUtils;

/**
 * Bugly上报闪退额外信息
 */
class CrashInfoCallback extends CrashReport.CrashHandleCallback {

    /**
     * The application argument is not stored or used.
     */
    CrashInfoCallback(ApplicationBase base) {}

    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if ("android.app.RemoteServiceException".equals(errorType)&&CollectionUtils.isNotEmpty(errorMessage)&&errorMessage.contains("Context.startForegroundService")){
            // Milliseconds since ApplicationBase.startTime; for example, a start of 1000 and a
            // crash at 6000 give "5000".
            map.put("time", String.valueOf(System.currentTimeMillis() - ApplicationBase.startTime));
            map.put("application", String.valueOf(ApplicationBase.initDuration));
        }
        return map;
    }
}
