/*
 * Applies skin smoothing, whitening, face shaping and sticker rendering to captured camera frames
 * through a prettify engine, acting as a video channel preprocessor. initPreprocessor must run
 * first: it creates the engine, reads optional face-model data from a file path stored in
 * preferences, and initialises the engine with a license string from preferences.
 * onPreProcessFrame then sets size and orientation once, pushes any pending beauty parameters,
 * renders the frame's texture and returns a new frame carrying the engine's 2D output texture. The
 * enabled flag bypasses all engine work, and releasePreprocessor is the last engine call.
 */
package com.rensavio.im.preprocess;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.VideoCaptureFrame;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.PGPrettifySDK;
import us.renbenix.prettifyengine.entity.CameraInfo;

public class Camera360Preprocessor implements IPreprocessor {
    // 美颜参数
    private float smoothLevel = 0.6f;
    private float whitenLevel = 0.5f;
    private float ruddyLevel = 0.6f;
    private int sharpenLevel = 70;
    private PGSkinPrettifyEngine.PG_SoftenAlgorithm softenAlgorithm =
            PGSkinPrettifyEngine.PG_SoftenAlgorithm.PG_SoftenAlgorithmContrast;
    private int bigEyeLevel = 50;
    private int thinFaceLevel = 50;

    // 美颜引擎
    private PGPrettifySDK engine;
    private Context appContext;
    private boolean enabled;

    /**
     * Volatile so that a write from another thread is seen by the frame thread; starting true
     * makes the first processed frame configure the engine.
     */
    private volatile boolean needsOrientationSetup = true;
    /**
     * These start true and nothing in this class sets them true again, so each parameter group is
     * pushed to the engine on the first processed frame only.
     */
    private boolean needsSmoothParams = true;
    private boolean needsSharpenParam = true;
    private boolean needsSoftenParam = true;
    private boolean needsFaceParams = true;
    /**
     * Placeholder with no size; only its isFront value is read, so the first setup takes the
     * front-camera branch.
     */
    private volatile CameraInfo lastCameraInfo = new CameraInfo(-1, -1, 0, 0, true);

    public Camera360Preprocessor(Context context) {
        appContext = context.getApplicationContext();
        // 初始化参数
        enabled = true;
    }

    @Override
    public void enablePreProcess(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void initPreprocessor() {
        Log.i("Camera360Preprocessor","initPreprocessor");
        engine = new PGPrettifySDK(appContext,false);
        byte[] faceppDataBuf = null;
        // If no file exists at this path, faceppDataBuf stays null and null is what reaches
        // engine.InitialiseEngine at initialisation.
        String facePath = PreferenceHelper.getInstance().getGlobalString("c360_facepp_filepath_20180109","");
        File faceppDataFile = new File(facePath);
        if (faceppDataFile.exists()) {
            ByteArrayOutputStream bos = null;
            try {
                // The file length is cast to int for the initial capacity; if constructing the
                // stream throws, bos stays null and the data is skipped.
                bos = new ByteArrayOutputStream((int) faceppDataFile.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bos != null) {
                BufferedInputStream in = null;
                try {
                    in = new BufferedInputStream(new FileInputStream(faceppDataFile));
                    // Reads the file in 3 KB chunks until read returns -1.
                    int bufSize = 3 * 1024;
                    byte[] buffer = new byte[bufSize];
                    int len;
                    while (-1 != (len = in.read(buffer, 0, bufSize))) {
                        bos.write(buffer, 0, len);
                    }
                    faceppDataBuf = bos.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String license = PreferenceHelper.getInstance().getGlobalString("C360_SDK_KEY","YOUR_C360_SDK_KEY");
        // The result is only logged, so frames are still processed after a failed initialisation.
        if (engine.InitialiseEngine(license,false, faceppDataBuf)) {
            Log.i("Camera360Preprocessor", "Camera360 prettify initialize success");
        } else {
            Log.e("Camera360Preprocessor", "Camera360 prettify initialize error");
        }
    }

    @Override
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame videoCaptureFrame, VideoChannel.ChannelContext channelContext) {
        // 如果开关关闭，那么我们直接返回原数据
        if(!enabled) {
            // A disabled processor leaves the engine untouched, and any pending parameter flags
            // stay set until a frame is processed while enabled.
            return videoCaptureFrame;
        }
        // 首帧时根据帧尺寸和旋转角度配置引擎
        if (needsOrientationSetup) {
            int width = videoCaptureFrame.format.getWidth();
            int height = videoCaptureFrame.format.getHeight();
            int cameraOrientation = videoCaptureFrame.rotation;
            // The facing flag is carried over from the previous camera info rather than taken from
            // the frame.
            CameraInfo cameraInfo = new CameraInfo(width, height, 0, cameraOrientation, lastCameraInfo.isFront);
            engine.setCameraInfo(cameraInfo);
            lastCameraInfo = cameraInfo;

            // For 90 or 270 degree rotation the input size is swapped, e.g. a 640x480 frame with
            // rotation 90 gives SetSizeForAdjustInput(480, 640).
            if (cameraInfo.cameraOri == 0 || cameraInfo.cameraOri == 180) {
                engine.SetSizeForAdjustInput(width, height);
            } else {
                engine.SetSizeForAdjustInput(height, width);
            }
            if (cameraInfo.isFront) {
                engine.SetOrientForAdjustInput(PGSkinPrettifyEngine.PG_Orientation.PG_OrientationRightRotate90);
            } else {
                engine.SetOrientForAdjustInput(PGSkinPrettifyEngine.PG_Orientation.PG_OrientationRightRotate270Mirrored);
            }
            engine.SetOutputOrientation(PGSkinPrettifyEngine.PG_Orientation.PG_OrientationFlipped);
            engine.SetOutputFormat(PGSkinPrettifyEngine.PG_PixelFormat.PG_Pixel_NV21);
            engine.Switch2DStickerWH(true);
            engine.setUseBigEyeSlimFace(true);
            needsOrientationSetup = false;
        }

        // Width and height are read from the new frame, which also receives the output texture id
        // and format.
        VideoCaptureFrame newCaptureFrame = new VideoCaptureFrame(videoCaptureFrame);
        int width = newCaptureFrame.format.getWidth();
        int height = newCaptureFrame.format.getHeight();

        // 如果有美颜参数，则更新美颜参数
        if (needsSmoothParams) {
            engine.SetSkinColor(smoothLevel, whitenLevel, ruddyLevel);
            needsSmoothParams = false;
        }
        if (needsSharpenParam) {
            engine.SetSkinSoftenStrength(sharpenLevel);
            needsSharpenParam = false;
        }
        if (needsFaceParams) {
            engine.SetFaceShapingParam(bigEyeLevel, thinFaceLevel);
            needsFaceParams = false;
        }
        if (needsSoftenParam) {
            engine.SetSkinSoftenAlgorithm(softenAlgorithm);
            needsSoftenParam = false;
        }
        // The last argument is 1 for a GL_TEXTURE_2D input and 0 for any other texture target.
        engine.SetInputFrameByTexture(
                newCaptureFrame.textureId,
                width,
                height,
                newCaptureFrame.format.getTexFormat() != GLES20.GL_TEXTURE_2D ? 0 : 1);
        // Order matters here: input is set, the sticker is drawn, the engine runs, and only then
        // is the output texture id read.
        engine.renderSticker(newCaptureFrame.image);
        engine.RunEngine();
        newCaptureFrame.textureId = engine.GetOutputTextureID();
        // The returned frame is marked as a 2D texture whatever the input target was.
        newCaptureFrame.format.setTexFormat(GLES20.GL_TEXTURE_2D);

        // 因为我们美颜后输出的纹理都为2D纹理，因此变换矩阵也为原始矩阵
        Matrix.setIdentityM(newCaptureFrame.textureTransform, 0);

        return newCaptureFrame;
    }
    @Override
    public void releasePreprocessor(VideoChannel.ChannelContext channelContext) {
        // The channel context argument is not used; the engine created in initPreprocessor is
        // assumed to exist.
        engine.d();
    }
}
