// Stand-in for the Aliyun player SDK (hosted only in Aliyun's repository): only the members this app calls. A plain player on android.media.MediaPlayer.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN(0x20000000), ERROR_LOADING_TIMEOUT(0x20030001), ERROR_NETWORK_UNKNOWN(0x20010000),
    ERROR_DATASOURCE_EMPTYURL(0x20050001), ERROR_DECODE_VIDEO(0x20060002), ERROR_DEMUXER_OPENURL(0x20030003);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
