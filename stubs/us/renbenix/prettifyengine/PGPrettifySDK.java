/*
 * Stand-in for the beauty SDK's main engine class us.renbenix.prettifyengine.PGPrettifySDK (the SDK
 * is not published). A plain renderer built on the PrettifyEngineCore stand-in: settings are kept
 * and frames pass through unchanged. Obfuscated names the app still calls: d() = reset,
 * e() = start, f() = pause, b(String) = model path.
 */
package us.renbenix.prettifyengine;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.assist.PrettifyEngineCore;
import us.renbenix.prettifyengine.entity.CameraInfo;

public class PGPrettifySDK {

    private final PrettifyEngineCore core = new PrettifyEngineCore();
    private String modelPath;

    public PGPrettifySDK(Context context, boolean useGLContext) {
        core.initRenderManager(context);
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        core.setCameraInfo(cameraInfo);
    }

    public int GetOutputTextureID() {
        return core.getOutputTextureID();
    }

    public ByteBuffer SkinSoftenGetResult() {
        return core.skinSoftenGetResult();
    }

    public void d() {
        core.release();
    }

    public void e() {
        core.prepare();
    }

    public void f() {
        core.pauseEngine();
    }

    public void b(String path) {
        modelPath = path;
    }

    public boolean InitialiseEngine(String key, boolean mirrored, byte[] modelData) {
        return core.initialiseEngine(key, mirrored, modelData);
    }

    public boolean InitialiseEngine(String key, boolean mirrored) {
        return core.initialiseEngine(key, mirrored, null);
    }

    public boolean SetSizeForAdjustInput(int width, int height) {
        return core.setSizeForAdjustInput(width, height);
    }

    public boolean SetOrientForAdjustInput(PGSkinPrettifyEngine.PG_Orientation orientation) {
        return core.setOrientForAdjustInput(orientation);
    }

    public boolean SetOutputOrientation(PGSkinPrettifyEngine.PG_Orientation orientation) {
        return core.setOutputOrientation(orientation);
    }

    public boolean SetOutputFormat(PGSkinPrettifyEngine.PG_PixelFormat format) {
        return core.setOutputFormat(format);
    }

    public boolean SetSkinColor(float red, float green, float blue) {
        return core.setSkinColor(red, green, blue);
    }

    public boolean SetSkinSoftenStrength(int strength) {
        return core.setSkinSoftenStrength(strength);
    }

    public boolean SetSkinSoftenAlgorithm(PGSkinPrettifyEngine.PG_SoftenAlgorithm algorithm) {
        return core.setSkinSoftenAlgorithm(algorithm);
    }

    public boolean Switch2DStickerWH(boolean mirrored) {
        return core.setDisplayMirroredEnable(mirrored);
    }

    public void setUseBigEyeSlimFace(boolean shaping) {
        core.setUseBigEyeSlimFace(shaping);
    }

    public void SetFaceShapingParam(int bigEye, int slimFace) {
        core.setFaceShapingParam(bigEye, slimFace);
    }

    public boolean SetColorFilterByName(String colorFilterName) {
        return core.setColorFilterByName(colorFilterName);
    }

    public boolean SetColorFilterStrength(int strength) {
        return core.setColorFilterStrength(strength);
    }

    public boolean SetInputFrameByTexture(int texture, int width, int height) {
        return core.setInputFrameByTexture(texture, width, height);
    }

    public boolean SetInputFrameByTexture(int texture, int width, int height, int is2D) {
        return core.setInputFrameByTexture(texture, width, height);
    }

    public boolean renderSticker(byte[] frame) {
        return core.setInputFrame(frame);
    }

    public void RunEngine() {
        core.runEngine();
    }

    public boolean SetInputImageByJpegPath(String jpegPath, int quality) {
        return core.setInputImageByJpegPath(jpegPath, quality);
    }

    public boolean GetOutputToBitmap(Bitmap target) {
        return core.getOutputToBitmap(target);
    }
}
