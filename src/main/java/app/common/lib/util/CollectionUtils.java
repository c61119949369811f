package app.common.lib.util;

import android.text.TextUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Lowercase hex MD5 of the file's bytes; "" when it cannot be read. */
    public static String getFileMd5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isInvalidPath(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }
}
