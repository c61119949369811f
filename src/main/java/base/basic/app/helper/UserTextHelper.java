package base.basic.app.helper;

import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class UserTextHelper {

    /** Whether the id is the signed-in user's. */
    public static boolean isCurrentUserK(String userId) {
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }
}
