// Stand-in for the Aliyun player SDK (hosted only in Aliyun's repository): only the members this app calls. A plain player on android.media.MediaPlayer.
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown(-1), LoopingStart(0), BufferedPosition(1), CurrentPosition(2), AutoPlayStart(3),
    SwitchToSoftwareVideoDecoder(100), AudioCodecNotSupport(101), AudioDecoderDeviceError(102),
    VideoCodecNotSupport(103), VideoDecoderDeviceError(104), NetworkRetry(108), CacheSuccess(109),
    CacheError(110), LowMemory(111), NetworkRetrySuccess(113), SubtitleSelectError(114);

    private final int value;

    InfoCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
