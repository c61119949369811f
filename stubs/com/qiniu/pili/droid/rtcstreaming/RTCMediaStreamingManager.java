// Stand-in for Qiniu PLDroid streaming + RTC (shipped as JAR + .so, not on Maven): only the members this app calls. A plain renderer/device stand-in: no camera, encoder or network; state callbacks fire as the app expects.
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Capture + push streaming + RTC conference manager. This stand-in keeps the session's state and
 * reports it through the listeners as the SDK would (capture: PREPARING then READY and conference
 * READY; streaming: CONNECTING then STREAMING, SHUTDOWN on stop; conference start succeeds);
 * no camera is opened and nothing is encoded or sent.
 */
public class RTCMediaStreamingManager {
    private static boolean initialized;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final GLSurfaceView previewView;
    private final AVCodecType codecType;
    private CameraStreamingSetting cameraSetting;
    private MicrophoneStreamingSetting microphoneSetting;
    private StreamingProfile streamingProfile;
    private RTCConferenceOptions conferenceOptions;
    private RTCConferenceStateChangedListener conferenceStateListener;
    private RTCRemoteWindowEventListener remoteWindowEventListener;
    private RTCUserEventListener userEventListener;
    private StreamingStateChangedListener streamingStateListener;
    private StreamingSessionListener streamingSessionListener;
    private StreamStatusCallback streamStatusCallback;
    private StreamingPreviewCallback previewCallback;
    private SurfaceTextureCallback surfaceTextureCallback;
    private final List<RTCVideoWindow> remoteWindows = new ArrayList<>();
    private boolean capturing;
    private boolean streaming;
    private boolean inConference;
    private boolean encodingMirror;
    private boolean light;
    private int textureRotation;

    public static void init(Context context) {
        initialized = true;
    }

    /** init(context, serverRegion): the region only picks the vendor's servers, which this stand-in has none of. */
    public static void init(Context context, int serverRegion) {
        init(context);
    }

    public static void deinit() {
        initialized = false;
    }

    public RTCMediaStreamingManager(Context context, GLSurfaceView previewView, AVCodecType codecType) {
        this(context, null, previewView, codecType);
    }

    public RTCMediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView previewView, AVCodecType codecType) {
        this.context = context;
        this.previewView = previewView;
        this.codecType = codecType;
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting) {
        return prepare(cameraSetting, microphoneSetting, null, null);
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting, StreamingProfile profile) {
        return prepare(cameraSetting, microphoneSetting, null, profile);
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting, WatermarkSetting watermarkSetting, StreamingProfile profile) {
        this.cameraSetting = cameraSetting;
        this.microphoneSetting = microphoneSetting;
        if (profile != null) {
            this.streamingProfile = profile;
        }
        return true;
    }

    public void setConferenceOptions(RTCConferenceOptions options) {
        this.conferenceOptions = options;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.streamingProfile = profile;
    }

    public void setConferenceStateListener(RTCConferenceStateChangedListener listener) {
        this.conferenceStateListener = listener;
    }

    public void setRemoteWindowEventListener(RTCRemoteWindowEventListener listener) {
        this.remoteWindowEventListener = listener;
    }

    public void setUserEventListener(RTCUserEventListener listener) {
        this.userEventListener = listener;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.streamingStateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        this.streamingSessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        this.streamStatusCallback = callback;
    }

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
        this.previewCallback = callback;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        this.surfaceTextureCallback = callback;
    }

    public void setTextureRotation(int rotation) {
        this.textureRotation = rotation;
    }

    public void setDebugLoggingEnabled(boolean enabled) {
    }

    public boolean setEncodingMirror(boolean mirror) {
        this.encodingMirror = mirror;
        return true;
    }

    /**
     * Empty here, as are subscribeVideoStream and switchRenderView, so nothing is positioned,
     * subscribed or re-rendered.
     */
    public void setLocalWindowPosition(int x, int y, int w, int h) {
    }

    public void addRemoteWindow(RTCVideoWindow window) {
        if (window != null && !remoteWindows.contains(window)) {
            remoteWindows.add(window);
        }
    }

    private void state(final StreamingState state) {
        final StreamingStateChangedListener l = streamingStateListener;
        if (l == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onStateChanged(state, null);
            }
        });
    }

    private void conferenceState(final RTCConferenceState state) {
        final RTCConferenceStateChangedListener l = conferenceStateListener;
        if (l == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onConferenceStateChanged(state, 0);
            }
        });
    }

    /**
     * No camera opens: PREPARING, READY and conference READY are posted at once, and the surface
     * callback gets created and changed with the view's size as read now (0x0 before layout), but
     * never onDrawFrame, which a real capture calls for each frame.
     */
    public boolean startCapture() {
        if (capturing) {
            return true;
        }
        capturing = true;
        state(StreamingState.PREPARING);
        final SurfaceTextureCallback stc = surfaceTextureCallback;
        if (stc != null) {
            final int w = previewView != null ? previewView.getWidth() : 0;
            final int h = previewView != null ? previewView.getHeight() : 0;
            main.post(new Runnable() {
                @Override
                public void run() {
                    stc.onSurfaceCreated();
                    stc.onSurfaceChanged(w, h);
                }
            });
        }
        state(StreamingState.READY);
        conferenceState(RTCConferenceState.READY);
        return true;
    }

    public void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        final SurfaceTextureCallback stc = surfaceTextureCallback;
        if (stc != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    stc.onSurfaceDestroyed();
                }
            });
        }
    }

    /**
     * Only checks that a publish URL is set and makes no connection: CONNECTING and STREAMING are
     * posted back to back, and the status callback gets one all-zero StreamStatus rather than
     * ongoing reports.
     */
    public boolean startStreaming() {
        if (streamingProfile == null || streamingProfile.getPublishUrl() == null) {
            state(StreamingState.INVALID_STREAMING_URL);
            return false;
        }
        streaming = true;
        state(StreamingState.CONNECTING);
        state(StreamingState.STREAMING);
        final StreamStatusCallback cb = streamStatusCallback;
        if (cb != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    cb.notifyStreamStatusChanged(new StreamingProfile.StreamStatus());
                }
            });
        }
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        state(StreamingState.SHUTDOWN);
        return true;
    }

    /**
     * Succeeds whenever the ids are non-null and the token is non-empty, without contacting any
     * server; otherwise it fails with -1.
     */
    public void startConference(String userId, String roomName, String roomToken, final RTCStartConferenceCallback callback) {
        final boolean ok = userId != null && roomName != null && roomToken != null && roomToken.length() > 0;
        inConference = ok;
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        callback.onStartConferenceSuccess();
                    } else {
                        callback.onStartConferenceFailed(-1);
                    }
                }
            });
        }
    }

    public void stopConference() {
        inConference = false;
    }

    /**
     * Removes no one and fires no listener; the result only mirrors inConference.
     */
    public boolean kickoutUser(int remoteWindowViewId) {
        return inConference;
    }

    public void subscribeVideoStream(String userId) {
    }

    public void switchRenderView(GLSurfaceView from, GLSurfaceView to) {
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        if (cameraSetting != null) {
            cameraSetting.setCameraFacingId(facingId);
        }
        state(StreamingState.CAMERA_SWITCHED);
        return true;
    }

    public boolean turnLightOn() {
        light = true;
        state(StreamingState.TORCH_INFO);
        return true;
    }

    public boolean turnLightOff() {
        light = false;
        return true;
    }

    /** Hands back the preview view as drawn now (a plain view here). */
    public void captureFrame(final RTCFrameCapturedCallback callback) {
        final View view = previewView;
        main.post(new Runnable() {
            @Override
            public void run() {
                // The bitmap holds only what View.draw paints, and a GLSurfaceView's GL content
                // lives on its own surface, so the image is not the video frame.
                if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
                    callback.onFrameCaptureFailed(-1);
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                callback.onFrameCaptureSuccess(bitmap);
            }
        });
    }

    public void destroy() {
        stopStreaming();
        stopCapture();
        stopConference();
        remoteWindows.clear();
    }
}
