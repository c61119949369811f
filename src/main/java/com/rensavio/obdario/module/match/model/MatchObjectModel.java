package com.rensavio.obdario.module.match.model;

import java.io.Serializable;

/**
 * The current match entry shown in the message list (from the cached match JSON): its type
 * ("3" is a matched user), the matched user's id, title, subtitle and avatar.
 */
public class MatchObjectModel implements Serializable {
    private String type;
    private String userid;
    private String title;
    private String subtitle;
    private String avatar;
    /** The scheme a tap on the match entry opens. */
    private String tag;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
