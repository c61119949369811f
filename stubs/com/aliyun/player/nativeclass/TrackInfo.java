// Stand-in for the Aliyun player SDK (hosted only in Aliyun's repository): only the members this app calls. A plain player on android.media.MediaPlayer.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    public enum Type {
        TYPE_VIDEO, TYPE_AUDIO, TYPE_SUBTITLE, TYPE_VOD
    }

    private final Type type;
    private final int index;
    public int videoWidth;
    public int videoHeight;
    public int videoBitrate;
    public String vodDefinition = "OD";

    public TrackInfo(Type type, int index) {
        this.type = type;
        this.index = index;
    }

    public Type getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** The definition of a VOD track ("OD" = the original). */
    public String getVodDefinition() {
        return vodDefinition;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }
}
