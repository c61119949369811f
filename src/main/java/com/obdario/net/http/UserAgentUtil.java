/*
 * Returns the User-Agent string by passing through to HttpNet.
 */
package com.obdario.net.http;

import com.obdario.http.HttpNet;

/**
 * 请求和网页用的 User-Agent（同 HttpNet）
 */
public class UserAgentUtil {

    public static String getUserAgent() {
        return HttpNet.getUserAgent();
    }
}
