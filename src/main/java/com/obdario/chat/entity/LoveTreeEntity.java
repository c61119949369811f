/*
 * Carries a love-tree card. ChatModuleManager.sendLoveTreeMessage turns it into JSON with Gson for
 * the message body and also sets it on the message's user extension, so these field names are the
 * JSON keys of that body. No field is checked here, and Gson leaves a null field out of its
 * output.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Love-tree card carried in a message's user extension (loveTree).
 */
public class LoveTreeEntity implements Serializable {
    private String title;
    private String subtitle;
    private String guide;
    /** Link the card opens. */
    private String tag;
    private String pic;
    /**
     * Travels only inside the card, because sendLoveTreeMessage takes the recipient as its own
     * argument.
     */
    private String friendid;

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

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }
}
