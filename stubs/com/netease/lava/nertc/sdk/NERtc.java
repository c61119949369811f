// Stand-in for the NetEase NERTC SDK (not served): only the members this app calls. A plain engine: it keeps the channel state and fires the callbacks the app expects (join / leave); no audio or video is carried.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class NERtc {
    public static final int ERR_OK = 0;
    public static final int ERR_UNINITIALIZED = 30005;
    public static final int ERR_INVALID_PARAM = 30003;

    public static NERtc getInstance() {
        return NERtcEx.getInstance();
    }

    public abstract void init(Context context, String appKey, NERtcCallback callback, NERtcOption option) throws Exception;

    public abstract void release();

    public abstract void setParameters(NERtcParameters parameters);

    public abstract int enableLocalAudio(boolean enable);

    public abstract int enableLocalVideo(boolean enable);

    public abstract int joinChannel(String token, String channelName, long uid);

    public abstract int leaveChannel();

    /** The engine behind getInstance(). */
    static class Engine extends NERtcEx {
        private final Handler main = new Handler(Looper.getMainLooper());
        private NERtcCallback callback;
        private NERtcParameters parameters;
        private boolean initialized;
        private boolean localAudio;
        private boolean localVideo;
        private boolean speakerphoneOn;
        private boolean recordMute;
        private String channel;
        private long uid;
        private long joinedAt;

        @Override
        public synchronized void init(Context context, String appKey, NERtcCallback callback, NERtcOption option) {
            if (context == null || appKey == null || appKey.length() == 0) {
                throw new IllegalArgumentException("context and appKey are required");
            }
            this.callback = callback;
            this.initialized = true;
        }

        @Override
        public synchronized void release() {
            initialized = false;
            callback = null;
            channel = null;
        }

        @Override
        public synchronized void setParameters(NERtcParameters parameters) {
            this.parameters = parameters;
        }

        @Override
        public synchronized int enableLocalAudio(boolean enable) {
            if (!initialized) return ERR_UNINITIALIZED;
            localAudio = enable;
            return ERR_OK;
        }

        @Override
        public synchronized int enableLocalVideo(boolean enable) {
            if (!initialized) return ERR_UNINITIALIZED;
            localVideo = enable;
            return ERR_OK;
        }

        @Override
        public synchronized int joinChannel(String token, String channelName, long uid) {
            if (!initialized) return ERR_UNINITIALIZED;
            if (channelName == null || channelName.length() == 0) return ERR_INVALID_PARAM;
            this.channel = channelName;
            this.uid = uid;
            this.joinedAt = SystemClock.elapsedRealtime();
            final NERtcCallback cb = callback;
            // Here the channel id is a hash of the channel name, the token is ignored, and
            // onJoinChannel is posted to the main thread at once with elapsed 0; the real NERTC
            // SDK connects first and reports the id and join time from its server.
            final long channelId = channelName.hashCode() & 0xffffffffL;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) cb.onJoinChannel(ERR_OK, channelId, 0);
                }
            });
            return ERR_OK;
        }

        @Override
        public synchronized int leaveChannel() {
            if (!initialized) return ERR_UNINITIALIZED;
            if (channel == null) return ERR_OK;
            channel = null;
            final NERtcCallback cb = callback;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) cb.onLeaveChannel(ERR_OK);
                }
            });
            return ERR_OK;
        }

        @Override
        public synchronized int setSpeakerphoneOn(boolean enable) {
            // This setter, like setRecordDeviceMute, enableLocalAudio and enableLocalVideo, only
            // stores a flag here, while the real SDK routes audio to the speaker, mutes the
            // microphone or starts and stops capture.
            speakerphoneOn = enable;
            return ERR_OK;
        }

        @Override
        public synchronized boolean isSpeakerphoneOn() {
            return speakerphoneOn;
        }

        @Override
        public synchronized int setRecordDeviceMute(boolean muted) {
            recordMute = muted;
            return ERR_OK;
        }
    }
}
