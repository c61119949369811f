/*
 * Returns the inherited grouped image map, read from the saved priv_img setting on first access
 * and cached afterwards.
 */
package com.obdario.core.config;

import com.obdario.data.parser.JsonParser;
import com.obdario.more.entity.VipImage;

import java.util.Map;

/**
 * 等级图标配置（取自 JsonParser 读的设置）
 */
public class UserLevelConfig extends JsonParser {

    /**
     * 财富等级图标：分组 -> 等级 -> 图标
     */
    public Map<String, Map<String, VipImage>> getGoldLevels() {
        return getVipImageGroups();
    }
}
