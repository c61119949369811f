/*
 * loadSettings rereads the saved icon settings through the inherited load; applySettings loads
 * them only when nothing is cached yet.
 */
package com.obdario.core.config;

import com.obdario.data.parser.JsonParser;

/**
 * 个人形象配置（等级、贵族图标），取自 JsonParser 读的设置
 */
public class PersonaSettingUtil extends JsonParser {

    public void loadSettings() {
        load();
    }

    /**
     * 让后面读图标时用刚读入的配置
     */
    public void applySettings() {
        getVipImages();
    }
}
