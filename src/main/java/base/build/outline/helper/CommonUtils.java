package base.build.outline.helper;

import android.content.Context;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.data.user.FriendDao;
import com.obdario.user.model.UserInfo;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static String appendAndBuild(StringBuilder sb, Object p1, Object p2) {
        sb.append(p1);
        sb.append(p2);
        return sb.toString();
    }

    /** A friend's cached user info from the store of the user whose id is stored under the key. */
    public static UserInfo getUserInfo(Context base, String userKey, String userId) {
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey)).getUserInfo(userId);
    }

    /** The friend store of the user whose id is stored under the key. */
    public static FriendDao getValue(Context base, String userKey) {
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
