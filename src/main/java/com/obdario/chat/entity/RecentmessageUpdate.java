package com.obdario.chat.entity;

/**
 * Event payload telling the conversation list that one conversation changed: the user id, the
 * kind of change, and either the updated recent message or just the new last-message text.
 */
public class RecentmessageUpdate {
    private String userid;
    private int type;
    private String message;
    private RecentMessage recentMessage;

    public String getUserid() {
        return userid;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public RecentMessage getRecentMessage() {
        return recentMessage;
    }

    public RecentmessageUpdate(String userid, int type, RecentMessage recentMessage) {
        this.userid = userid;
        this.type = type;
        this.recentMessage = recentMessage;
        this.message = recentMessage == null ? "" : recentMessage.getMessage();
    }

    public RecentmessageUpdate(String userid, int type, String message) {
        this.userid = userid;
        this.type = type;
        this.message = message;
    }

    public int getState() {
        return recentMessage == null ? -1 : recentMessage.getState();
    }

    public int getNewNum() {
        return recentMessage == null ? 0 : recentMessage.getNewNum();
    }
}
