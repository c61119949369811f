/*
 * Has a single method, so it can be given as a lambda.
 */
package com.obdario.task.callback;

import java.util.Map;

/**
 * 后台请求的结果回调：m 为请求码，result 为解析后的数据。
 */
public interface IWDataCallBack {

    void OnResult(int m, Map<String, Object> result);
}
