// Stand-in for the app's PictureSelector fork (2.2.x API; not served): only the members this app calls.
package com.luck.picture.lib.config;

/** Media kinds as the selector and LocalMedia.getMimeType() report them. */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }
}
