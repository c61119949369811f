// Stand-in for PLDroidPlayer (not on Maven): only the members this app calls. A plain player: android.media.MediaPlayer on a TextureView/SurfaceView.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int MEDIA_ERROR_UNKNOWN = -1;
    int ERROR_CODE_OPEN_FAILED = -2;
    int ERROR_CODE_IO_ERROR = -3;

    boolean onError(int errorCode);
}
