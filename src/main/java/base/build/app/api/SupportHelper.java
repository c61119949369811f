package base.build.app.api;

import android.content.Context;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.data.user.UserLoginDao;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class SupportHelper {

    /** The login store of the user whose id is stored under the key. */
    public static UserLoginDao loadOtherInfo(Context base, String userKey) {
        return UserLoginDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }
}
