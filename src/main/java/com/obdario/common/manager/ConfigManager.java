package com.obdario.common.manager;

import com.obdario.model.entity.UserSet;

/**
 * The user's settings the background service restores; kept with the chat hub (ActivityManager2).
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setUserSet(UserSet userSet) {
        ActivityManager2.getInstance().update(userSet);
    }

    public UserSet getUserSet() {
        return ActivityManager2.getInstance().getUserSet();
    }
}
