/*
 * Keeps one message for a sending user: the sender's id plus tag, title, text and body strings,
 * under a nullable row key. All five strings are independent, and the class never derives one from
 * another. A caller who updates body must update title or text too if they should match.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_newchat_top_message" (greenDAO entity; NewchatTopMessageEntityDao reads and writes it).
 */
public class NewchatTopMessageEntity extends DBEntity {
    private Long _id;
    /**
     * Named fromUserid in camel case, unlike the user_id style of several other entities in this
     * package, so code copied from those entities must use this exact name.
     */
    private String fromUserid;
    private String tag;
    private String title;
    private String text;
    private String body;

    public NewchatTopMessageEntity(Long _id, String fromUserid, String tag, String title, String text, String body) {
        this._id = _id;
        this.fromUserid = fromUserid;
        this.tag = tag;
        this.title = title;
        this.text = text;
        this.body = body;
    }

    public NewchatTopMessageEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
