package com.obdario.chat.entity;

/**
 * Body of an activity (campaign) message shown in the secretary chat: a type, a title and the
 * body text or link that ActivityBannerClickListener / ActivityLinkClickListener open.
 */
public class ActivityEntity {
    private String type;
    private String title;
    private String body;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
