package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * The follow state of a user after it changed: who, and whether he is followed now.
 */
public class FocusStatusData implements Serializable {

    private String userId;
    private boolean followed;

    public FocusStatusData() {
    }

    public FocusStatusData(String userId, boolean followed) {
        this.userId = userId;
        this.followed = followed;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
