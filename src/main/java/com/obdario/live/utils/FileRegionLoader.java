/*
 * Splits an image file into a grid of equal cells for region-by-region playback. It opens a
 * BitmapRegionDecoder on the file's path and sizes each cell from the image size and the column
 * and row counts. It then builds at most maxRegion ImagePiece entries in row-major order, each
 * carrying the per-piece display time. The piece list and the open decoder go to the callback on
 * the main looper of the view's context, where ImageAnimUtils decodes and shows one cell at a
 * time.
 */
package com.obdario.live.utils;

import android.graphics.BitmapRegionDecoder;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class FileRegionLoader implements Runnable {
    final File is;
    final int maxW, maxH, maxRegion;
    final int loopCount;
    final ImageView imgBig;
    final ImageAnimUtils.RegionLoadCallback callback;

    FileRegionLoader(File is, int maxW, int maxH, int maxRegion, int m, ImageView imgBig, ImageAnimUtils.RegionLoadCallback callback) {
        this.is = is;
        this.maxW = maxW;
        this.maxH = maxH;
        this.maxRegion = maxRegion;
        this.loopCount = m;
        this.imgBig = imgBig;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is.getAbsolutePath(), false);
            // Integer division drops leftover pixels: a 1000x500 image with maxW 3 and maxH 2
            // gives 333x250 cells, so the rightmost pixel column is never shown. maxW and maxH
            // must be nonzero.
            int w = decoder.getWidth() / maxW;
            int h = decoder.getHeight() / maxH;

            int i = 0;
            final List<ImageAnimUtils.ImagePiece> imagePieceList = new ArrayList<>();
            // The outer condition plus the inner break stop at maxRegion: with maxW 3, maxH 2 and
            // maxRegion 4, the pieces start at cells (0,0), (1,0), (2,0) and (0,1).
            for (int y = 0; y < maxH && i < maxRegion; y++) {
                for (int x = 0; x < maxW; x++) {
                    ImageAnimUtils.ImagePiece p = new ImageAnimUtils.ImagePiece();
                    p.left = x * w;
                    p.top = y * h;
                    p.width = w;
                    p.height = h;
                    p.loopCount = loopCount;
                    imagePieceList.add(p);
                    i++;
                    if (i >= maxRegion) break;
                }
            }

            // The callback runs on the main looper because it sets drawables on the ImageView. The
            // decoder is passed on unclosed, since later pieces are decoded from it.
            new Handler(imgBig.getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onRegionsLoaded(imagePieceList, decoder);
                }
            });


        } catch (IOException e) {

        }
    }
}
