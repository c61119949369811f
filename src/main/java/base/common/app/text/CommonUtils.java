package base.common.app.text;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.obdario.control.tools.AppLogs;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static String appendUserId(StringBuilder sb) {
        sb.append(UserConfig.getInstance().getUserId());
        return sb.toString();
    }

    public static void logWithLevel(Object text, Object value, int level, String tag) {
        AppLogs.log(level, tag, String.valueOf(text) + value);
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
}
