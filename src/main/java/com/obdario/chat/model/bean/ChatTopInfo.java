package com.obdario.chat.model.bean;

/**
 * Event payload telling the conversation list that a conversation was pinned (1) or unpinned (0).
 */
public class ChatTopInfo {
    private String userId;
    private int top;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getFlagTop() {
        return top;
    }
}
