package com.obdario.chat.view;

import com.obdario.chat.entity.MediaMenuInfo;

import java.util.LinkedHashMap;

/**
 * @des 媒体菜单缓存
 */
public class MediaMenuCache {
    /**
     * 缓存
     */
    static LinkedHashMap<Integer, MediaMenuInfo> mediaMenus = new LinkedHashMap<Integer, MediaMenuInfo>(5);
}
