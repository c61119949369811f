/*
 * Before each draw, compares the body text's line count with the fragment's cached lastLineCount
 * and, only when they differ, stores and broadcasts the new count; returning true lets the draw go
 * ahead.
 */
package com.obdario.family.fragment;

import android.view.ViewTreeObserver;

class LineCountPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final TopMsgFragment fragment;

    LineCountPreDrawListener(TopMsgFragment topmsgfragment) {
        fragment = topmsgfragment;
    }

    public boolean onPreDraw() {
        int i = fragment.bodyTextView.getLineCount();
        if (fragment.lastLineCount != i) {
            fragment.lastLineCount = i;
            fragment.broadcastLines(i);
        }
        return true;
    }
}
