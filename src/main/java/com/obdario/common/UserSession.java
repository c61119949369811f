/*
 * A singleton that fetches the user info from ApplicationBase on every getter call instead of
 * caching it, so each call sees what ApplicationBase holds at that moment. Each getter returns an
 * empty string, never null, when there is no user or the field is missing.
 */
package com.obdario.common;

import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

/**
 * The logged-in user as the screens read him: a view of ApplicationBase's user info.
 */
public class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    private UserInfo userInfo() {
        return ApplicationBase.getUserInfo();
    }

    public String getUserid() {
        UserInfo info = userInfo();
        return info == null || info.getUserid() == null ? "" : info.getUserid();
    }

    public String getNickname() {
        UserInfo info = userInfo();
        return info == null || info.getNickname() == null ? "" : info.getNickname();
    }

    public String getAvatar() {
        UserInfo info = userInfo();
        return info == null || info.getAvatar() == null ? "" : info.getAvatar();
    }
}
