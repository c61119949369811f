package base.build.app.api;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.UserLoginDao;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class SupportHelper {

    /** The login store of the user whose id is stored under the key. */
    public static UserLoginDao loadOtherInfo(ApplicationBase base, String userKey) {
        return UserLoginDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }
}
