/*
 * Shows the same toast once per second for the requested count, then cancels it; the fragment
 * argument is not stored.
 */
package com.obdario.nearby.view;

import android.widget.Toast;

class RepeatToastRunnable implements Runnable {
    final int repeatCount;
    final Toast toast;
    int shownCount;

    RepeatToastRunnable(NearByUserFragment fragment, int count, Toast toast) {
        this.repeatCount = count;
        this.toast = toast;
        this.shownCount = 0;
    }

    @Override
    public void run() {
        while(true) {
            if (this.shownCount < this.repeatCount) {
                this.toast.show();

                try {
                    // Each round blocks the running thread for one second, so a count of 3 takes
                    // about three seconds. An interrupt only cuts that one wait short, and the
                    // count still advances.
                    Thread.sleep(1000L);
                } catch (InterruptedException ignored) {
                }

                ++this.shownCount;
                continue;
            }

            this.toast.cancel();
            return;
        }
    }
}
