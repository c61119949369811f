/*
 * All four lifecycle callbacks share one signature, so one implementation can route every stage by
 * the request code and read the same String-keyed result map.
 */
package com.obdario.core.listener;

import java.util.Map;

/**
 * 后台任务的回调：开始、进度、结果和取消，what 为任务的请求码
 */
public interface AccostEventListener {

    void onTaskStart(int what, Map<String, Object> parsedResult);

    void onTaskProgress(int what, Map<String, Object> parsedResult);

    void onTaskResult(int what, Map<String, Object> parsedResult);

    void onTaskCancel(int what, Map<String, Object> parsedResult);
}
