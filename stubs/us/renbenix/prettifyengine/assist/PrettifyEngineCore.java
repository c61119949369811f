/*
 * Stand-in for the beauty SDK's render core (us.renbenix.prettifyengine.assist.PrettifyEngineCore;
 * the SDK and its GL renderer are not published). A plain renderer: settings are kept, input
 * frames, textures and images pass through unchanged to the outputs, and no GL work is done.
 */
package us.renbenix.prettifyengine.assist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.entity.CameraInfo;

public class PrettifyEngineCore extends PGSkinPrettifyEngine {

    private int outputWidth;
    private int outputHeight;
    private int screenAngle;
    private boolean screenMirrored;
    private int cameraAngle;
    private boolean cameraMirrored;
    private boolean bigEyeSlimFace;
    private boolean sticker2DWH;
    private int contrastStrength;
    private int watermarkStrength;
    private String watermarkPath;
    private Bitmap watermarkBitmap;
    private float[] displayMatrix;
    private Surface codecSurface;
    private SurfaceHolder surfaceHolder;

    public void initRenderManager(Context context) {
        init(context);
    }

    public void prepare() {
        startEngine();
    }

    public boolean initialiseEngine(String key, boolean mirrored, byte[] modelData) {
        return initEngine(key, mirrored, modelData);
    }

    public void onScreenOriChanged(int angle, boolean mirrored) {
        screenAngle = angle;
        screenMirrored = mirrored;
    }

    public void onCameraOriChanged(int angle, boolean mirrored) {
        cameraAngle = angle;
        cameraMirrored = mirrored;
    }

    public boolean setSizeForAdjustInput(int w, int h) {
        outputWidth = w;
        outputHeight = h;
        return setInputSize(w, h);
    }

    public boolean setOrientForAdjustInput(PGSkinPrettifyEngine.PG_Orientation orientation) {
        return setInputOrientation(orientation);
    }

    public boolean setWatermarkByPath(String path, PGSkinPrettifyEngine.PG_BlendMode mode) {
        watermarkPath = path;
        return path != null;
    }

    public boolean setWatermarkByBitmap(Bitmap bitmap, PGSkinPrettifyEngine.PG_BlendMode mode) {
        watermarkBitmap = bitmap;
        return bitmap != null;
    }

    public boolean setParamForAdjustWatermark(float scale, float alpha, float offsetX, float offsetY, float rotation, float size) {
        return true;
    }

    public boolean setWatermarkStrength(int strength) {
        watermarkStrength = strength;
        return true;
    }

    public boolean setInputFrameByNV21(byte[] data, int width, int height) {
        setInputSize(width, height);
        return setInputFrame(data);
    }

    public boolean setInputFrameByYV12(byte[] data, int width, int height) {
        setInputSize(width, height);
        return setInputFrame(data);
    }

    public boolean setInputFrameByI420(byte[] data, int width, int height) {
        setInputSize(width, height);
        return setInputFrame(data);
    }

    /** Runs the (pass-through) rendering of the current input. */
    public void runEngine() {
    }

    public boolean getOutputToScreen(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        return true;
    }

    public boolean setMatrixForAdjustDisplay(float[] matrix) {
        displayMatrix = matrix;
        return true;
    }

    public ByteBuffer skinSoftenGetResult() {
        return getOutputBuffer();
    }

    public ByteBuffer skinSoftenGetResultByEGLImage() {
        return getOutputBuffer();
    }

    public int getActualOutputWidth() {
        return outputWidth > 0 ? outputWidth : inputWidth;
    }

    public int getActualOutputHeight() {
        return outputHeight > 0 ? outputHeight : inputHeight;
    }

    public boolean setInputImageByPngPath(String path) {
        inputBitmap = BitmapFactory.decodeFile(path);
        return inputBitmap != null;
    }

    public boolean setInputImageByBitmap(Bitmap bitmap) {
        return setInputBitmap(bitmap);
    }

    public boolean setInputImageByJpegBuffer(byte[] jpeg, int quality) {
        inputBitmap = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        return inputBitmap != null;
    }

    public boolean getOutputToJpegPath(String path, int quality) {
        return writeOutput(path, Bitmap.CompressFormat.JPEG, quality);
    }

    public boolean getOutputToPngPath(String path, boolean alpha) {
        return writeOutput(path, Bitmap.CompressFormat.PNG, 100);
    }

    /** Draws the current output image (the input image, unchanged) into the given bitmap. */
    public boolean getOutputToBitmap(Bitmap target) {
        if (inputBitmap == null || target == null || !target.isMutable()) {
            return false;
        }
        new android.graphics.Canvas(target).drawBitmap(inputBitmap, 0, 0, null);
        return true;
    }

    private boolean writeOutput(String path, Bitmap.CompressFormat format, int quality) {
        if (inputBitmap == null || path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return inputBitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean setAdjustContrastStrength(int strength) {
        contrastStrength = strength;
        return true;
    }

    public boolean setFacialPointsForShaping(PointF center, ArrayList<PointF> eyes, ArrayList<PointF> nose, ArrayList<PointF> mouth) {
        return center != null;
    }

    public void setUseBigEyeSlimFace(boolean use) {
        bigEyeSlimFace = use;
    }

    public void switch2DStickerWH(boolean on) {
        sticker2DWH = on;
    }

    public void initContextManager() {
    }

    public void initGLContext(int version) {
    }

    public void releaseContext() {
    }

    public void addSurface(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    public void presentSurface() {
    }

    public void addCodecSurface(Surface surface) {
        codecSurface = surface;
    }

    public void activateCodecGLContext() {
    }

    public void presentCodecSurface() {
    }

    public void releaseSurface() {
        surfaceHolder = null;
        codecSurface = null;
    }

    public void activateOurGLContext() {
    }

    public void deactivateOurGLContext() {
    }

    /** A texture name for external input; the stand-in hands out the last input texture. */
    public int createGLExtTexture() {
        return inputTexture;
    }

    public void deleteGLExtTexture(int texture) {
        if (inputTexture == texture) {
            inputTexture = 0;
        }
    }

    public EGLContext getEGLContext() {
        return EGL14.EGL_NO_CONTEXT;
    }
}
