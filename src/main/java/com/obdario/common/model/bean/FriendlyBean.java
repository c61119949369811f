package com.obdario.common.model.bean;

import java.io.Serializable;

/** The friendliness (intimacy) with a user as sent with an event: its value and how the message list shows it. */
public class FriendlyBean implements Serializable {
    private String userid;
    private String friendly;
    private String msglist_redheart_show;
    private String msglist_friendly;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getMsglist_redheart_show() {
        return msglist_redheart_show;
    }

    public void setMsglist_redheart_show(String msglist_redheart_show) {
        this.msglist_redheart_show = msglist_redheart_show;
    }

    public String getMsglist_friendly() {
        return msglist_friendly;
    }

    public void setMsglist_friendly(String msglist_friendly) {
        this.msglist_friendly = msglist_friendly;
    }
}
