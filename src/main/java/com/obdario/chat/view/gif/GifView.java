package com.obdario.chat.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Image view that plays a GIF resource. COVER_STOP_DECODER shows the first frame until the GIF is
 * decoded; the other types wait for the decoding before anything is shown.
 */
public class GifView extends ImageView {

    public enum GifImageType {
        WAIT_FINISH,
        SYNC_DECODER,
        COVER_STOP_DECODER
    }

    private GifImageType gifImageType = GifImageType.SYNC_DECODER;
    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageType(GifImageType type) {
        this.gifImageType = type;
    }

    /** Plays the GIF resource; a resource that is no GIF is shown as a plain image. */
    public void setGifImage(int resId) {
        if (gifImageType == GifImageType.COVER_STOP_DECODER) {
            setImageResource(resId);
        }
        movie = null;
        try {
            InputStream is = getResources().openRawResource(resId);
            movie = Movie.decodeStream(is);
            is.close();
        } catch (Exception e) {
            movie = null;
        }
        if (movie == null || movie.duration() <= 0) {
            movie = null;
            setImageResource(resId);
        } else {
            setImageDrawable(null);
            movieStart = 0L;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0L) {
            movieStart = now;
        }
        movie.setTime((int) ((now - movieStart) % movie.duration()));
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        postInvalidateDelayed(GifDecoder.FRAME_DELAY);
    }
}
