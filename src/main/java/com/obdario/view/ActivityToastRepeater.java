/*
 * Shows the toast once a second, count times, by calling show and then sleeping 1000 ms on each
 * pass, and then cancels it. The run call blocks its thread for about count seconds, and an
 * interrupt only ends the current sleep early.
 */
package com.obdario.view;

import android.widget.Toast;

class ActivityToastRepeater implements Runnable {

    final int count;

    final Toast toast;

    int shown = 0;

    ActivityToastRepeater(BaseFragmentActivity activity, int count, Toast toast) {
        this.count = count;
        this.toast = toast;
    }

    @Override
    public void run() {

        while (shown < count) {
            toast.show();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            shown++;
        }
        toast.cancel();
    }
}
