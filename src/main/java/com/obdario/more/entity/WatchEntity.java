/*
 * Serializable entry in the guardian lists, describing the other user and the guard relation. It
 * holds the user id, nickname, avatar, guard type and name, honour, intimacy value, progress
 * percent, description and tip texts, and an is_angel state. Type and state are coded strings, so
 * callers compare them as text.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 守护关系条目：守护我的 / 我守护的 列表中的一项（含守护天使）
 */
public class WatchEntity implements Serializable {

    private String userid;
    private String nickname;
    private String avatar;
    /** 守护类型 "1"/"2"/"3" */
    private String watch_type;
    private String watch_name;
    private String watch_honor;
    /** 亲密值 */
    private String friendly;
    /** 当前等级进度百分比 */
    private String percent;
    private String description;
    private String tips_message;
    /** "0" 即将守护, "1" 守护天使, "2" 曾经守护 */
    private String is_angel;

    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    /**
     * Returns the raw type code. Compare it with "1", "2" or "3" as strings, since null matches
     * none of them.
     */
    public String getWatch_type() { return watch_type; }
    public void setWatch_type(String watch_type) { this.watch_type = watch_type; }
    public String getWatch_name() { return watch_name; }
    public void setWatch_name(String watch_name) { this.watch_name = watch_name; }
    public String getWatch_honor() { return watch_honor; }
    public void setWatch_honor(String watch_honor) { this.watch_honor = watch_honor; }
    public String getFriendly() { return friendly; }
    public void setFriendly(String friendly) { this.friendly = friendly; }
    /**
     * The percent is text, so parse it before using it as a number and guard against null or
     * non-numeric values.
     */
    public String getPercent() { return percent; }
    public void setPercent(String percent) { this.percent = percent; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getTips_message() { return tips_message; }
    public void setTips_message(String tips_message) { this.tips_message = tips_message; }
    /**
     * Compare with "0".equals(...) and similar, so that a null state does not throw.
     */
    public String getIs_angel() { return is_angel; }
    public void setIs_angel(String is_angel) { this.is_angel = is_angel; }
}
