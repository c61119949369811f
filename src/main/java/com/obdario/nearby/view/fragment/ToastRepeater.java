/*
 * Shows the same toast count times about one second apart, then cancels it; run blocks its thread
 * for roughly count seconds.
 */
package com.obdario.nearby.view.fragment;

import android.widget.Toast;

class ToastRepeater implements Runnable {
    final int count;
    final Toast toast;
    /**
     * Never reset, so running the same instance again shows nothing more.
     */
    int shownCount;

    ToastRepeater(BaseLazyFragment context, int count, Toast toast) {
        this.count = count;
        this.toast = toast;
        shownCount = 0;
    }

    @Override
    public void run() {

        while (shownCount < count) {
            toast.show();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            shownCount++;
        }
        toast.cancel();
    }

}
