package com.rensavio.media.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

/**
 * A single-video player view: the video surface with the cover picture above it until the first
 * frame is drawn. setLocalSource starts preparing the source (and playing it when auto play is
 * on); setPlayingCache(dir, enable) records the cache folder; destroy() stops and releases the player.
 */
public class AliyunVodPlayerView extends FrameLayout {
    private final AliPlayer player;
    private final SurfaceView surfaceView;
    private final ImageView coverView;
    private String cacheDir;
    private boolean cacheEnabled;
    private IPlayer.OnRenderingStartListener firstFrameListener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = AliPlayerFactory.createAliPlayer(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                coverView.setVisibility(GONE);
                if (firstFrameListener != null) {
                    firstFrameListener.onRenderingStart();
                }
            }
        });
    }

    public void setCoverUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        coverView.setVisibility(VISIBLE);
        if (uri.startsWith("http")) {
            RensaVioImageLoader.getInstance().display(uri, coverView);
        } else {
            coverView.setImageURI(Uri.parse(uri));
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    public void setCirclePlay(boolean loop) {
        player.setLoop(loop);
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    /** The folder the played video is cached in, and whether caching is on. */
    public void setPlayingCache(String cacheDir, boolean enable) {
        this.cacheDir = cacheDir;
        this.cacheEnabled = enable && !TextUtils.isEmpty(cacheDir);
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    public void setLocalSource(UrlSource source) {
        player.setDataSource(source);
        player.prepare();
    }

    /** Stops playback and releases the player; the view cannot play again afterwards. */
    public void destroy() {
        player.stop();
        player.release();
    }

    public void setVideoScalingMode(IPlayer.ScaleMode mode) {
        player.setScaleMode(mode);
    }

    /** Told when the first video frame is drawn, after the cover is hidden. */
    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        firstFrameListener = listener;
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.start();
    }

    public void stop() {
        player.stop();
    }
}
