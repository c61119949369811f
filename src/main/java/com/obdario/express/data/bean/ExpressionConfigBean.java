/*
 * Holds the sticker settings as raw strings behind plain getters and setters, with no parsing or
 * checks. Callers turn the flags and limits into booleans and numbers themselves. It is
 * Serializable with a fixed version id.
 */
package com.obdario.express.data.bean;

import java.io.Serializable;

/**
 * 表情功能的配置（AfterBean.expression_conf）：私聊、聊天室、家族是否可用（"1" 为可用），
 * 单个表情的大小上限与可收藏的数量上限。
 */
public class ExpressionConfigBean implements Serializable {
    /**
     * A fixed id keeps serialized copies readable as long as the fields keep their names and
     * types.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The flags stay text, so callers compare them by value, and a null compares unequal to every
     * flag value.
     */
    private String chat_enable;
    private String room_enable;
    private String family_enable;
    /**
     * The limits stay text too, so parsing falls to callers, who must cope with null or
     * non-numeric values.
     */
    private String max_size;
    private String max_num;

    public String getChat_enable() {
        return chat_enable;
    }

    public void setChat_enable(String chat_enable) {
        this.chat_enable = chat_enable;
    }

    public String getRoom_enable() {
        return room_enable;
    }

    public void setRoom_enable(String room_enable) {
        this.room_enable = room_enable;
    }

    public String getFamily_enable() {
        return family_enable;
    }

    public void setFamily_enable(String family_enable) {
        this.family_enable = family_enable;
    }

    public String getMax_size() {
        return max_size;
    }

    public void setMax_size(String max_size) {
        this.max_size = max_size;
    }

    public String getMax_num() {
        return max_num;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }
}
