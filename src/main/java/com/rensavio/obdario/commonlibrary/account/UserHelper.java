package com.rensavio.obdario.commonlibrary.account;

import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * The signed-in user's settings under the name UserHelper; everything is UserConfig's, and getInstance
 * hands out UserConfig's one shared instance.
 */
public class UserHelper extends UserConfig {

    public static UserConfig getInstance() {
        return UserConfig.getInstance();
    }
}
