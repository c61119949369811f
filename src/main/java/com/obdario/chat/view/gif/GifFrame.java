package com.obdario.chat.view.gif;

import android.graphics.Bitmap;

/**
 * One decoded GIF frame: its picture and how long it is shown, in ms.
 */
public class GifFrame {
    public Bitmap image;
    public int delay;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
