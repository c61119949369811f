package common.text.builder.helper;

import android.util.Log;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import java.util.List;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringHelper {

    /** The item off places from the end: off = 1 gives the last one. */
    public static <T> T getItemFromEnd(List<T> list, int off) {
        return list.get(list.size() - off);
    }

    /** Whether the id is the signed-in user's. */
    public static boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }

    public static void logInfoInt(Object text, Object value, String tag) {
        Log.d(tag, String.valueOf(text) + value);
    }

    public static StringBuilder newBuilderMixed(Object p1, Object p2, Object p3, Object p4, Object p5) {
        return new StringBuilder().append(p1).append(p2).append(p3).append(p4).append(p5);
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderWithInt(Object p1, Object p2, Object p3) {
        return new StringBuilder().append(p1).append(p2).append(p3);
    }
}
