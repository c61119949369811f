package base.json.core.util;

import com.google.gson.Gson;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class JsonUtils {

    public static Object fromJson(String json, Class<?> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
