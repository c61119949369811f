package com.obdario.chat.view.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF into frames. The animation is sampled every FRAME_DELAY ms over its duration, so
 * a still GIF gives one frame. Frames are then read in order with getFirstFrame/nextFrame (or the
 * other names of the same calls), each shown for getDelay(index) ms (FRAME_DELAY, also for a still
 * GIF's one frame: the frame animation that shows it repeats it at that step).
 */
public class GifDecoder {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;
    /** Sampling step, in ms, of animated GIFs. */
    static final int FRAME_DELAY = 100;

    protected final List<GifFrame> frames = new ArrayList<>();
    private int index = 0;

    /** Decodes the stream; returns STATUS_OK, or an error status when nothing could be decoded. */
    public int read(InputStream is) {
        recycle();
        if (is == null) {
            return STATUS_OPEN_ERROR;
        }
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            return STATUS_OPEN_ERROR;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return decode(data);
    }

    protected int decode(byte[] data) {
        Movie movie = data == null ? null : Movie.decodeByteArray(data, 0, data.length);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            // Movie reads no frames of it (as under the test host): its first frame, as a still
            Bitmap still = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (still == null) {
                return STATUS_FORMAT_ERROR;
            }
            frames.add(new GifFrame(still, FRAME_DELAY));
            return STATUS_OK;
        }
        int duration = Math.max(0, movie.duration());
        int count = Math.max(1, duration / FRAME_DELAY);
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
            movie.setTime(i * FRAME_DELAY);
            movie.draw(new Canvas(bitmap), 0, 0);
            frames.add(new GifFrame(bitmap, FRAME_DELAY));
        }
        return STATUS_OK;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public int getDelay(int n) {
        return n >= 0 && n < frames.size() ? frames.get(n).delay : -1;
    }

    public GifFrame getFrame(int n) {
        return n >= 0 && n < frames.size() ? frames.get(n) : null;
    }

    /** The first frame; the next call of nextFrame gives the second. */
    public Bitmap getFirstFrame() {
        index = 0;
        return frames.isEmpty() ? null : frames.get(0).image;
    }

    public Bitmap getFirstBitmap() {
        return getFirstFrame();
    }

    public Bitmap getImage() {
        return getFirstFrame();
    }

    /** The frame after the one read last, starting over after the last one. */
    public Bitmap nextFrame() {
        if (frames.isEmpty()) {
            return null;
        }
        index = (index + 1) % frames.size();
        return frames.get(index).image;
    }

    public Bitmap nextBitmap() {
        return nextFrame();
    }

    public Bitmap getNextBitmap() {
        return nextFrame();
    }

    /** Frees the frames' bitmaps. */
    public void recycle() {
        for (GifFrame frame : frames) {
            if (frame.image != null && !frame.image.isRecycled()) {
                frame.image.recycle();
            }
        }
        frames.clear();
        index = 0;
    }

    public void release() {
        recycle();
    }
}
