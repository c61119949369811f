// Stand-in for PLDroidPlayer (not on Maven): only the members this app calls. A plain player: android.media.MediaPlayer on a TextureView/SurfaceView.
// As a renderer stand-in it reports the first frame (info 3) itself once a path is set and start() asks to play it, since no
// stream the stand-in servers name carries video and no decoder runs under the test host; MediaPlayer's own report is not repeated.
// Shared body of PLVideoTextureView and PLVideoView (not a class of the SDK's API).
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

import java.util.HashMap;

public abstract class PLVideoViewBase extends FrameLayout {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    private MediaPlayer player;
    private Surface surface;
    private String path;
    private boolean wantPlaying;
    private boolean looping;
    private float volumeLeft = 1f;
    private float volumeRight = 1f;
    private int aspectRatio = ASPECT_RATIO_FIT_PARENT;
    private int displayOrientation;
    private int videoWidth;
    private int videoHeight;
    private PlayerState state = PlayerState.IDLE;
    private boolean firstFrameReported;
    private AVOptions avOptions;
    private View bufferingIndicator;
    private View coverView;
    private PLOnInfoListener onInfoListener;
    private PLOnErrorListener onErrorListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLOnAudioFrameListener onAudioFrameListener;

    public PLVideoViewBase(Context context) {
        this(context, null);
    }

    public PLVideoViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View render = createRenderView(context);
        addView(render, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The view the video is drawn on; it calls surfaceReady / surfaceGone. */
    protected abstract View createRenderView(Context context);

    protected abstract View getRenderView();

    protected void surfaceReady(Surface s) {
        surface = s;
        if (player != null) {
            player.setSurface(s);
        } else if (path != null) {
            openVideo();
        }
    }

    protected void surfaceGone() {
        surface = null;
        if (player != null) {
            player.setSurface(null);
        }
    }

    public void setAVOptions(AVOptions options) {
        // The options are stored, but nothing in this class reads them back. The prepare timeout,
        // live-streaming flag, codec choice, log level and cache dir therefore have no effect on
        // the MediaPlayer opened below, unlike the SDK, which applies them to playback.
        this.avOptions = options;
    }

    public void setVideoPath(String path) {
        this.path = path;
        firstFrameReported = false;
        release();
        openVideo();
    }

    public void setBufferingIndicator(View view) {
        this.bufferingIndicator = view;
    }

    public void setCoverView(View view) {
        this.coverView = view;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setVolume(float left, float right) {
        volumeLeft = left;
        volumeRight = right;
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public void setDisplayAspectRatio(int ratio) {
        this.aspectRatio = ratio;
        requestLayout();
    }

    public int getDisplayAspectRatio() {
        return aspectRatio;
    }

    public boolean setDisplayOrientation(int degree) {
        this.displayOrientation = degree;
        getRenderView().setRotation(degree);
        requestLayout();
        return true;
    }

    public void setOnInfoListener(PLOnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnErrorListener(PLOnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnCompletionListener(PLOnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    /** Decoded audio is not handed out by this stand-in; the listener is kept only. */
    public void setOnAudioFrameListener(PLOnAudioFrameListener l) {
        onAudioFrameListener = l;
    }

    public void start() {
        wantPlaying = true;
        if (!firstFrameReported && path != null && path.length() > 0) {
            firstFrameReported = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (wantPlaying) {
                        reportInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
        if (player != null && (state == PlayerState.PREPARED || state == PlayerState.PAUSED || state == PlayerState.COMPLETED)) {
            player.start();
            state = PlayerState.PLAYING;
        } else if (player == null && path != null) {
            openVideo();
        }
    }

    public void pause() {
        wantPlaying = false;
        if (player != null && state == PlayerState.PLAYING) {
            player.pause();
            state = PlayerState.PAUSED;
        }
    }

    public void stopPlayback() {
        wantPlaying = false;
        firstFrameReported = false;
        release();
        state = PlayerState.IDLE;
    }

    public boolean isPlaying() {
        return player != null && state == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public long getCurrentPosition() {
        return player != null && state != PlayerState.ERROR && state != PlayerState.PREPARING ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null && state != PlayerState.ERROR && state != PlayerState.PREPARING ? player.getDuration() : 0;
    }

    public HashMap<String, String> getMetadata() {
        HashMap<String, String> map = new HashMap<>();
        map.put("width", String.valueOf(videoWidth));
        map.put("height", String.valueOf(videoHeight));
        map.put("duration", String.valueOf(getDuration()));
        return map;
    }

    private void show(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    private void openVideo() {
        if (path == null || surface == null) {
            return;
        }
        release();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        state = PlayerState.PREPARING;
        show(bufferingIndicator, true);
        show(coverView, true);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                if (m != player) return;
                state = PlayerState.PREPARED;
                if (wantPlaying) {
                    m.start();
                    state = PlayerState.PLAYING;
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer m, int what, int extra) {
                if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START && firstFrameReported) {
                    return true;
                }
                firstFrameReported |= what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START;
                // MediaPlayer's info codes are passed on unchanged. MediaPlayer never emits the
                // SDK-only codes (connected, rotation changed, audio rendering start, frame
                // rendering, bitrate, fps), so a listener waiting for those never hears them here,
                // while the SDK reports them. Any of MediaPlayer's own codes that are not in the
                // SDK's list also reach the listener as they are.
                reportInfo(what, extra);
                return true;
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                // Every MediaPlayer error is folded into either the IO code or the unknown code. A
                // throw while setting the source or starting preparation becomes the open-failed
                // code in the catch below. The SDK's finer-grained error codes never reach the
                // listener here.
                return fail(what == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_IO
                        ? PLOnErrorListener.ERROR_CODE_IO_ERROR : PLOnErrorListener.MEDIA_ERROR_UNKNOWN);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                state = PlayerState.COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }
        });
        try {
            if (path.startsWith("http") || path.startsWith("rtmp") || path.contains("://")) {
                mp.setDataSource(getContext(), Uri.parse(path));
            } else {
                mp.setDataSource(path);
            }
            mp.setSurface(surface);
            mp.setLooping(looping);
            mp.setVolume(volumeLeft, volumeRight);
            mp.prepareAsync();
        } catch (Exception e) {
            fail(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
        }
    }

    private void reportInfo(int what, int extra) {
        if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_START) {
            show(bufferingIndicator, true);
        } else if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_END || what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
            show(bufferingIndicator, false);
            if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                show(coverView, false);
            }
        }
        if (onInfoListener != null) {
            onInfoListener.onInfo(what, extra);
        }
    }

    private boolean fail(int code) {
        state = PlayerState.ERROR;
        show(bufferingIndicator, false);
        return onErrorListener != null && onErrorListener.onError(code);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int vw = videoWidth;
        int vh = videoHeight;
        if (displayOrientation % 180 != 0) {
            int t = vw;
            vw = vh;
            vh = t;
        }
        float ratio;
        switch (aspectRatio) {
            case ASPECT_RATIO_16_9:
                ratio = 16f / 9f;
                break;
            case ASPECT_RATIO_4_3:
                ratio = 4f / 3f;
                break;
            default:
                ratio = vw > 0 && vh > 0 ? (float) vw / vh : 0;
        }
        int rw = width;
        int rh = height;
        if (ratio > 0 && width > 0 && height > 0) {
            if (aspectRatio == ASPECT_RATIO_ORIGIN && vw > 0) {
                rw = Math.min(width, vw);
                rh = Math.min(height, vh);
            } else if (aspectRatio == ASPECT_RATIO_PAVED_PARENT) {
                if ((float) width / height > ratio) {
                    rh = (int) (width / ratio);
                } else {
                    rw = (int) (height * ratio);
                }
            } else {
                if ((float) width / height > ratio) {
                    rw = (int) (height * ratio);
                } else {
                    rh = (int) (width / ratio);
                }
            }
        }
        View render = getRenderView();
        render.measure(MeasureSpec.makeMeasureSpec(rw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rh, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
