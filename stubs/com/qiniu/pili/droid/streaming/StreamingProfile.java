// Stand-in for Qiniu PLDroid streaming + RTC (shipped as JAR + .so, not on Maven): only the members this app calls. A plain renderer/device stand-in: no camera, encoder or network; state callbacks fire as the app expects.
package com.qiniu.pili.droid.streaming;

/**
 * Holds encoding and publish settings for chaining; the manager here reads only the publish URL
 * (startStreaming fails when it is null), so quality, bitrate, buffer and orientation values
 * change nothing.
 */
public class StreamingProfile {
    public static final int VIDEO_QUALITY_LOW1 = 0;
    public static final int VIDEO_QUALITY_MEDIUM1 = 10;
    public static final int VIDEO_QUALITY_MEDIUM2 = 11;
    public static final int VIDEO_QUALITY_HIGH1 = 20;

    public enum ENCODING_ORIENTATION {
        PORT, LAND
    }

    public enum EncoderRCModes {
        QUALITY_PRIORITY, BITRATE_PRIORITY
    }

    public enum BitrateAdjustMode {
        Auto, Manual, Disable
    }

    public enum H264Profile {
        BASELINE, MAIN, HIGH
    }

    public static class VideoProfile {
        public int reqFps;
        public int reqBitrate;
        public int maxKeyFrameInterval;
        public H264Profile h264Profile;

        public VideoProfile(int reqFps, int reqBitrate, int maxKeyFrameInterval) {
            this(reqFps, reqBitrate, maxKeyFrameInterval, H264Profile.BASELINE);
        }

        public VideoProfile(int reqFps, int reqBitrate, int maxKeyFrameInterval, H264Profile profile) {
            this.reqFps = reqFps;
            this.reqBitrate = reqBitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
            this.h264Profile = profile;
        }
    }

    public static class AudioProfile {
        public int reqSampleRate;
        public int reqBitrate;

        public AudioProfile(int sampleRate, int bitrate) {
            this.reqSampleRate = sampleRate;
            this.reqBitrate = bitrate;
        }
    }

    public static class AVProfile {
        public VideoProfile video;
        public AudioProfile audio;

        public AVProfile(VideoProfile video, AudioProfile audio) {
            this.video = video;
            this.audio = audio;
        }
    }

    public static class SendingBufferProfile {
        public float lowThreshold;
        public float highThreshold;
        public float durationLimit;
        public long lowThresholdTimeout;

        public SendingBufferProfile(float low, float high, float durationLimit, long lowThresholdTimeout) {
            this.lowThreshold = low;
            this.highThreshold = high;
            this.durationLimit = durationLimit;
            this.lowThresholdTimeout = lowThresholdTimeout;
        }
    }

    /** The state the stream status callback reports. */
    public static class StreamStatus {
        public int totalAVBitrate;
        public int audioBitrate;
        public int videoBitrate;
        public double audioFps;
        public double videoFps;
    }

    private int videoQuality = VIDEO_QUALITY_MEDIUM2;
    private int audioQuality = 10;
    private boolean fpsController;
    private EncoderRCModes encoderRCMode = EncoderRCModes.QUALITY_PRIORITY;
    private SendingBufferProfile sendingBufferProfile;
    private BitrateAdjustMode bitrateAdjustMode = BitrateAdjustMode.Disable;
    private AVProfile avProfile;
    private ENCODING_ORIENTATION encodingOrientation = ENCODING_ORIENTATION.PORT;
    private int preferredWidth;
    private int preferredHeight;
    private String publishUrl;
    private boolean adaptiveBitrate;

    public StreamingProfile setVideoQuality(int quality) {
        this.videoQuality = quality;
        return this;
    }

    public StreamingProfile setFpsControllerEnable(boolean enable) {
        this.fpsController = enable;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        this.audioQuality = quality;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        this.encoderRCMode = mode;
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        this.sendingBufferProfile = profile;
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        this.bitrateAdjustMode = mode;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        this.avProfile = profile;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        this.encodingOrientation = orientation;
        return this;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        this.preferredWidth = width;
        this.preferredHeight = height;
        return this;
    }

    public StreamingProfile setPublishUrl(String url) throws java.net.URISyntaxException {
        new java.net.URI(url);
        this.publishUrl = url;
        return this;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public StreamingProfile setAdaptiveBitrateEnable(boolean enable) {
        this.adaptiveBitrate = enable;
        return this;
    }

    AVProfile getAVProfile() {
        return avProfile;
    }
}
