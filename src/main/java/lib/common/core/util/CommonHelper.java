package lib.common.core.util;

import android.util.Log;
import com.obdario.common.dialog.MenuItem;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonHelper {

    public static void addMenuItem(int code, String title, List<MenuItem> items) {
        items.add(new MenuItem(code, title));
    }

    /** The service prefix ("https://blognew."), the server domain, then the path. */
    public static String buildUrl(StringBuilder prefix, String path) {
        prefix.append(base.core.util.common.CollectionUtils.getDomain());
        prefix.append(path);
        return prefix.toString();
    }

    /** Whether the id is the signed-in user's. */
    public static boolean checkUserId(String userId) {
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }

    public static String formatTime(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }

    public static void logError(Throwable e, StringBuilder sb) {
        sb.append(e.getMessage());
        Log.e("AppLog", sb.toString());
    }

    public static void logPair(Object text, Object value, String tag) {
        Log.d(tag, String.valueOf(text) + value);
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
