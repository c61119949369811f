package com.rensavio.obdario.commonlibrary.user;

import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * The signed-in user's settings under the name UserManager; everything is UserConfig's, and
 * getInstance hands out UserConfig's one shared instance.
 */
public class UserManager extends UserConfig {

    public static UserConfig getInstance() {
        return UserConfig.getInstance();
    }
}
