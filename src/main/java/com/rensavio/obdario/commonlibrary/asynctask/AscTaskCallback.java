package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.NetError;

/**
 * Callback of a request task: before it starts, on success with the parsed answer, and on error.
 */
public interface AscTaskCallback<T> {
    void dobeforeAscTask();

    void doAfterAscTaskSuccess(T result);

    void doAfterAscTaskError(NetError error);
}
