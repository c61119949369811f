package com.rensavio.media.widget.videolist;

/**
 * Video definitions of the list player. PLAY is the definition a list video is played in: the
 * original ("OD"), as the player names it in a track's vod definition.
 */
public enum VideoQuality {
    PLAY("OD");

    private final String value;

    VideoQuality(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
