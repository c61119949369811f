package com.rensavio.video.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows a camera's preview at a fixed width-to-height ratio. The preview starts once both the
 * camera and the surface are there; the listener hears when it started and how focusing went.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    public interface PreviewListener {
        void onPreviewStarted();

        void onFocusResult(boolean success);

        void onRecordStarted();

        void onRecordStopped();
    }

    private Camera camera;
    private int cameraId = -1;
    private float viewWHRatio = 0f;
    private boolean surfaceReady;
    private PreviewListener previewListener;

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Width divided by height; the height follows the measured width. 0 keeps the given size.
     */
    public void setViewWHRatio(float ratio) {
        this.viewWHRatio = ratio;
        requestLayout();
    }

    public void setPreviewListener(PreviewListener listener) {
        this.previewListener = listener;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Shows this camera's preview instead of the one before (which the caller has released).
     */
    public void setCamera(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
        if (surfaceReady) {
            startPreview();
        }
    }

    /**
     * Stops the preview and releases the camera.
     */
    public void releaseCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception e) {
            // the preview was not running
        }
        camera.release();
        camera = null;
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            return;
        }
        if (previewListener != null) {
            previewListener.onPreviewStarted();
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    if (previewListener != null) {
                        previewListener.onFocusResult(success);
                    }
                }
            });
        } catch (Exception e) {
            if (previewListener != null) {
                previewListener.onFocusResult(false);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewWHRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / viewWHRatio));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                // the preview was not running
            }
        }
    }
}
