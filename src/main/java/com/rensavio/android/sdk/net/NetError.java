package com.rensavio.android.sdk.net;

/**
 * A failed request: the error code (the server's errno, or a local failure code), its message,
 * and the parsed answer it came with, if any.
 */
public class NetError extends NetResult {

    public NetError(int code, String message, Object result) {
        super(code, message);
        setData(result);
    }

    public int getErrorCode() {
        return getCode();
    }

    public String getErrorMsg() {
        return getMessage();
    }

    public Object getResult() {
        return getData();
    }
}
