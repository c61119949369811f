package com.obdario.common.util.callback;

import java.io.IOException;

/**
 * Subclasses must implement success and failure; retry and progress default to no-ops, so override
 * them only when needed.
 */
public abstract class ResultCallback {
    /**
     * 返回结果成功回调接口
     * @param jsonData
     * @throws IOException
     */
    public abstract void onSuccess(String jsonData) throws IOException;

    /**
     * 返回结果失败回调接口
     * @param errCode
     */
    public abstract void onFailure(int errCode);

    /**
     * 重试请求
     * @param url
     */
    public void onRetry(String url, int times) {}

    /**
     * 请求进度
     * @param progress 进度
     */
    public void onProgress(int progress) {}
}
