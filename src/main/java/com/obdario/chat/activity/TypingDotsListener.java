/*
 * Animates the ringing label on each tick, cycling from one to three dots based on the seconds
 * count.
 */
package com.obdario.chat.activity;

import com.obdario.common.util.TickCallback;

class TypingDotsListener implements TickCallback {
    final AudioCallEventConsumer adapter;

    TypingDotsListener(AudioCallEventConsumer adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTick(long seconds) {
        // For example, 4 seconds gives remainder 1 and two dots. A negative count gives a negative
        // remainder and leaves the text unchanged.
        long duration = seconds % 3;
        if (duration == 0L) {
            adapter.activity.callStatusText.setText("正在响铃.");
        } else if (duration == 1L) {
            adapter.activity.callStatusText.setText("正在响铃..");
        } else if (duration == 2L) {
            adapter.activity.callStatusText.setText("正在响铃...");
        }
    }
}
