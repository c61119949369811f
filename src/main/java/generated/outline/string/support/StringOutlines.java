package generated.outline.string.support;

import android.content.Context;
import android.util.Log;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.data.user.UserLoginDao;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringOutlines {

    /** The service prefix ("https://blognew."), the server domain, then the path. */
    public static String appendAndBuild(StringBuilder prefix, String path) {
        prefix.append(base.core.util.common.CollectionUtils.getDomain());
        prefix.append(path);
        return prefix.toString();
    }

    public static void appendWithTag(StringBuilder sb, Object value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static StringBuilder concatBuilder(Object p1, Object p2, Object p3) {
        return new StringBuilder().append(p1).append(p2).append(p3);
    }

    /** The login store of the user whose id is stored under the key. */
    public static UserLoginDao loginDaoFor(Context base, String userKey) {
        return UserLoginDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
