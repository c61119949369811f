package app.image.url.util;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class ImageUrlUtils {

    public static String formatImageUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
