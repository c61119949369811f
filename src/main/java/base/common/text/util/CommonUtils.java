package base.common.text.util;

import android.content.Context;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.chat.dao.ChatMessageDao;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    /** The chat message store of the user whose id is stored under the key. */
    public static ChatMessageDao loadChatBean(Context base, String userKey) {
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }

    public static void navigateTo(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation();
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    /** Stores the channel under the key plus the signed-in user's id. */
    public static void sendToChannel(StringBuilder key, PreferenceHelper helper, String channel) {
        key.append(UserConfig.getInstance().getUserId());
        helper.putString(key.toString(), channel);
    }
}
