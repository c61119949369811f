package com.obdario.support.timer;

/**
 * The live room's running-time counter. Unlike the call timer (com.obdario.chat.utils.TimeFormatter,
 * whose state is static and shared by the call screens), each live room keeps its own count here;
 * the text format is the call timer's.
 */
public class TimeFormatter {
    /** Seconds already run before this counter started (a playback or PK screen resumes from it). */
    public int startSecond = 0;
    /** Seconds the live has run, startSecond included; updated on every tick. */
    public int liveSeconds = 0;
    /** Wall-clock time in ms of the first tick; 0 until then. */
    private long startTime = 0L;

    /**
     * Updates liveSeconds and returns it as "mm:ss" ("h:mm:ss" past an hour). The first tick, or a
     * tick with restart true, starts counting from now.
     */
    public String tick(boolean restart) {
        long now = System.currentTimeMillis();
        if (restart || startTime == 0L) {
            startTime = now;
        }
        liveSeconds = startSecond + (int) ((now - startTime) / 1000L);
        return com.obdario.chat.utils.TimeFormatter.format(liveSeconds);
    }
}
