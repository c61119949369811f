package base.extra.helper.app;

import android.content.Context;
import android.util.Log;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.data.user.FriendDao;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class AppHelper {

    /** The friend store of the user whose id is stored under the key. */
    public static FriendDao loadOtherBean(Context base, String userKey) {
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }

    public static void logExceptionTag(Throwable e, StringBuilder sb, String tag) {
        sb.append(e.getLocalizedMessage());
        Log.e(tag, sb.toString());
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }
}
