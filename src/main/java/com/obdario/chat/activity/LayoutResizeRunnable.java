package com.obdario.chat.activity;

import android.view.View;

/**
 * Posted by LayoutResizeListener once the keyboard is shown: scrolls the dialog's content to its
 * end so the focused input stays in sight above the keyboard.
 */
class LayoutResizeRunnable implements Runnable {
    final LayoutResizeListener listener;

    LayoutResizeRunnable(LayoutResizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
