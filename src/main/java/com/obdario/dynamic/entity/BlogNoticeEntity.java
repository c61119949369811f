package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * One feed notification (a like, a comment or a mention of me), as the notice list shows it;
 * the new-count fields carry the red-dot counts in the EVENT_CODE_0015 event.
 */
public class BlogNoticeEntity extends CommentsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String picture;
    private String time;
    private int atMeNew;
    private int commtMeNew;
    private int likeMeNew;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAtMeNew() {
        return atMeNew;
    }

    public void setAtMeNew(int atMeNew) {
        this.atMeNew = atMeNew;
    }

    public int getCommtMeNew() {
        return commtMeNew;
    }

    public void setCommtMeNew(int commtMeNew) {
        this.commtMeNew = commtMeNew;
    }

    public int getLikeMeNew() {
        return likeMeNew;
    }

    public void setLikeMeNew(int likeMeNew) {
        this.likeMeNew = likeMeNew;
    }

    /** Notice type of a push message: 1 = a like of my post, 2 = a mention of me, 0 = a comment. */
    public static int TypeString2Int(String type) {
        if ("blog_praise".equals(type)) {
            return 1;
        }
        if ("blog_my".equals(type)) {
            return 2;
        }
        return 0;
    }

}
