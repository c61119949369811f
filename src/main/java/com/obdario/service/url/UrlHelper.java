/*
 * Forwards to ApiClient.getFileUrl and adds no logic of its own; the preview variant passes "1" as
 * thumb.
 */
package com.obdario.service.url;

import com.obdario.http.ApiClient;

/**
 * 聊天消息里文件的地址（同 ApiClient.getFileUrl）
 */
public class UrlHelper {

    public static String getFileUrl(String body, String thumb) {
        return ApiClient.getFileUrl(body, thumb);
    }

    /**
     * 视频的预览图
     */
    public static String getVideoPreviewUrl(String body) {
        return ApiClient.getFileUrl(body, "1");
    }
}
