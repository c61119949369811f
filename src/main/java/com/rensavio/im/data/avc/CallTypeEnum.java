package com.rensavio.im.data.avc;

/**
 * Kind of a call, with the value the server and the call messages use ("audio", "video",
 * "audio_match", "video_match", "voip").
 */
public enum CallTypeEnum {
    AUDIO("audio"),
    VIDEO("video"),
    AUDIO_MATCH("audio_match"),
    VIDEO_MATCH("video_match"),
    VOIP("voip");

    private final String value;

    CallTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The constant for a value; null for an unknown or null value. */
    public static CallTypeEnum getCallTypeEnum(String value) {
        for (CallTypeEnum type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
