package com.rensavio.android.sdk.net;

/**
 * A request that failed: the error code (the server's errno or the HTTP code) and its message.
 */
public class ApiError extends NetResult {

    public ApiError(int code, String message) {
        super(code, message);
    }
}
