package com.obdario.control.task;

import com.obdario.control.callback.ResultHolder;

/**
 * AsyncWorker 的回调，在后台线程运行
 */
public interface WorkerCallback {
    void onResult(ResultHolder holder);
}
