package support.text.outline.helper;

import android.util.Log;
import com.obdario.control.tools.AppLogs;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringHelper {

    public static void appendAndLog(StringBuilder sb, Object value, int level, String tag) {
        sb.append(value);
        AppLogs.log(level, tag, sb.toString());
    }

    /** Stores the value under the key plus the signed-in user's id. */
    public static void appendAndSave(StringBuilder key, PreferenceHelper helper, String value) {
        key.append(UserConfig.getInstance().getUserId());
        helper.putString(key.toString(), value);
    }

    public static void logJoined(Object text, Object value, String tag) {
        Log.d(tag, String.valueOf(text) + value);
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
