package com.obdario.chat.model.bean;

/**
 * Header row of one conversation's message search results: its title and the peer's avatar.
 */
public class SearchMsgTitleBean {
    private String msgTitle;
    private String avatar;

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getAvatar() {
        return avatar;
    }

    public SearchMsgTitleBean(String msgTitle, String avatar) {
        this.msgTitle = msgTitle;
        this.avatar = avatar;
    }
}
