package com.obdario.common.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Media store helpers. */
public class MediaUtils {

    /** Makes the saved file show up in the gallery. */
    public static void scanFile(Context context, String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
