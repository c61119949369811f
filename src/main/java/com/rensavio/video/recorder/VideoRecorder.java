/*
 * Records an MP4 from two inputs fed by the caller: NV21 camera frames through addVideoFrame and
 * 16-bit mono PCM through addAudioFrame. start builds an H.264 and an AAC encoder and the MP4
 * muxer; each add call converts or times its buffer, queues it in its encoder and drains whatever
 * output is ready into the muxer. The muxer starts only after both encoders report their output
 * format, so both streams are needed. stop, on its own thread, ends each stream, drains it fully,
 * releases everything and then calls back; all encoder and muxer state is touched under one lock.
 */
package com.rensavio.video.recorder;

import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes camera preview frames (NV21) to H.264 and microphone PCM (16 kHz mono, 16-bit) to AAC,
 * and writes both to an MP4 file. start opens the encoders and the file; stop finishes them on
 * a worker thread and then runs the given callback.
 */
public class VideoRecorder {

    private static final String VIDEO_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final String AUDIO_MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
    /** The recorder screen reads the microphone at 16 kHz mono. */
    private static final int AUDIO_SAMPLE_RATE = 16000;
    /**
     * The rate declared to the encoder; the real frame times come from the clock in addVideoFrame.
     */
    private static final int FRAME_RATE = 25;
    /**
     * Ten milliseconds, the longest wait for one input or output buffer.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * Frames, audio and the stop worker can arrive on different threads; every read or write of
     * the codecs, muxer and counters below happens while holding this.
     */
    private final Object lock = new Object();
    private int rotation;
    private String outputPath;
    private MediaCodec videoEncoder;
    private MediaCodec audioEncoder;
    private MediaMuxer muxer;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean muxerStarted;
    private boolean recording;
    private long startNanos;
    /**
     * Count of PCM bytes queued so far, the audio clock: 32000 bytes make one second at 16 kHz
     * mono 16-bit.
     */
    private long audioBytes;
    private int width;
    private int height;
    private boolean mirror;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Opens both encoders and the MP4 file at path (".mp4" added when missing). Returns false
     * when the frames are not NV21 or an encoder cannot be opened.
     */
    public boolean start(Camera.CameraInfo cameraInfo, int width, int height, int previewFormat, int audioSource,
                         String path) throws IOException {
        // Refused before any state changes, since addVideoFrame only knows how to reorder NV21.
        if (previewFormat != android.graphics.ImageFormat.NV21) {
            return false;
        }
        synchronized (lock) {
            this.width = width;
            this.height = height;
            this.mirror = cameraInfo != null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            // A path without the suffix gets it, so "clip" becomes "clip.mp4".
            outputPath = path.endsWith(".mp4") ? path : path + ".mp4";

            MediaFormat videoFormat = MediaFormat.createVideoFormat(VIDEO_MIME, width, height);
            videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // Three bits per pixel per second; for 1280x720 that is 2,764,800 bits per second.
            videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 3);
            videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            // One key frame per second.
            videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            videoEncoder = MediaCodec.createEncoderByType(VIDEO_MIME);
            videoEncoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            MediaFormat audioFormat = MediaFormat.createAudioFormat(AUDIO_MIME, AUDIO_SAMPLE_RATE, 1);
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            audioEncoder = MediaCodec.createEncoderByType(AUDIO_MIME);
            audioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // rotation is the preview's display orientation, which is mirrored for the front
            // camera; the frames themselves turn the other way round.
            muxer.setOrientationHint(mirror ? (360 - rotation) % 360 : rotation);

            videoEncoder.start();
            audioEncoder.start();
            // Reset for each recording so drain waits for both new formats before starting the
            // muxer.
            videoTrack = -1;
            audioTrack = -1;
            muxerStarted = false;
            audioBytes = 0;
            startNanos = System.nanoTime();
            recording = true;
        }
        return true;
    }

    /**
     * Queues one NV21 preview frame; its time is the time since start.
     */
    public void addVideoFrame(byte[] nv21) {
        synchronized (lock) {
            if (!recording || videoEncoder == null) {
                return;
            }
            int frameSize = width * height;
            // Too short a buffer for the size given to start is dropped rather than read past its
            // end.
            if (nv21.length < frameSize * 3 / 2) {
                return;
            }
            // NV21 holds V before U; the encoder takes U before V.
            byte[] nv12 = new byte[frameSize * 3 / 2];
            System.arraycopy(nv21, 0, nv12, 0, frameSize);
            // Swaps each chroma byte pair; for 640x480 the luma is 307,200 bytes and pairs run
            // from there to byte 460,800.
            for (int i = frameSize; i + 1 < frameSize * 3 / 2; i += 2) {
                nv12[i] = nv21[i + 1];
                nv12[i + 1] = nv21[i];
            }
            long ptsUs = (System.nanoTime() - startNanos) / 1000;
            queue(videoEncoder, nv12, ptsUs, false);
            drain(videoEncoder, true, false);
        }
    }

    /**
     * Queues one PCM buffer; its time follows from the samples written so far.
     */
    public void addAudioFrame(byte[] pcm) {
        synchronized (lock) {
            if (!recording || audioEncoder == null) {
                return;
            }
            // Taken before counting this buffer, so its time is that of its first sample; after
            // 64000 bytes it is 2,000,000 microseconds.
            long ptsUs = audioBytes * 1000000L / (AUDIO_SAMPLE_RATE * 2);
            audioBytes += pcm.length;
            queue(audioEncoder, pcm, ptsUs, false);
            drain(audioEncoder, false, false);
        }
    }

    /**
     * Ends both streams, closes the file and then runs onStopped, on a worker thread.
     */
    public void stop(final Runnable onStopped) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Clearing recording first makes later add calls return at once; a second stop
                    // finds it false and only runs the callback.
                    if (recording) {
                        recording = false;
                        long ptsUs = (System.nanoTime() - startNanos) / 1000;
                        try {
                            // An empty buffer flagged as end of stream; drain then runs until the
                            // encoder hands back that flag.
                            queue(videoEncoder, new byte[0], ptsUs, true);
                            drain(videoEncoder, true, true);
                            queue(audioEncoder, new byte[0], audioBytes * 1000000L / (AUDIO_SAMPLE_RATE * 2), true);
                            drain(audioEncoder, false, true);
                        } finally {
                            // Runs even when ending a stream throws, so encoders and file are
                            // freed.
                            release();
                        }
                    }
                }
                // Called outside the lock, whether or not anything was recording.
                if (onStopped != null) {
                    onStopped.run();
                }
            }
        }, "VideoRecorder-stop").start();
    }

    private void queue(MediaCodec codec, byte[] data, long ptsUs, boolean end) {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        // Only the final buffer must get through: draining frees input buffers until one is
        // available. Ordinary frames are dropped after one 10 ms wait.
        while (index < 0 && end) {
            drain(codec, codec == videoEncoder, false);
            index = codec.dequeueInputBuffer(TIMEOUT_US);
        }
        if (index < 0) {
            return;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        int length = 0;
        if (input != null) {
            input.clear();
            // Data longer than the encoder's input buffer is cut to fit.
            length = Math.min(data.length, input.remaining());
            input.put(data, 0, length);
        }
        codec.queueInputBuffer(index, 0, length, ptsUs, end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
    }

    private void drain(MediaCodec codec, boolean video, boolean untilEnd) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEnd) {
                    return;
                }
                // When ending, keeps waiting until the end-of-stream buffer comes out.
                continue;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (video) {
                    videoTrack = muxer.addTrack(codec.getOutputFormat());
                } else {
                    audioTrack = muxer.addTrack(codec.getOutputFormat());
                }
                // The muxer can take no more tracks once started, so it waits for both formats.
                if (!muxerStarted && videoTrack >= 0 && audioTrack >= 0) {
                    muxer.start();
                    muxerStarted = true;
                }
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                // Output before the muxer starts is released unwritten; config buffers are skipped
                // because the format passed to addTrack already carries them.
                if (output != null && info.size > 0 && !config && muxerStarted) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    muxer.writeSampleData(video ? videoTrack : audioTrack, output, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private void release() {
        // Both stops share one try, so if the video stop throws the audio stop is not attempted;
        // release still runs on both.
        try {
            videoEncoder.stop();
            audioEncoder.stop();
        } catch (Exception e) {
            // an encoder that never produced output may refuse to stop
        }
        videoEncoder.release();
        audioEncoder.release();
        videoEncoder = null;
        audioEncoder = null;
        try {
            // Stopping a muxer that never started would throw.
            if (muxerStarted) {
                muxer.stop();
            }
        } catch (Exception e) {
            // nothing was written
        }
        muxer.release();
        muxer = null;
        muxerStarted = false;
    }
}
