package shared.base.android.utils;

import android.text.TextUtils;
import java.io.File;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtil {

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }
}
