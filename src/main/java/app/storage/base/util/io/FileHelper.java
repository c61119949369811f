package app.storage.base.util.io;

import android.text.TextUtils;
import java.io.File;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class FileHelper {

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
