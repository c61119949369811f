package com.obdario.control.task;

import com.obdario.control.callback.ResultCallback;

/**
 * AsyncWorker 的回调，在后台线程运行（同 ResultCallback）
 */
public interface WorkerCallback extends ResultCallback {
}
