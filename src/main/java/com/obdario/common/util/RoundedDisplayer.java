package com.obdario.common.util;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Shows an image with rounded corners (radius in pixels). */
public class RoundedDisplayer extends RoundedBitmapDisplayer {

    public RoundedDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
