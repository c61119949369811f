package com.rensavio.android.sdk.net;

/**
 * A failed request as handed to a view: the error code and its message.
 */
public class ErrorItem {
    public int code;
    public String msg;

    public ErrorItem(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
