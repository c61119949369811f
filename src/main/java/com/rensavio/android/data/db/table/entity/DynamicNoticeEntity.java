/*
 * Holds one notice record: its notice id, the owning user id and the sender's id, an int type,
 * text content, the related dynamic's id and cover, the user and nickname being replied to, a raw
 * json string and a long time. Each accessor reads or writes one field directly, so the class
 * keeps no rule between fields; for example, nothing ties json to the other columns. Objects come
 * from the twelve-argument constructor or from the empty one followed by setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_dynamic_notice" (greenDAO entity; DynamicNoticeEntityDao reads and writes it).
 */
public class DynamicNoticeEntity extends DBEntity {
    /**
     * A boxed row key, separate from notice_id; nothing here keeps notice_id unique across
     * objects.
     */
    private Long _id;
    private String notice_id;
    private String userid;
    private String from_user_id;
    /**
     * An int code with a default of 0; its meaning is decided by the code that reads it.
     */
    private int type;
    private String content;
    private String dynamic_id;
    private String dynamic_cover;
    /**
     * replyto_userid and replyto_nickname are independent strings, so either may be null while the
     * other is set.
     */
    private String replyto_userid;
    private String replyto_nickname;
    private String json;
    /**
     * A long that defaults to 0 with the no-argument constructor.
     */
    private long time;

    /**
     * Arguments follow the field order; most of them are Strings, so swapped arguments compile
     * without error.
     */
    public DynamicNoticeEntity(Long _id, String notice_id, String userid, String from_user_id, int type, String content, String dynamic_id, String dynamic_cover, String replyto_userid, String replyto_nickname, String json, long time) {
        this._id = _id;
        this.notice_id = notice_id;
        this.userid = userid;
        this.from_user_id = from_user_id;
        this.type = type;
        this.content = content;
        this.dynamic_id = dynamic_id;
        this.dynamic_cover = dynamic_cover;
        this.replyto_userid = replyto_userid;
        this.replyto_nickname = replyto_nickname;
        this.json = json;
        this.time = time;
    }

    public DynamicNoticeEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getDynamic_cover() {
        return dynamic_cover;
    }

    public void setDynamic_cover(String dynamic_cover) {
        this.dynamic_cover = dynamic_cover;
    }

    public String getReplyto_userid() {
        return replyto_userid;
    }

    public void setReplyto_userid(String replyto_userid) {
        this.replyto_userid = replyto_userid;
    }

    public String getReplyto_nickname() {
        return replyto_nickname;
    }

    public void setReplyto_nickname(String replyto_nickname) {
        this.replyto_nickname = replyto_nickname;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
