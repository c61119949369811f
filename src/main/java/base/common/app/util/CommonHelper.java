package base.common.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.data.user.FriendDao;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonHelper {

    public static String appendMixed(StringBuilder sb, Object p1, Object p2, Object p3, Object p4) {
        sb.append(p1);
        sb.append(p2);
        sb.append(p3);
        sb.append(p4);
        return sb.toString();
    }

    public static String appendQuad(StringBuilder sb, Object p1, Object p2, Object p3, Object p4) {
        sb.append(p1);
        sb.append(p2);
        sb.append(p3);
        sb.append(p4);
        return sb.toString();
    }

    public static String concatStrings(Object p1, Object p2) {
        return "" + p1 + p2;
    }

    public static String concatValues(Object p1, Object p2, Object p3, Object p4) {
        return "" + p1 + p2 + p3 + p4;
    }

    /** The chat message store of the user whose id is stored under the key. */
    public static ChatMessageDao loadChatDao(Context base, String userKey) {
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }

    /** The friend store of the user whose id is stored under the key. */
    public static FriendDao loadOtherBean(Context base, String userKey) {
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }

    /** A friend's cached user info from the store of the user whose id is stored under the key. */
    public static UserInfo loadUserInfo(Context base, String userKey, String userId) {
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey)).getUserInfo(userId);
    }

    public static void logInfoString(Object text, Object value, String tag) {
        Log.d(tag, String.valueOf(text) + value);
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderQuad(Object p1, Object p2, Object p3, Object p4, Object p5) {
        return new StringBuilder().append(p1).append(p2).append(p3).append(p4).append(p5);
    }

    public static StringBuilder newBuilderWithInt(Object p1, Object p2, Object p3) {
        return new StringBuilder().append(p1).append(p2).append(p3);
    }

    /** Parses JSON into the class; null when the text is empty or not of that shape. */
    public static Object parseCached(String json, Class<?> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores the value under the key plus the signed-in user's id. */
    public static void putUserPreference(StringBuilder key, PreferenceHelper helper, String value) {
        key.append(UserConfig.getInstance().getUserId());
        helper.putString(key.toString(), value);
    }

    /** Reads the value stored under the key plus the signed-in user's id. */
    public static String readPreference(StringBuilder key, SharePreferenceHelp helper, String def) {
        key.append(UserConfig.getInstance().getUserId());
        return helper.getStringValue(key.toString(), def);
    }

    public static DisplayImageOptions.Builder withBitmapCache(DisplayImageOptions.Builder b, Bitmap.Config config, boolean memCache, boolean diskCache) {
        return b.bitmapConfig(config).cacheInMemory(memCache).cacheOnDisk(diskCache);
    }
}
