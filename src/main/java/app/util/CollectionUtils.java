package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import androidx.core.content.ContextCompat;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import java.util.Collection;
import java.util.Map;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Schema step of version 71: the chat user-ext cache table. */
    public static void applySchemaV71(SQLiteDatabase db, boolean ifNotExists) {
        ChatUserExtCacheEntityDao.createTable(new StandardDatabase(db), ifNotExists);
    }

    /** Schema step of version 72: the app cache table. */
    public static void applySchemaV72(SQLiteDatabase db, boolean ifNotExists) {
        AppCacheEntityDao.createTable(new StandardDatabase(db), ifNotExists);
    }

    /** Permissions joined by "-"; true when every one is granted. */
    public static boolean checkPermissions(Context context, String permissions) {
        for (String permission : permissions.split("-")) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void clearText(EditText editText) {
        editText.setText("");
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !hasContent(value);
    }

    public static boolean isEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return hasContent(value);
    }

    public static boolean isNotEmptyText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static void logAccess(String message) {
        Log.d("AppLog", String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e("AppLog", String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static void showMessage(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /** The large variant of an avatar address ("/s" size suffix replaced by "/l"). */
    public static String toLargeAvatar(String url) {
        if (url == null) {
            return "";
        }
        return url.endsWith("/s") ? url.substring(0, url.length() - 2) + "/l" : url;
    }

    private static boolean hasContent(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length > 0;
        }
        return true;
    }
}
