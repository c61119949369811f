/*
 * Static shortcuts for chat and friend screens: building strings in StringBuilders, one-entry
 * maps, logging, and image-loading options. They also open the per-user chat message, friend and
 * login stores. Each store loader reads a user id from shared preferences under the given key and
 * passes it to that store's getInstance.
 */
package app.text.util.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;
import com.dorrerel.tools.SharePreferenceHelp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.user.FriendDao;
import com.obdario.data.user.UserLoginDao;
import com.obdario.user.model.UserInfo;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static String appendFormattedDate(SimpleDateFormat format, Date date, StringBuilder sb) {
        sb.append(format.format(date));
        // The date is formatted with the caller's pattern and appended, and the return value is
        // the whole builder, including what it held before.
        return sb.toString();
    }

    public static String appendMessageId(StringBuilder sb, Object p1, Object p2, Object p3, Object p4) {
        sb.append(p1);
        sb.append(p2);
        sb.append(p3);
        sb.append(p4);
        // The four values are appended in argument order, and the caller's builder keeps them.
        return sb.toString();
    }

    public static String concatStrings(Object p1, Object p2) {
        return "" + p1 + p2;
    }

    public static <V> HashMap<String, V> hashOf(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        // Gives the same result as mapOfMessage: a new mutable map holding one entry.
        return map;
    }

    /** The chat message store of the user whose id is stored under the key. */
    public static ChatMessageDao loadChatBean(Context base, String userKey) {
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }

    /** The friend store of the user whose id is stored under the key. */
    public static FriendDao loadOtherBean(Context base, String userKey) {
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }

    /** The login store of the user whose id is stored under the key. */
    public static UserLoginDao loadOtherInfo(Context base, String userKey) {
        return UserLoginDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }

    /** A friend's cached user info from the store of the user whose id is stored under the key. */
    public static UserInfo loadUserInfo(Context base, String userKey, String userId) {
        // Reads the preference and opens the friend store in one chain, then looks up the friend
        // by userId in that store.
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey)).getUserInfo(userId);
    }

    public static void logException(Throwable e, StringBuilder sb) {
        // getMessage() can return null, which appends the text "null" to the line.
        sb.append(e.getMessage());
        AppLogs.print(sb.toString());
    }

    public static void logLevelMessage(Object text, Object value, int level, String tag) {
        AppLogs.log(level, tag, String.valueOf(text) + value);
    }

    public static <V> HashMap<String, V> mapOfMessage(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    public static void setTextWithSuffix(StringBuilder sb, Object p1, Object p2, TextView view) {
        sb.append(p1);
        sb.append(p2);
        // The view shows the full builder text, so any earlier content in the builder comes before
        // p1 and p2.
        view.setText(sb.toString());
    }

    public static String substringAfter(String text, String marker, int extra) {
        // Cuts at indexOf(marker) + extra: with "abc:def", ":" and 1 the index is 3 and the result
        // is "def". When the marker is missing, indexOf gives -1, so extra 1 returns the whole
        // text and extra 0 throws StringIndexOutOfBoundsException.
        return text.substring(text.indexOf(marker) + extra);
    }

    public static DisplayImageOptions.Builder withBitmapOptions(DisplayImageOptions.Builder b, Bitmap.Config config, int loadingRes, int failRes, boolean cacheInMemory) {
        return b.bitmapConfig(config).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(cacheInMemory);
    }

    public static DisplayImageOptions.Builder withRoundedDisplay(DisplayImageOptions.Builder b, BitmapDisplayer displayer, int loadingRes, int failRes, boolean memCache) {
        // Sets the given displayer where withBitmapOptions sets a bitmap config; the other three
        // options are set the same way.
        return b.displayer(displayer).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(memCache);
    }
}
