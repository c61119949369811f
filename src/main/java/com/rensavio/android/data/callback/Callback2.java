/*
 * Reports an async result: typed data on success, or a NetResult on failure.
 */
package com.rensavio.android.data.callback;

import com.rensavio.android.sdk.net.NetResult;

public interface Callback2<T> {

    void onSuccess(T data);

    void onError(NetResult result);
}
