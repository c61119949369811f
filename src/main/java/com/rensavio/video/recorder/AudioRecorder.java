/*
 * Captures microphone audio as mono 16-bit PCM. start opens an AudioRecord and begins a reader
 * thread that loops on read and passes a fresh copy of each filled chunk to the listener; stop
 * only clears the flags, and the thread then stops and releases the recorder itself.
 */
package com.rensavio.video.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Reads mono 16-bit PCM from the microphone on its own thread between start and stop, and hands
 * each buffer to the listener.
 */
public class AudioRecorder {

    public interface Listener {
        void onAudioData(byte[] data);
    }

    /**
     * Read once by start, so a change takes effect on the next start.
     */
    private int sampleRate = 44100;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private Listener listener;
    private volatile boolean running;
    private volatile Thread thread;

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getAudioSource() {
        return audioSource;
    }

    @SuppressWarnings("MissingPermission")
    public void start() {
        // A second start while running is ignored, keeping one reader thread.
        if (running) {
            return;
        }
        // At 44100 Hz a 2048-byte chunk is 1024 samples, about 23 ms of sound.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        final AudioRecord record;
        try {
            record = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
        } catch (Exception e) {
            // running is still false here, so start can be called again after a failure.
            throw new IllegalStateException("Audio recording could not be started", e);
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                // Comparing against the thread field makes an older reader exit if stop and a new
                // start happen before it wakes from read.
                while (running && thread == Thread.currentThread()) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0 && listener != null) {
                        // The read buffer is reused for the next read, so the listener gets its
                        // own copy of exactly read bytes.
                        byte[] data = new byte[read];
                        System.arraycopy(buffer, 0, data, 0, read);
                        listener.onAudioData(data);
                    }
                }
                try {
                    record.stop();
                } catch (Exception e) {
                    // already stopped
                }
                record.release();
            }
        }, "AudioRecorder");
        thread.start();
    }

    public void stop() {
        // Does not wait: the reader finishes its current read, then stops and releases the record
        // on its own thread.
        running = false;
        thread = null;
    }
}
