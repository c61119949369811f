// Stand-in for the Weibo SDK 4.x API (the served 11.x lacks WbShareHandler and SsoHandler): only the members this app calls. A plain sign-in/share stand-in: there is no Weibo client here, so sign-in and share report cancel.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }
}
