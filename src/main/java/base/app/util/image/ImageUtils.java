package base.app.util.image;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class ImageUtils {

    /** A frame of the video as a thumbnail; null when it cannot be read. */
    public static Bitmap getVideoThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
