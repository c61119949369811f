/*
 * Links start and stop through the quit flag and the thread field: start launches one recording
 * thread running record, and stop only raises the flag. record sets up the video encoder, the
 * virtual display, the optional microphone path and the muxer. It then loops, feeding audio and
 * draining both encoders into the muxer, until the video end of stream. Finally it tears
 * everything down and reports.
 */
package com.obdario.live.streaming.view.recorder;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.view.Surface;

import com.obdario.live.streaming.view.screen.recorder.RecordListener;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records the screen to an MP4 file: the media projection is mirrored into the video encoder's
 * input surface and, with an audio config, the microphone is encoded alongside. Encoding runs on
 * its own thread from start until stop; the listener hears the start, the time reached with each
 * video frame, and the end (with the error, if one ended it).
 */
public class ScreenRecorder implements Recorder {
    /**
     * Ten milliseconds, in microseconds, that each loop pass waits for video output. The audio
     * calls never wait, so this wait paces the loop.
     */
    private static final long TIMEOUT_US = 10000;
    private final VideoConfig videoConfig;
    private final AudioConfig audioConfig;
    private final int dpi;
    private final MediaProjection projection;
    private final String dstPath;
    /**
     * Written by stop on the caller's thread and read by the recording loop, hence atomic.
     */
    private final AtomicBoolean quit = new AtomicBoolean(false);
    private RecordListener listener;
    private Thread thread;

    public ScreenRecorder(VideoConfig video, AudioConfig audio, int dpi, MediaProjection projection, String dstPath) {
        this.videoConfig = video;
        this.audioConfig = audio;
        this.dpi = dpi;
        this.projection = projection;
        this.dstPath = dstPath;
    }

    @Override
    public void setCallback(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // A start while a recording runs is ignored.
        if (thread != null) {
            return;
        }
        // Clears a stop left from before; otherwise the new loop would end at once.
        quit.set(false);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "ScreenRecorder");
        thread.start();
    }

    @Override
    public void stop() {
        // Only asks the loop to finish and returns at once. The file is complete only when onStop
        // is heard.
        quit.set(true);
    }

    private static MediaCodec createEncoder(String name, String mimeType) throws IOException {
        // A null name lets the platform pick any encoder for the MIME type.
        return name != null ? MediaCodec.createByCodecName(name) : MediaCodec.createEncoderByType(mimeType);
    }

    private void record() {
        MediaCodec videoEncoder = null;
        MediaCodec audioEncoder = null;
        AudioRecord audioRecord = null;
        VirtualDisplay display = null;
        MediaMuxer muxer = null;
        Throwable error = null;
        boolean muxerStarted = false;
        try {
            videoEncoder = createEncoder(videoConfig.codecName, videoConfig.mimeType);
            videoEncoder.configure(videoConfig.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec allows the input surface only between configure and start, so these three
            // calls must keep this order.
            Surface surface = videoEncoder.createInputSurface();
            videoEncoder.start();
            // The virtual display draws the projected screen straight into the encoder's surface,
            // at the configured size and dpi.
            display = projection.createVirtualDisplay("ScreenRecorder-display", videoConfig.width, videoConfig.height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
            if (audioConfig != null) {
                // Two channels record in stereo; any other count records in mono.
                int channelMask = audioConfig.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
                int minBuffer = AudioRecord.getMinBufferSize(audioConfig.sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
                // The buffer is twice the larger of the minimum and 4096 bytes: a minimum of 3840
                // gives 8192, and a minimum of 5120 gives 10240.
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioConfig.sampleRate, channelMask,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096) * 2);
                audioEncoder = createEncoder(audioConfig.codecName, audioConfig.mimeType);
                audioEncoder.configure(audioConfig.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                audioEncoder.start();
                audioRecord.startRecording();
            }
            // No tracks can be added yet. Each one is added inside the loop when its encoder
            // reports its output format.
            muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (listener != null) {
                listener.onStart();
            }
            int videoTrack = -1;
            int audioTrack = -1;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean videoDone = false;
            boolean endSignalled = false;
            while (!videoDone) {
                // End of input is signalled only once. The encoder then drains and finally returns
                // a buffer flagged end of stream, which ends the loop.
                if (quit.get() && !endSignalled) {
                    videoEncoder.signalEndOfInputStream();
                    endSignalled = true;
                }
                // Feeds one block of microphone sound to the audio encoder.
                if (audioEncoder != null && !endSignalled) {
                    // With a zero timeout this returns -1 at once when no input buffer is free,
                    // and the microphone is not read on this pass.
                    int inIndex = audioEncoder.dequeueInputBuffer(0);
                    if (inIndex >= 0) {
                        ByteBuffer in = audioEncoder.getInputBuffer(inIndex);
                        in.clear();
                        int read = audioRecord.read(in, in.remaining());
                        // A negative read result, which is an error code, is queued as an empty
                        // buffer. The time stamp is System.nanoTime converted to microseconds.
                        audioEncoder.queueInputBuffer(inIndex, 0, Math.max(read, 0), System.nanoTime() / 1000, 0);
                    }
                }
                // Audio output.
                if (audioEncoder != null) {
                    int outIndex = audioEncoder.dequeueOutputBuffer(info, 0);
                    if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && audioTrack < 0) {
                        audioTrack = muxer.addTrack(audioEncoder.getOutputFormat());
                    } else if (outIndex >= 0) {
                        // Output that arrives before the muxer starts is released without being
                        // written. Codec-config buffers are skipped because the track's format
                        // already carries them.
                        if (muxerStarted && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                            muxer.writeSampleData(audioTrack, audioEncoder.getOutputBuffer(outIndex), info);
                        }
                        audioEncoder.releaseOutputBuffer(outIndex, false);
                    }
                }
                // Video output.
                int outIndex = videoEncoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && videoTrack < 0) {
                    videoTrack = muxer.addTrack(videoEncoder.getOutputFormat());
                } else if (outIndex >= 0) {
                    // The end-of-stream buffer may still hold data, which is written below before
                    // the loop exits.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        videoDone = true;
                    }
                    if (muxerStarted && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        muxer.writeSampleData(videoTrack, videoEncoder.getOutputBuffer(outIndex), info);
                        if (listener != null) {
                            // Progress is in milliseconds: a frame at 2,500,000 µs reports 2500.
                            listener.onProgress(info.presentationTimeUs / 1000);
                        }
                    }
                    videoEncoder.releaseOutputBuffer(outIndex, false);
                }
                // The muxer starts once every track it needs has its format.
                if (!muxerStarted && videoTrack >= 0 && (audioEncoder == null || audioTrack >= 0)) {
                    // MediaMuxer needs all its tracks added before start. With no audio config,
                    // the video track alone is enough.
                    muxer.start();
                    muxerStarted = true;
                }
            }
        } catch (Throwable e) {
            // Any failure, during setup or in the loop, ends the recording and is passed to
            // onStop.
            error = e;
        } finally {
            if (display != null) {
                // The display is released first, so no more frames reach the encoder being
                // stopped.
                display.release();
            }
            if (audioRecord != null) {
                try {
                    // stop can throw IllegalStateException when setup failed midway. The exception
                    // is ignored so that release still runs.
                    audioRecord.stop();
                } catch (IllegalStateException ignored) {
                }
                audioRecord.release();
            }
            if (audioEncoder != null) {
                try {
                    audioEncoder.stop();
                } catch (IllegalStateException ignored) {
                }
                audioEncoder.release();
            }
            if (videoEncoder != null) {
                try {
                    videoEncoder.stop();
                } catch (IllegalStateException ignored) {
                }
                videoEncoder.release();
            }
            if (muxer != null) {
                try {
                    if (muxerStarted) {
                        muxer.stop();
                    }
                } catch (IllegalStateException e) {
                    // A failure of the muxer's stop is reported only if nothing failed before it.
                    if (error == null) {
                        error = e;
                    }
                }
                muxer.release();
            }
            // The projection is stopped after every run, whether it ended with an error or not.
            projection.stop();
            thread = null;
            if (listener != null) {
                // onStart, onProgress and onStop all run on the recording thread, not the
                // caller's. error is null after a normal stop.
                listener.onStop(error);
            }
        }
    }
}
