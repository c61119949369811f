package base.core.util.common;

import android.text.TextUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** The server domain from the app's stored setting, looked up as ApiClient.getDomain does. */
    public static String getDomain() {
        String domain = "";
        try {
            domain = PreferenceHelper.getInstance().getGlobalString("baseUrl", "");
        } catch (Exception e) {
            domain = "";
        }
        if (TextUtils.isEmpty(domain)) {
            domain = AppPrefs.getString("baseUrl", "");
        }
        if (TextUtils.isEmpty(domain)) {
            domain = AppPrefs.getString("reserve_baseUrl", "");
        }
        return domain == null ? "" : domain.trim();
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }
}
