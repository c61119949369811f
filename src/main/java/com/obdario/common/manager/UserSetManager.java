package com.obdario.common.manager;

import com.obdario.model.entity.UserSet;

/**
 * The user's settings as changed on the settings screens; kept with the chat hub (ActivityManager2).
 */
public class UserSetManager {

    private static final UserSetManager INSTANCE = new UserSetManager();

    public static UserSetManager getInstance() {
        return INSTANCE;
    }

    public void updateUserSet(UserSet userSet) {
        ActivityManager2.getInstance().update(userSet);
    }

    public UserSet getUserSet() {
        return ActivityManager2.getInstance().getUserSet();
    }
}
