// Stand-in for the app's PictureSelector fork (2.2.x API; not served): only the members this app calls.
// Loads a local path or URL into an ImageView for the preview screens (not a class of the library's API).
package com.luck.picture.lib;

import android.widget.ImageView;

final class PreviewImageLoader {
    private PreviewImageLoader() {
    }

    static void load(String path, ImageView view) {
        if (path == null || path.length() == 0) {
            return;
        }
        String uri = path.contains("://") ? path : "file://" + path;
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.displayImage(uri, view);
        } else if (!path.contains("://")) {
            view.setImageBitmap(android.graphics.BitmapFactory.decodeFile(path));
        }
    }
}
