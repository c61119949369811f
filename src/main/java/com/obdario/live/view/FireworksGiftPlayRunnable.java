/*
 * Waits three seconds on a new thread, then on the UI thread loads image regions from the layout's
 * second 2017 file into its 2017 image, skipping the load if the layout was cancelled or the file
 * is missing.
 */
package com.obdario.live.view;

import android.app.Activity;

import com.obdario.live.utils.ImageAnimUtils;

class FireworksGiftPlayRunnable implements Runnable {
    final Fireworks2017GiftFrameLayout layout;

    FireworksGiftPlayRunnable(Fireworks2017GiftFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // An interrupt is swallowed, so it only shortens the wait and the UI step still
                // runs.
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                }

                ((Activity)(FireworksGiftPlayRunnable.this.layout).context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!FireworksGiftPlayRunnable.this.layout.cancelled) {
                            if(FireworksGiftPlayRunnable.this.layout.year2017File2.exists()) {
                                ImageAnimUtils.loadRegionsFromFile(FireworksGiftPlayRunnable.this.layout.year2017File2, 11, 1, 11, 150, 0, FireworksGiftPlayRunnable.this.layout.image2017, null, null);
                            }

                        }
                    }
                });
            }
        })).start();
    }
}
