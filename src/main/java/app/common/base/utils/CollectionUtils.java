package app.common.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** The image file as a bitmap; null when it cannot be read. */
    public static Bitmap decodeBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean hasElements(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /** Saves the bitmap as JPEG named fileName in the folder (made when missing); the file written. */
    public static File saveBitmap(Bitmap bitmap, String fileName, String dir) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }
}
