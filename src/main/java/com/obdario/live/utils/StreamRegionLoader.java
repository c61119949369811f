/*
 * Reads an image from an InputStream into a BitmapRegionDecoder and describes it as a grid of
 * equal cells for region playback. Cell size is the image width over maxW and the height over
 * maxH. Cells are listed left to right, then top to bottom, capped at maxRegion, and each gets the
 * display time passed in as m. The list and the still-open decoder are posted to the view's main
 * looper, where the callback starts playback.
 */
package com.obdario.live.utils;

import android.graphics.BitmapRegionDecoder;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

final class StreamRegionLoader implements Runnable {
    final InputStream is;
    final int maxW, maxH, maxRegion;
    final int loopCount;
    final ImageView imgBig;
    final ImageAnimUtils.RegionLoadCallback callback;

    StreamRegionLoader(InputStream is, int maxW, int maxH, int maxRegion, int m, ImageView imgBig, ImageAnimUtils.RegionLoadCallback callback) {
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
            final BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is, false);
            // Any remainder is dropped: widths 1000 and 1003 with maxW 4 both give 250-pixel
            // cells. maxW and maxH must be nonzero.
            int w = decoder.getWidth() / maxW;
            int h = decoder.getHeight() / maxH;

            int i = 0;
            final List<ImageAnimUtils.ImagePiece> imagePieceList = new ArrayList<>();
            // A maxRegion below maxW * maxH truncates the grid: 2 columns, 3 rows and maxRegion 5
            // yield five cells and skip the bottom-right one.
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

            // The hand-off runs on the main thread; with a null callback, nothing is played.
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
