package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Invitation card carried in a message's user extension (inviteTask): text, tag link and tag text.
 */
public class InviteMessageEntity implements Serializable {
    private String content;
    /** Link the card button opens. */
    private String tag;
    /** Caption of the card button. */
    private String tag_text;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_text() {
        return tag_text;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }
}
