package app.core.util.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** The image file as a bitmap; null when it cannot be read. */
    public static Bitmap readBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
