package base.text.common.util;

import android.util.Log;
import com.obdario.common.dialog.MenuItem;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.BlackUserDb;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import java.util.List;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static void addMenuItem(int code, String title, List<MenuItem> items) {
        items.add(new MenuItem(code, title));
    }

    /** Whether the sender is on the signed-in user's blacklist. */
    public static boolean isFilteredUser(String userId) {
        return BlackUserDb.getInstance(UserConfig.getInstance().getUserId()).containsUser(userId);
    }

    /** Whether the signed-in user's gender is the given value ("1" = man). */
    public static boolean isMale(String gender) {
        return gender != null && gender.equals(ApplicationBase.getUserInfo().getGender());
    }

    public static void logException(Throwable e, StringBuilder sb, String tag) {
        sb.append(e.getLocalizedMessage());
        Log.e(tag, sb.toString());
    }

    public static void logInfoInt(Object text, Object value, String tag) {
        Log.d(tag, String.valueOf(text) + value);
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }
}
