package com.obdario.live.streaming.view.screen.recorder;

/**
 * What a screen recording reports: its start, its progress (the presentation time reached, in
 * milliseconds) and its end, with the error that ended it or null when it was stopped.
 */
public interface RecordListener {
    void onStart();

    void onProgress(long timeMillis);

    void onStop(Throwable err);
}
