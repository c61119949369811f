package base.android.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import androidx.core.content.ContextCompat;
import com.dorrerel.http.MyCrpty;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Lowercase hex MD5 of the text (used as a message id). */
    public static String digest(String text) {
        return MyCrpty.MD5(text);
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

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Focuses the input and shows the soft keyboard. */
    public static void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
