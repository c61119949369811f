/*
 * Mutable holder of a URL and its request headers, handed to the ViewClientListener callbacks.
 */
package com.obdario.web;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页要打开的地址（两种内核共用）
 */
public class NavigationRequest {

    private String url;

    /**
     * Starts as an empty map, so getRequestHeaders is non-null unless setRequestHeaders was given
     * null.
     */
    private Map<String, String> requestHeaders = new HashMap<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }
}
