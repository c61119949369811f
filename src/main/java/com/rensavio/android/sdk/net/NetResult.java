/*
 * Holds the outcome of a network request as an int code, a message and an untyped data payload.
 * The constructor sets only code and message, so data stays null until setData is called.
 */
package com.rensavio.android.sdk.net;

/**
 * <pre>
 *     desc   : 网络请求结果
 * </pre>
 */
public class NetResult {

    private int code;
    private String message;
    private Object data;

    public NetResult(int code, String message) {
        this.code = code;

        this.message = message;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
