// Stand-in for the Weibo SDK 4.x API (the served 11.x lacks WbShareHandler and SsoHandler): only the members this app calls. A plain sign-in/share stand-in: there is no Weibo client here, so sign-in and share report cancel.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String uid;
    private String token;
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        try {
            this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            this.expiresTime = 0;
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }
}
