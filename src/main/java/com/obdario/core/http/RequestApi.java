/*
 * Forwards the recommend-list request to ApiClient and returns its HttpNet.HttpResult unchanged.
 */
package com.obdario.core.http;

import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

/**
 * 接口（同 ApiClient）
 */
public class RequestApi {

    public static HttpNet.HttpResult getRecommendList() {
        return ApiClient.getRecommendList();
    }
}
