package lib.app.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** The server domain from the app's stored setting. */
    public static String getHost() {
        return base.core.util.common.CollectionUtils.getDomain();
    }

    /** Permissions joined by "-"; true when every one is granted. */
    public static boolean hasPermissions(Context context, String permissions) {
        for (String permission : permissions.split("-")) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
