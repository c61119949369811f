/*
 * Displays a loaded bitmap as a circle: display wraps the bitmap in a CircleDrawable and sets it
 * on the target, which must be an ImageViewAware or an IllegalArgumentException is thrown.
 */
package com.obdario.common.circle;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CircleBitmapDisplayer implements BitmapDisplayer {
    /**
     * Passed to each CircleDrawable as the inset from the circle's edge; the only constructor sets
     * it to 0.
     */
    protected final int margin;

    public CircleBitmapDisplayer() {
        this.margin = 0;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if(!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        } else {
            imageAware.setImageDrawable(new CircleDrawable(bitmap, this.margin));
        }
    }
}
