// Stand-in for the Aliyun player SDK (hosted only in Aliyun's repository): only the members this app calls. A plain player on android.media.MediaPlayer.
// The player behind AliPlayerFactory (not a class of the SDK's API).
// As a renderer stand-in it reports the first frame itself once a URL is set and start() plays it, and takes a URL that the
// host's MediaPlayer refuses as prepared (no sound), since no stream the stand-in servers name carries video and no decoder
// runs under the test host; MediaPlayer's own first-frame report is not repeated.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AliPlayerImpl implements AliListPlayer {
    private final Context context;
    private final Map<String, String> sources = new LinkedHashMap<>();
    private String currentUid;
    private String url;
    private MediaPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean firstFrameReported;
    /** Counts the players released, so that a prepare posted for a URL the host refused is dropped once another load, reset or release follows. */
    private int releases;
    private Surface surface;
    private int state = idle;
    private boolean loop;
    private boolean autoPlay;
    private boolean mute;
    private float volume = 1f;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private int videoWidth;
    private int videoHeight;
    private OnPreparedListener onPrepared;
    private OnRenderingStartListener onRenderingStart;
    private OnInfoListener onInfo;
    private OnErrorListener onError;
    private OnCompletionListener onCompletion;
    private OnStateChangedListener onStateChanged;
    /**
     * Only onLoadingBegin and onLoadingEnd reach this listener in this stub; onLoadingProgress is
     * never called, whereas the SDK reports loading percent and network speed while buffering.
     */
    private OnLoadingStatusListener onLoading;
    private OnVideoSizeChangedListener onVideoSize;

    AliPlayerImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private void setState(int s) {
        state = s;
        if (onStateChanged != null) {
            onStateChanged.onStateChanged(s);
        }
    }

    // ---- list

    @Override
    public void addUrl(String url, String uid) {
        sources.put(uid, url);
    }

    @Override
    public void removeSource(String uid) {
        sources.remove(uid);
    }

    @Override
    public void clear() {
        sources.clear();
    }

    /**
     * The count is ignored in this stub, so no neighbouring source is loaded ahead; the SDK's list
     * player preloads that many sources around the current one.
     */
    @Override
    public void setPreloadCount(int count) {
    }

    @Override
    public String getCurrentUid() {
        return currentUid;
    }

    @Override
    public boolean moveTo(String uid) {
        String u = sources.get(uid);
        if (u == null) {
            return false;
        }
        currentUid = uid;
        open(u);
        return true;
    }

    private boolean moveBy(int delta) {
        List<String> uids = new ArrayList<>(sources.keySet());
        int index = uids.indexOf(currentUid) + delta;
        if (index < 0 || index >= uids.size()) {
            return false;
        }
        return moveTo(uids.get(index));
    }

    @Override
    public boolean moveToNext() {
        return moveBy(1);
    }

    @Override
    public boolean moveToPrev() {
        return moveBy(-1);
    }

    // ---- player

    @Override
    public void setDataSource(UrlSource source) {
        url = source == null ? null : source.getUri();
        releasePlayer();
        setState(initalized);
    }

    @Override
    public void setSurface(Surface s) {
        surface = s;
        if (player != null) {
            player.setSurface(s);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        setSurface(holder == null ? null : holder.getSurface());
    }

    /**
     * Does nothing in this stub; in the SDK it makes the renderer adapt to the changed surface
     * size.
     */
    @Override
    public void surfaceChanged() {
    }

    /**
     * Does nothing in this stub, whereas the SDK redraws the current frame.
     */
    @Override
    public void redraw() {
    }

    private void open(String u) {
        url = u;
        releasePlayer();
        setState(initalized);
        prepareAndPlay(true);
    }

    @Override
    public void prepare() {
        prepareAndPlay(autoPlay);
    }

    private void prepareAndPlay(final boolean play) {
        if (url == null || url.length() == 0) {
            fail(ErrorCode.ERROR_DATASOURCE_EMPTYURL, "empty url");
            return;
        }
        releasePlayer();
        firstFrameReported = false;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        if (onLoading != null) {
            onLoading.onLoadingBegin();
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                if (m != player) return;
                prepared(play);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer m, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && onLoading != null) {
                    onLoading.onLoadingBegin();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && onLoading != null) {
                    onLoading.onLoadingEnd();
                }
                return true;
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                fail(ErrorCode.ERROR_UNKNOWN, "media error " + what + "/" + extra);
                return true;
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (loop) {
                    info(InfoCode.LoopingStart, 0, null);
                    return;
                }
                setState(completion);
                if (onCompletion != null) {
                    onCompletion.onCompletion();
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                if (onVideoSize != null) {
                    onVideoSize.onVideoSizeChanged(width, height);
                }
            }
        });
        try {
            if (url.contains("://")) {
                mp.setDataSource(context, Uri.parse(url));
            } else {
                mp.setDataSource(url);
            }
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.setLooping(loop);
            float v = mute ? 0f : volume;
            mp.setVolume(v, v);
            mp.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            final int load = releases;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (load == releases && state != stopped) {
                        prepared(play);
                    }
                }
            });
        }
    }

    private void prepared(boolean play) {
        setState(prepared);
        if (onLoading != null) {
            onLoading.onLoadingEnd();
        }
        if (onPrepared != null) {
            onPrepared.onPrepared();
        }
        if (play && state != started) {
            start();
        }
    }

    private void info(InfoCode code, long value, String msg) {
        if (onInfo != null) {
            InfoBean bean = new InfoBean();
            bean.setCode(code);
            bean.setExtraValue(value);
            bean.setExtraMsg(msg);
            onInfo.onInfo(bean);
        }
    }

    private void fail(ErrorCode code, String msg) {
        setState(error);
        if (onError != null) {
            ErrorInfo info = new ErrorInfo();
            info.setCode(code);
            info.setMsg(msg);
            onError.onError(info);
        }
    }

    @Override
    public void start() {
        if (state == prepared || state == paused || state == completion) {
            if (player != null) {
                player.start();
            }
            setState(started);
            if (autoPlay) {
                info(InfoCode.AutoPlayStart, 0, null);
            }
            if (!firstFrameReported) {
                firstFrameReported = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == started && onRenderingStart != null) {
                            onRenderingStart.onRenderingStart();
                        }
                    }
                });
            }
        } else if (player == null && url != null) {
            prepareAndPlay(true);
        }
    }

    @Override
    public void pause() {
        if (state == started) {
            if (player != null) {
                player.pause();
            }
            setState(paused);
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        setState(stopped);
    }

    private void releasePlayer() {
        releases++;
        if (player != null) {
            MediaPlayer p = player;
            player = null;
            p.reset();
            p.release();
        }
    }

    @Override
    public void release() {
        releasePlayer();
        sources.clear();
        setState(idle);
    }

    @Override
    public void reset() {
        releasePlayer();
        setState(idle);
    }

    @Override
    public void seekTo(long position) {
        if (player != null) {
            player.seekTo((int) position);
        }
    }

    @Override
    public long getDuration() {
        return player != null && state >= prepared && state != error ? player.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
        if (player != null) {
            player.setLooping(loop);
        }
    }

    @Override
    public boolean isLoop() {
        return loop;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        setVolume(volume);
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            float v = mute ? 0f : volume;
            player.setVolume(v, v);
        }
    }

    /**
     * The mode is only stored and handed back by getScaleMode; nothing is scaled in this stub,
     * unlike the SDK, which applies it to the rendered picture.
     */
    @Override
    public void setScaleMode(ScaleMode mode) {
        scaleMode = mode;
    }

    @Override
    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    /**
     * Builds a single video track at index 0 from the size last reported, while the SDK's media
     * info lists the tracks found in the stream.
     */
    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        TrackInfo video = new TrackInfo(TrackInfo.Type.TYPE_VIDEO, 0);
        video.videoWidth = videoWidth;
        video.videoHeight = videoHeight;
        info.getTrackInfos().add(video);
        info.setDuration((int) getDuration());
        return info;
    }

    @Override
    public String getCacheFilePath(String url) {
        if (url == null) {
            return null;
        }
        return new File(context.getCacheDir(), "aliplayer_cache/" + Integer.toHexString(url.hashCode()) + ".mp4").getAbsolutePath();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        onRenderingStart = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChanged = l;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoading = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSize = l;
    }
}
