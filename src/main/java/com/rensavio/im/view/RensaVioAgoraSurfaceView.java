/*
 * A SurfaceView that acts as a video sink. It implements IVideoSink and forwards lifecycle calls,
 * buffer and pixel formats, mirroring and the layout aspect ratio to a BaseVideoRenderer that is
 * bound to this view. The consume*Frame methods only log and draw nothing. The one-argument
 * constructor also makes sure a test.mp4 file exists under AppConstants.DYNAMIC_VIDEO_DIR and
 * opens an output stream on it. The surface callbacks do nothing except log size changes.
 */
package com.rensavio.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.text.CommonUtils;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.network.FileUtils;
import com.rensavio.im.service.VideoDataCallback;
import com.rensavio.obdario.commonlibrary.config.AppConstants;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.gl.RendererCommon;
import io.agora.rtc.mediaio.BaseVideoRenderer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.utils.ThreadUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class RensaVioAgoraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, IVideoSink {
    /**
     * onInitialize uses the three-argument renderer init only when this and glDrawer are both
     * non-null; otherwise it initializes with eglContext alone.
     */
    private int[] textureIds;
    private RendererCommon.GlDrawer glDrawer;
    private EglBase.Context eglContext;

    private final BaseVideoRenderer renderer;
    private boolean local;
    private static final String TAG = RensaVioAgoraSurfaceView.class.getSimpleName();

    public RensaVioAgoraSurfaceView(Context context) {
        super(context);
        this.renderer = new BaseVideoRenderer(TAG);
        // Binds the renderer to this view. The attribute constructor does the same, so both
        // creation paths get a working renderer.
        this.renderer.setRenderView(this, this);
        File df;

        // videoPath is already set here, because field initializers run after super() and before
        // this body. The file is created only when it is missing; an IOException is printed and
        // construction goes on.
        if (!FileUtils.exists(videoPath)) {
            df = new File(videoPath);
            try {
                df.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // FileOutputStream on a path truncates any existing file to zero length. The stream is
            // held only in this local.
            FileOutputStream bytesOut = new FileOutputStream(videoPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    public VideoDataCallback getVideoDataCallback() {
        return null;
    }

    public void setVideoDataCallback(VideoDataCallback dataCallback) {
    }

    /**
     * Built by joining the video directory and "/test.mp4". Only the one-argument constructor uses
     * it.
     */
    String videoPath = CommonUtils.appendTwo(new StringBuilder(), AppConstants.DYNAMIC_VIDEO_DIR, "/test.mp4");


    public void consumeTextureFrame(int i, int i1, int i2, int i3, int i4, long l, float[] floats) {
        Logger.debugWithTag(TAG, "consumeTextureFrame");
    }


    public void consumeByteBufferFrame(ByteBuffer byteBuffer, int format, int i1, int i2, int i3, long l) {
        CommonUtils.logInfoInt("consumeByteBufferFrame,format:", format, TAG);
    }

    public void consumeByteArrayFrame(byte[] bytes, int format, int i1, int i2, int i3, long l) {
        CommonUtils.logInfoInt("consumeByteArrayFrame,format:", format, TAG);
    }

    public RensaVioAgoraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.renderer = new BaseVideoRenderer(TAG);
        this.renderer.setRenderView(this, this);
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean onInitialize() {
        if (this.textureIds != null && this.glDrawer != null) {
            this.renderer.init(this.eglContext, this.textureIds, this.glDrawer);
        } else {
            this.renderer.init(this.eglContext);
        }
        return true;
    }

    public void onStop() {
        this.renderer.stop();
    }

    public void onDispose() {
        this.renderer.release();
    }

    public int getBufferType() {
        int bufferType = this.renderer.getBufferType();
        // The renderer reports -1 while no buffer type has been set. That case becomes an
        // IllegalArgumentException, so setBufferType must come before this is read.
        if (bufferType == -1) {
            throw new IllegalArgumentException("Buffer type is not set");
        } else {
            return bufferType;
        }
    }

    public int getPixelFormat() {
        int pixelFormat = this.renderer.getPixelFormat();
        // As with the buffer type, -1 means setPixelFormat was never called.
        if (pixelFormat == -1) {
            throw new IllegalArgumentException("Pixel format is not set");
        } else {
            return pixelFormat;
        }
    }

    public boolean onStart() {
        return this.renderer.start();
    }

    public void setBufferType(MediaIO.BufferType type) {
        this.renderer.setBufferType(type);
    }

    public void setPixelFormat(MediaIO.PixelFormat format) {
        this.renderer.setPixelFormat(format);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // This must run on the main thread. The ratio is width over height: bounds of 1080 by 1920
        // give 0.5625. A zero height divides as float, giving Infinity, or NaN when the width is
        // zero too.
        ThreadUtils.checkIsOnMainThread();
        this.renderer.getEglRender().setLayoutAspectRatio((float) (right - left) / (float) (bottom - top));
    }

    public void setMirror(boolean mirror) {
        this.renderer.getEglRender().setMirror(mirror);
    }

    public long getEGLContextHandle() {
        return this.renderer.getEGLContextHandle();
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Log.i(TAG, CommonUtils.newBuilderMixed("surfaceChanged: format: ", i , " size: ", i1 ,"x").append(i2).toString());
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
