package com.rensavio.im.capture;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.VideoCaptureFrame;

/**
 * Beauty preprocessing of the camera frames with the FaceUnity renderer: each frame (NV21 bytes
 * plus texture) is drawn through the renderer, and the frame handed on carries the renderer's 2D
 * texture. With preprocessing switched off the frame passes unchanged.
 */
public class FaceUnityPreprocessor implements IPreprocessor {
    private final Context appContext;
    private com.faceunity.nama.FURenderer renderer;
    private boolean enabled = true;

    public FaceUnityPreprocessor(Context context) {
        appContext = context.getApplicationContext();
        // FURenderer.Builder(context).build()
        renderer = new com.faceunity.nama.FURenderer.Builder(appContext).build();
    }

    public com.faceunity.nama.FURenderer getRenderer() {
        return renderer;
    }

    @Override
    public void enablePreProcess(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void initPreprocessor() {
        if (renderer == null) {
            renderer = new com.faceunity.nama.FURenderer.Builder(appContext).build();
        }
    }

    @Override
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame videoCaptureFrame, VideoChannel.ChannelContext channelContext) {
        if (!enabled || renderer == null) {
            return videoCaptureFrame;
        }
        VideoCaptureFrame newCaptureFrame = new VideoCaptureFrame(videoCaptureFrame);
        int width = newCaptureFrame.format.getWidth();
        int height = newCaptureFrame.format.getHeight();
        // FURenderer.onDrawFrame(image, texture, width, height) gives the processed texture.
        newCaptureFrame.textureId = renderer.onDrawFrameDualInput(newCaptureFrame.image, newCaptureFrame.textureId, width, height);
        newCaptureFrame.format.setTexFormat(GLES20.GL_TEXTURE_2D);
        Matrix.setIdentityM(newCaptureFrame.textureTransform, 0);
        return newCaptureFrame;
    }

    @Override
    public void releasePreprocessor(VideoChannel.ChannelContext channelContext) {
        if (renderer != null) {
            // FURenderer.release()
            renderer.onSurfaceDestroyed();
            renderer = null;
        }
    }
}
