// Stand-in for Qiniu PLDroid streaming + RTC (shipped as JAR + .so, not on Maven): only the members this app calls. A plain renderer/device stand-in: no camera, encoder or network; state callbacks fire as the app expects.
package com.qiniu.pili.droid.rtcstreaming;

/**
 * Maps ratio, level and orientation to a fixed size table, clamping the level (level 9 at 16:9
 * gives 1280x720, and PORT swaps it to 720x1280); the bitrate range and hardware codec flag change
 * nothing here.
 */
public class RTCConferenceOptions {
    public enum VIDEO_ENCODING_SIZE_RATIO {
        RATIO_4_3, RATIO_16_9
    }

    public enum VIDEO_ENCODING_ORIENTATION {
        PORT, LAND
    }

    private static final int[][] SIZES_4_3 = {{320, 240}, {480, 360}, {640, 480}, {960, 720}};
    private static final int[][] SIZES_16_9 = {{320, 180}, {480, 272}, {640, 360}, {960, 544}, {1280, 720}};

    private VIDEO_ENCODING_SIZE_RATIO sizeRatio = VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9;
    private VIDEO_ENCODING_ORIENTATION orientation = VIDEO_ENCODING_ORIENTATION.LAND;
    private int sizeLevel = 1;
    private int fps = 20;
    private int minBitrate = 300 * 1024;
    private int maxBitrate = 800 * 1024;
    private boolean hwCodec;

    public RTCConferenceOptions setVideoEncodingSizeRatio(VIDEO_ENCODING_SIZE_RATIO ratio) {
        this.sizeRatio = ratio;
        return this;
    }

    public RTCConferenceOptions setVideoEncodingSizeLevel(int level) {
        this.sizeLevel = level;
        return this;
    }

    public RTCConferenceOptions setVideoEncodingOrientation(VIDEO_ENCODING_ORIENTATION orientation) {
        this.orientation = orientation;
        return this;
    }

    public RTCConferenceOptions setVideoEncodingFps(int fps) {
        this.fps = fps;
        return this;
    }

    public RTCConferenceOptions setVideoBitrateRange(int min, int max) {
        this.minBitrate = min;
        this.maxBitrate = max;
        return this;
    }

    public RTCConferenceOptions setHWCodecEnabled(boolean enabled) {
        this.hwCodec = enabled;
        return this;
    }

    private int[] size() {
        int[][] table = sizeRatio == VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3 ? SIZES_4_3 : SIZES_16_9;
        int[] s = table[Math.max(0, Math.min(sizeLevel, table.length - 1))];
        return orientation == VIDEO_ENCODING_ORIENTATION.PORT ? new int[]{s[1], s[0]} : s;
    }

    public int getVideoEncodingWidth() {
        return size()[0];
    }

    public int getVideoEncodingHeight() {
        return size()[1];
    }

    public int getVideoEncodingFps() {
        return fps;
    }
}
