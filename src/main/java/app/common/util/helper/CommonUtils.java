package app.common.util.helper;

import android.content.Context;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.data.user.FriendDao;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    /** The service prefix ("https://blognew."), the server domain, then the path. */
    public static String appendDomain(StringBuilder prefix, String path) {
        prefix.append(base.core.util.common.CollectionUtils.getDomain());
        prefix.append(path);
        return prefix.toString();
    }

    /** Whether the id is the signed-in user's. */
    public static boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }

    /** Whether the id is the signed-in user's. */
    public static boolean isCurrentUserK(String userId) {
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }

    /** The friend store of the user whose id is stored under the key. */
    public static FriendDao loadOtherBean(Context base, String userKey) {
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }

    public static void postEvent(int id, Object payload, RxEventBus bus, String tag) {
        bus.post(tag, new EventMsg(id, payload));
    }
}
