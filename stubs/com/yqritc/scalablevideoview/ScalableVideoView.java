// Stand-in for the app's fork of ScalableVideoView (not served): only the members this app calls.
// setCallBack (only in the fork) gets onAction(100, started) from start().
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.obdario.control.callback.ActionListener;

import java.io.IOException;

/** A TextureView that plays one video with MediaPlayer, scaled to fit the view. */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final int ACTION_PLAY = 100;

    private MediaPlayer player;
    private Surface surface;
    private ActionListener callBack;
    private boolean looping;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
    }

    public void setCallBack(ActionListener callBack) {
        this.callBack = callBack;
    }

    private MediaPlayer player() {
        if (player == null) {
            player = new MediaPlayer();
            if (surface != null) {
                player.setSurface(surface);
            }
        }
        return player;
    }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            return;
        }
        if (path.contains("://")) {
            player().setDataSource(getContext(), Uri.parse(path));
        } else {
            player().setDataSource(path);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        player().setLooping(looping);
    }

    public void reset() {
        player().reset();
    }

    public void prepare() throws IOException {
        player().prepare();
    }

    public void start() {
        boolean started;
        try {
            player().start();
            started = true;
        } catch (IllegalStateException e) {
            started = false;
        }
        if (callBack != null) {
            callBack.onAction(ACTION_PLAY, started);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        surface = new Surface(st);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    /**
     * This stub ignores size changes and never scales the video, unlike the library, which fits
     * the video to the view through a transform set from its ScalableType.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }
}
