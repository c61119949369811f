/*
 * Removes one child view from its parent ViewGroup when run. The activity argument is not stored.
 */
package com.obdario.common.activity;

import android.view.View;
import android.view.ViewGroup;

class RemoveViewRunnable implements Runnable {

    final ViewGroup parent;
    final View child;

    RemoveViewRunnable(CommonGiftPopAnimActivity activity,
            ViewGroup parent, View child) {
        this.parent = parent;
        this.child = child;
    }

    @Override
    public void run() {
        this.parent.removeView(this.child);
    }
}
