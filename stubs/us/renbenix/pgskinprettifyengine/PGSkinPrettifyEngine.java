/*
 * Stand-in for the beauty SDK's engine (us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine; the
 * SDK and its native renderer are not published). A plain renderer: it keeps the settings it is
 * given and passes frames through unchanged (the output is the input frame or texture).
 */
package us.renbenix.pgskinprettifyengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

import us.renbenix.prettifyengine.entity.CameraInfo;

public class PGSkinPrettifyEngine {

    public enum PG_Orientation {
        PG_OrientationNormal, PG_OrientationRightRotate90, PG_OrientationRightRotate180, PG_OrientationRightRotate270,
        PG_OrientationFlipped, PG_OrientationFlippedMirrored, PG_OrientationRightRotate90Mirrored,
        PG_OrientationRightRotate270Mirrored
    }

    public enum PG_PixelFormat {
        PG_Pixel_RGBA, PG_Pixel_BGRA, PG_Pixel_NV21, PG_Pixel_YV12, PG_Pixel_I420
    }

    public enum PG_SoftenAlgorithm {
        PG_SoftenAlgorithmContrast, PG_SoftenAlgorithmSkinColor
    }

    public enum PG_BlendMode {
        PG_BlendNormal, PG_BlendMultiply, PG_BlendScreen
    }

    protected Context context;
    protected boolean started;
    protected CameraInfo cameraInfo;
    protected int inputWidth;
    protected int inputHeight;
    protected PG_Orientation inputOrientation = PG_Orientation.PG_OrientationNormal;
    protected PG_Orientation outputOrientation = PG_Orientation.PG_OrientationNormal;
    protected PG_PixelFormat outputFormat = PG_PixelFormat.PG_Pixel_RGBA;
    protected PG_SoftenAlgorithm softenAlgorithm = PG_SoftenAlgorithm.PG_SoftenAlgorithmContrast;
    protected int softenStrength;
    protected float skinRed;
    protected float skinGreen;
    protected float skinBlue;
    protected String colorFilterName = "";
    protected int colorFilterStrength;
    protected boolean displayMirrored;
    protected boolean notUseOrientation;
    protected String stickerPath;
    protected int faceShapingMode;
    protected int faceShapingLevel;
    protected int inputTexture;
    protected Bitmap inputBitmap;
    protected ByteBuffer outputBuffer;

    public void init(Context context) {
        this.context = context;
    }

    public boolean initEngine(String key, boolean mirrored, byte[] modelData) {
        displayMirrored = mirrored;
        return key != null;
    }

    public void startEngine() {
        started = true;
    }

    public void pauseEngine() {
        started = false;
    }

    public void release() {
        started = false;
        inputBitmap = null;
        outputBuffer = null;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setNotUseOrientation(boolean notUseOrientation) {
        this.notUseOrientation = notUseOrientation;
    }

    public boolean setInputImageByJpegPath(String path, int quality) {
        inputBitmap = BitmapFactory.decodeFile(path);
        return inputBitmap != null;
    }

    public boolean setInputBitmap(Bitmap bitmap) {
        inputBitmap = bitmap;
        return bitmap != null;
    }

    public boolean setInputSize(int w, int h) {
        inputWidth = w;
        inputHeight = h;
        return w > 0 && h > 0;
    }

    public boolean setInputOrientation(PG_Orientation orientation) {
        inputOrientation = orientation;
        return true;
    }

    public boolean setOutputOrientation(PG_Orientation orientation) {
        outputOrientation = orientation;
        return true;
    }

    public boolean setInputFrameByTexture(int texId, int width, int height) {
        inputTexture = texId;
        return texId > 0;
    }

    public boolean setInputFrameByTexture(int texId, int width, int height, int stride) {
        inputTexture = texId;
        return texId > 0;
    }

    public boolean setInputTexture(int texId, int width, int height, int stride) {
        inputTexture = texId;
        return texId > 0;
    }

    /** The frame bytes pass through as the output. */
    public boolean setInputFrame(byte[] data) {
        outputBuffer = data == null ? null : ByteBuffer.wrap(data);
        return data != null;
    }

    public boolean setColorFilterByName(String name) {
        colorFilterName = name == null ? "" : name;
        return true;
    }

    public boolean setColorFilterStrength(int strength) {
        colorFilterStrength = strength;
        return true;
    }

    public boolean setOutputFormat(PG_PixelFormat format) {
        outputFormat = format;
        return true;
    }

    public boolean setSkinSoftenStrength(int strength) {
        softenStrength = strength;
        return true;
    }

    public boolean setSkinSoftenAlgorithm(PG_SoftenAlgorithm algorithm) {
        softenAlgorithm = algorithm;
        return true;
    }

    public boolean setSkinColor(float red, float green, float blue) {
        skinRed = red;
        skinGreen = green;
        skinBlue = blue;
        return true;
    }

    public boolean setDisplayMirroredEnable(boolean enable) {
        displayMirrored = enable;
        return true;
    }

    public ByteBuffer getOutputBuffer() {
        return outputBuffer;
    }

    public int getOutputSize() {
        return outputBuffer == null ? 0 : outputBuffer.capacity();
    }

    /** The output texture: the input texture, unchanged. */
    public int getOutputTextureID() {
        return inputTexture;
    }

    public void setSticker(String path) {
        stickerPath = path;
    }

    public void removeSticker() {
        stickerPath = null;
    }

    public void renderSticker(byte[] data) {
        setInputFrame(data);
    }

    public void setFaceShapingParam(int mode, int level) {
        faceShapingMode = mode;
        faceShapingLevel = level;
    }
}
