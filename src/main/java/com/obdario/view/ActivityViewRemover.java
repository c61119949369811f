/*
 * A Runnable that removes one child view from its parent when it runs, so the removal can be
 * queued as a task.
 */
package com.obdario.view;

import android.view.View;
import android.view.ViewGroup;

class ActivityViewRemover implements Runnable {

    final ViewGroup parent;

    final View child;

    ActivityViewRemover(BaseActivity activity, ViewGroup parent, View child) {
        this.parent = parent;
        this.child = child;
    }

    @Override
    public void run() {
        parent.removeView(child);
    }
}
