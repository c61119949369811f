package base.common.util.helper;

import android.content.Context;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.Gson;
import com.obdario.data.user.FriendDao;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static Object fromJson(String json, Class<?> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    /** Whether the id is the signed-in user's. */
    public static boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }

    /** The friend store of the user whose id is stored under the key. */
    public static FriendDao openFollowDao(Context base, String userKey) {
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }
}
