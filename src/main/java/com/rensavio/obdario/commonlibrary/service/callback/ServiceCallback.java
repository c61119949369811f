/*
 * Result callback: onSuccess carries typed data, onError the NetResult.
 */
package com.rensavio.obdario.commonlibrary.service.callback;

import com.rensavio.android.sdk.net.NetResult;

public interface ServiceCallback<T> {
    void onSuccess(T data);

    void onError(NetResult result);
}
