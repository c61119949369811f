package shared.text.build.util;

import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.Gson;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class BuilderHelper {

    public static String appendThreeB(StringBuilder sb, Object p1, Object p2, Object p3) {
        sb.append(p1);
        sb.append(p2);
        sb.append(p3);
        return sb.toString();
    }

    public static Object gsonParse(String json, Class<?> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    /** Reads the value stored under the key plus the signed-in user's id. */
    public static String readPreference(StringBuilder key, SharePreferenceHelp helper, String def) {
        key.append(UserConfig.getInstance().getUserId());
        return helper.getStringValue(key.toString(), def);
    }
}
