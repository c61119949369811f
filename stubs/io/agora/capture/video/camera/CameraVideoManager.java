// Stand-in for the Agora capture module (sample code from Agora's demos, not published): only the members this app calls. A plain device stand-in: no camera is opened; the state callbacks fire as the module's do.
package io.agora.capture.video.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;

/**
 * Camera capture with a preprocessor and a local preview. This stand-in keeps the settings and
 * calls the preprocessor's init / release and the state listener as the module does; with no
 * camera on the device it reports a capture error, otherwise it reports the first frame size.
 */
public class CameraVideoManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final IPreprocessor preprocessor;
    private final VideoChannel.ChannelContext channelContext;
    private VideoCapture.VideoCaptureStateListener stateListener;
    private int width = 1280;
    private int height = 720;
    private int frameRate = 24;
    private int facing;
    private int mirrorMode;
    private View localPreview;
    private boolean capturing;

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preprocessor = preprocessor;
        this.channelContext = new VideoChannel.ChannelContext(this.context);
        if (preprocessor != null) {
            preprocessor.initPreprocessor();
        }
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
        this.stateListener = listener;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setLocalPreviewMirror(int mode) {
        this.mirrorMode = mode;
    }

    public void setLocalPreview(View view) {
        this.localPreview = view;
    }

    public void startCapture() {
        if (capturing) {
            return;
        }
        capturing = true;
        final VideoCapture.VideoCaptureStateListener l = stateListener;
        final boolean hasCamera = Camera.getNumberOfCameras() > 0;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (hasCamera) {
                    l.onFirstCapturedFrame(width, height);
                } else {
                    l.onCameraCaptureError(VideoCapture.ERROR_NO_CAMERA, "no camera");
                }
            }
        });
    }

    public void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        final VideoCapture.VideoCaptureStateListener l = stateListener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onCameraClosed();
                }
            }
        });
    }

    public void switchCamera() {
        facing = facing == 0 ? 1 : 0;
    }

    public void release() {
        stopCapture();
        if (preprocessor != null) {
            preprocessor.releasePreprocessor(channelContext);
        }
    }
}
