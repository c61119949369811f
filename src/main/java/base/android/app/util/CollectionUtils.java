package base.android.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import androidx.core.content.ContextCompat;
import java.io.File;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Permissions joined by "-"; true when every one is granted. */
    public static boolean checkPermissions(Context context, String permissions) {
        for (String permission : permissions.split("-")) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether the text is an http(s) address. */
    public static boolean checkUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Deletes one character before the cursor, as the delete key does. */
    public static void deleteBackward(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    /** The orientation (degrees) of the camera's image for the camera id; 0 when it cannot be read. */
    public static int get(int cameraId) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.orientation;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The server domain from the app's stored setting. */
    public static String getDomainSuffix() {
        return base.core.util.common.CollectionUtils.getDomain();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean hasElements(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isBlank(CharSequence text) {
        return (text == null || text.toString().trim().length() == 0);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void printLog(String message) {
        Log.d("AppLog", String.valueOf(message));
    }

    public static void printLog(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void reportError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    /** Keeps the input's extra line spacing at the given value (emoji text keeps its line height). */
    public static void setTextSize(EditText editText, float extra) {
        editText.setLineSpacing(extra, 1.0f);
    }
}
