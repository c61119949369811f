package base.shared.util.helper;

import android.content.Context;
import android.util.Log;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.user.FriendDao;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class OutlineHelper {

    /** Whether the id is the signed-in user's. */
    public static boolean isCurrentUserK(String userId) {
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }

    /** The friend store of the user whose id is stored under the key. */
    public static FriendDao loadOtherBean(Context base, String userKey) {
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }

    public static void logInfoInt(Object text, Object value, String tag) {
        Log.d(tag, String.valueOf(text) + value);
    }

    public static void logInfoString(Object text, Object value, String tag) {
        Log.d(tag, String.valueOf(text) + value);
    }

    public static void logWithLevel(Object text, Object value, int level, String tag) {
        AppLogs.log(level, tag, String.valueOf(text) + value);
    }
}
