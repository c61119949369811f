// Stand-in for the Weibo SDK 4.x API (the served 11.x lacks WbShareHandler and SsoHandler): only the members this app calls. A plain sign-in/share stand-in: there is no Weibo client here, so sign-in and share report cancel.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String errorCode;
    private final String errorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
