package com.obdario.live.streaming.view.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * How the microphone sound of a screen recording is encoded: the encoder's name and MIME type,
 * bit rate, sample rate, channel count and AAC profile.
 */
public class AudioConfig {
    final String codecName;
    final String mimeType;
    final int bitRate;
    final int sampleRate;
    final int channelCount;
    final int profile;

    public AudioConfig(String codecName, String mimeType, int bitRate, int sampleRate, int channelCount, int profile) {
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.profile = profile;
    }

    MediaFormat toFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile == 0 ? MediaCodecInfo.CodecProfileLevel.AACObjectLC : profile);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        return format;
    }
}
