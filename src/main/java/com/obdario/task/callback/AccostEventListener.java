/*
 * Lets a caller react to the stages of an accost request; every method receives the same request
 * code and data map.
 */
package com.obdario.task.callback;

import java.util.Map;

/**
 * 搭讪请求的回调：eventCode 为请求码，data 中 "accostInfo" 为服务端返回的搭讪信息。
 */
public interface AccostEventListener {

    void onEventAccepted(int eventCode, Map<String, Object> data);

    void onEventFinished(int eventCode, Map<String, Object> data);

    void onEventCancelled(int eventCode, Map<String, Object> data);

    void handleAccostEvent(int eventCode, Map<String, Object> data);
}
