// Stand-in for WxLikeVideo (unpublished GitHub code): only the members this app calls. A plain recorder/preview on android.hardware.Camera and MediaRecorder.
// Obfuscated names used by the app: a(camera, cameraId) = setCamera, a(listener) = set the PreviewEventListener;
// PreviewEventListener: c() = preview started, onAutoFocusComplete(ok), b() = preview stopped, d() = preview failed.
package sz.itguy.wxlikevideo.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

public class CameraPreviewView extends FrameLayout {

    public interface PreviewEventListener {
        void c();

        void onAutoFocusComplete(boolean success);

        void b();

        void d();
    }

    private final SurfaceView surfaceView;
    private Camera camera;
    private int cameraId;
    private PreviewEventListener listener;
    private boolean surfaceReady;

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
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
                stopPreview();
            }
        });
    }

    public View getRealCameraPreviewView() {
        return surfaceView;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void a(PreviewEventListener listener) {
        this.listener = listener;
    }

    public void a(Camera camera, int cameraId) {
        stopPreview();
        this.camera = camera;
        this.cameraId = cameraId;
        startPreview();
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            if (listener != null) {
                listener.c();
            }
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera c) {
                    if (listener != null) {
                        listener.onAutoFocusComplete(success);
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                listener.d();
            }
        }
    }

    private void stopPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException ignored) {
        }
        if (listener != null) {
            listener.b();
        }
    }
}
