package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.NetResult;

/**
 * AsyncTask 的回调
 */

public interface TaskCallback<T> {
    // 请求成功
    void onSuccess(T result);
    // 请求返回 失败，一般是错误的消息
    void onError2(NetResult result);

}
