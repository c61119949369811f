/*
 * Holds one chat room's id, room type, a text and the count of unread mentions, as plain fields
 * with getters and setters.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/** Unread @-mentions of the user in a chat room. */
public class AtMeBean implements Serializable {
    private String messageroomid;
    private String roomtype;
    private String text;
    /**
     * Because this is an int, it reads 0 rather than null when it is never set.
     */
    private int msg_nums;

    public String getMessageroomid() {
        return messageroomid;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMsg_nums() {
        return msg_nums;
    }

    public void setMsg_nums(int msg_nums) {
        this.msg_nums = msg_nums;
    }
}
