package com.obdario.chat.entity;

/**
 * One quick-reply entry of the cached "quick_message" JSON list (id, text, and its type).
 */
public class QuickMessage {
    private String id;
    /** Text sent when the entry is picked. */
    private String content;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
