package com.obdario.common.view.zhenview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A frame animation cut from one sprite sheet: loadFrames(sheet, frameCount, rows, columns) splits
 * the picture into frames, play shows them one after another, looping, until stop.
 */
public class ZhenView extends AppCompatImageView {

    private Bitmap[] frames = new Bitmap[0];
    private int index;
    private boolean playing;
    private long frameDuration = 80;
    private boolean repeat = true;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!playing || frames.length == 0) {
                return;
            }
            setImageBitmap(frames[index]);
            index = (index + 1) % frames.length;
            if (index == 0 && !repeat) {
                playing = false;
                return;
            }
            postDelayed(this, frameDuration);
        }
    };

    public ZhenView(Context context) {
        super(context);
    }

    public ZhenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Splits the sprite sheet (columns x rows cells, read row by row) into frameCount frames.
     */
    public void loadFrames(InputStream sheet, int frameCount, int rows, int columns) {
        Bitmap bitmap = BitmapFactory.decodeStream(sheet);
        try {
            sheet.close();
        } catch (IOException ignored) {
        }
        if (bitmap == null || frameCount <= 0 || rows <= 0 || columns <= 0) {
            frames = new Bitmap[0];
            return;
        }
        int cellWidth = bitmap.getWidth() / columns;
        int cellHeight = bitmap.getHeight() / rows;
        int count = Math.min(frameCount, rows * columns);
        frames = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            frames[i] = Bitmap.createBitmap(bitmap, (i % columns) * cellWidth, (i / columns) * cellHeight, cellWidth, cellHeight);
        }
        index = 0;
    }

    public void setFrameDuration(long frameDuration) {
        this.frameDuration = frameDuration;
    }

    /**
     * Time each frame is shown, in milliseconds.
     */
    public void setRate(int rate) {
        this.frameDuration = rate;
    }

    /**
     * Whether the frames loop; without repeat they play once and stop on the last.
     */
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void play() {
        removeCallbacks(nextFrame);
        playing = true;
        post(nextFrame);
    }

    public void stop() {
        playing = false;
        removeCallbacks(nextFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
