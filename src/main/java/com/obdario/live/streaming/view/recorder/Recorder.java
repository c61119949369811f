package com.obdario.live.streaming.view.recorder;

import com.obdario.live.streaming.view.screen.recorder.RecordListener;

/**
 * A recording that can be started and stopped and reports to its listener.
 */
public interface Recorder {
    void setCallback(RecordListener listener);

    void start();

    void stop();
}
