/*
 * Runs a FaceUnity renderer over camera preview frames through two byte buffers. exchangeFrame
 * copies each camera frame into inputBuffer and writes outputBuffer back over the frame.
 * processTexture draws from inputBuffer and the texture into outputBuffer, so each frame receives
 * the result made from the frame before it. Until a frame has been exchanged, processTexture
 * returns the texture unchanged. reset, init and release drop both buffers, so the next frame
 * sizes them again.
 */
package com.obdario.beauty;

import android.content.Context;

import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.faceunity.nama.FURenderer;
import com.obdario.common.util.ImageUtils;

import base.android.app.util.CollectionUtils;

public class FaceUnityBeautyProcessor {

    private Context context;
    private FURenderer beautyEngine;

    /**
     * 处理美颜后的图片数据
     */
    private byte[] outputBuffer;
    private byte[] inputBuffer;

    /**
     * Setup runs before the builder is used, and the built engine then gets its levels from
     * ImageUtils.buildBeautyLevelData().
     */
    public FaceUnityBeautyProcessor(Context context) {
        this.context = context;

        FURenderer.setup(context);
        FURenderer.Builder beautyParams = new FURenderer.Builder(context);
        beautyParams.c(1);
        beautyParams.a(1);
        beautyParams.b(CollectionUtils.get(1));
        beautyEngine = beautyParams.build();
        BeautyConfig.setBeautyData(beautyEngine, ImageUtils.buildBeautyLevelData());
    }

    /**
     * Called when the capture surface is created: the engine is set up and the buffers start fresh.
     */
    public void init() {
        FURenderer.setup(context);
        reset();
    }

    public FURenderer getBeautyEngine() {
        return beautyEngine;
    }

    /**
     * Unlike pause(), this also calls k() on the engine and drops both buffers.
     */
    public void release() {
        if (beautyEngine != null) {
            beautyEngine.onSurfaceDestroyed();
            beautyEngine.k();
        }
        inputBuffer = null;
        outputBuffer = null;
    }

    public void pause() {
        if (beautyEngine != null) {
            beautyEngine.onSurfaceDestroyed();
        }
    }

    public void reset() {
        inputBuffer = null;
        outputBuffer = null;
    }

    public int processTexture(int texture, int width, int height) {
        if (beautyEngine != null && inputBuffer != null) {

            if (null == outputBuffer) {
                // It is sized to match inputBuffer, so the drawn output has the camera frame's
                // length.
                outputBuffer = new byte[inputBuffer.length];
            }

            System.nanoTime();
            return beautyEngine.onDrawFrameDualInput(inputBuffer, texture, width, height, outputBuffer, width, height);
        }
        return texture;
    }

    public boolean exchangeFrame(byte[] cameraFrame) {
        // The buffer takes the first frame's length after a reset. Frames must not grow beyond
        // that length until reset() clears the buffer, or the copy below throws.
        if (inputBuffer == null) {
            inputBuffer = new byte[cameraFrame.length];
        }
        /* 将摄像头数据复制到inputBuffer中 */
        System.arraycopy(cameraFrame, 0, inputBuffer, 0, cameraFrame.length);
        /* 当处理后的数据不为空时，替换摄像头数据 */
        if (null != outputBuffer) {
            System.arraycopy(outputBuffer, 0, cameraFrame, 0, Math.min(outputBuffer.length, cameraFrame.length));
        }

        return true;
    }

}
