package lib.support.text.json;

import android.text.TextUtils;
import com.google.gson.Gson;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class JsonTextHelper {

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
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
