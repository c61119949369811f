package com.obdario.user.sync;

import android.text.TextUtils;

import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;

/**
 * Carries a changed nickname and avatar of the logged-in user into the in-memory user and login
 * info, so screens opened afterwards show the new values.
 */
public class UserSyncHelper {

    /**
     * @param nickName the new nickname; an empty value leaves the nickname unchanged
     * @param avatarUrl the new avatar address; an empty value leaves the avatar unchanged
     * @param source where the change came from (2: a chat room screen)
     */
    public static void sync(String nickName, String avatarUrl, int source) {
        UserInfo user = ApplicationBase.getUserInfo();
        UserLoginInfo login = ApplicationBase.getUserLoginInfo();
        if (!TextUtils.isEmpty(nickName)) {
            user.setNickname(nickName);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            user.setAvatar(avatarUrl);
            login.setAvatar(avatarUrl);
        }
    }
}
