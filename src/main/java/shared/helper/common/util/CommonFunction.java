package shared.helper.common.util;

import com.google.gson.Gson;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import java.util.HashMap;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonFunction {

    public static Object fromJson(String json, Class<?> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    public static <V> HashMap<String, V> hashOf(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Whether the id is the signed-in user's. */
    public static boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }
}
