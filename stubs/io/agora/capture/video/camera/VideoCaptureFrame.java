// Stand-in for the Agora capture module (sample code from Agora's demos, not published): only the members this app calls. A plain device stand-in: no camera is opened; the state callbacks fire as the module's do.
package io.agora.capture.video.camera;

import android.graphics.SurfaceTexture;

/** One captured frame: its format, texture, transform, NV21 bytes, rotation and time. */
public class VideoCaptureFrame {
    public VideoCaptureFormat format;
    public SurfaceTexture surfaceTexture;
    public int textureId;
    public float[] textureTransform;
    public byte[] image;
    public int rotation;
    public long timestamp;
    public boolean mirrored;

    public VideoCaptureFrame(VideoCaptureFormat format, SurfaceTexture surfaceTexture, int textureId, byte[] image,
                             float[] textureTransform, long timestamp, int rotation, boolean mirrored) {
        this.format = format;
        this.surfaceTexture = surfaceTexture;
        this.textureId = textureId;
        this.image = image;
        this.textureTransform = textureTransform;
        this.timestamp = timestamp;
        this.rotation = rotation;
        this.mirrored = mirrored;
    }

    public VideoCaptureFrame(VideoCaptureFrame frame) {
        this(frame.format.copy(), frame.surfaceTexture, frame.textureId, frame.image,
                frame.textureTransform == null ? new float[16] : frame.textureTransform.clone(),
                frame.timestamp, frame.rotation, frame.mirrored);
    }
}
