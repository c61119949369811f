package com.obdario.service.listener;

import com.obdario.callback.DataCallback;

/**
 * 后台任务的结果回调（同 DataCallback）
 */
public interface AsyncResultListener extends DataCallback {
}
