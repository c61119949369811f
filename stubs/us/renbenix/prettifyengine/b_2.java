/*
 * Stand-in for the beauty SDK's main engine class, which the app reaches under its obfuscated name
 * us.renbenix.prettifyengine.b_2 (the SDK is not published). A plain renderer built on the
 * PrettifyEngineCore stand-in: settings are kept and frames pass through unchanged.
 * Obfuscated names: a(CameraInfo) = setCameraInfo, a() = output texture id, c() = output buffer,
 * d() = reset, e() = start, f() = pause, b(String) = model path, a(key, mirrored[, data]) = init,
 * b(w, h) = input size, a/b(PG_Orientation) = input/output orientation, a(PG_PixelFormat) =
 * output format, a(r, g, b) = skin color, b(int) = soften strength, a(PG_SoftenAlgorithm) = soften
 * algorithm, a(boolean) = display mirrored, b(boolean) = big-eye/slim-face shaping on,
 * a(int, int) = face shaping levels, a(String) = color filter, a(int) = filter strength,
 * a(tex, w, h[, is2D]) = input texture, a(byte[]) = input frame, b() = run,
 * a(String, int) = input JPEG file, a(Bitmap) = output into the bitmap.
 */
package us.renbenix.prettifyengine;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.assist.PrettifyEngineCore;
import us.renbenix.prettifyengine.entity.CameraInfo;

public class b_2 {

    private final PrettifyEngineCore core = new PrettifyEngineCore();
    private String modelPath;

    public b_2(Context context, boolean useGLContext) {
        core.initRenderManager(context);
    }

    public void a(CameraInfo cameraInfo) {
        core.setCameraInfo(cameraInfo);
    }

    public int a() {
        return core.getOutputTextureID();
    }

    public ByteBuffer c() {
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

    public boolean a(String key, boolean mirrored, byte[] modelData) {
        return core.initialiseEngine(key, mirrored, modelData);
    }

    public boolean a(String key, boolean mirrored) {
        return core.initialiseEngine(key, mirrored, null);
    }

    public boolean b(int width, int height) {
        return core.setSizeForAdjustInput(width, height);
    }

    public boolean a(PGSkinPrettifyEngine.PG_Orientation orientation) {
        return core.setOrientForAdjustInput(orientation);
    }

    public boolean b(PGSkinPrettifyEngine.PG_Orientation orientation) {
        return core.setOutputOrientation(orientation);
    }

    public boolean a(PGSkinPrettifyEngine.PG_PixelFormat format) {
        return core.setOutputFormat(format);
    }

    public boolean a(float red, float green, float blue) {
        return core.setSkinColor(red, green, blue);
    }

    public boolean b(int strength) {
        return core.setSkinSoftenStrength(strength);
    }

    public boolean a(PGSkinPrettifyEngine.PG_SoftenAlgorithm algorithm) {
        return core.setSkinSoftenAlgorithm(algorithm);
    }

    public boolean a(boolean mirrored) {
        return core.setDisplayMirroredEnable(mirrored);
    }

    public void b(boolean shaping) {
        core.setUseBigEyeSlimFace(shaping);
    }

    public void a(int bigEye, int slimFace) {
        core.setFaceShapingParam(bigEye, slimFace);
    }

    public boolean a(String colorFilterName) {
        return core.setColorFilterByName(colorFilterName);
    }

    public boolean a(int strength) {
        return core.setColorFilterStrength(strength);
    }

    public boolean a(int texture, int width, int height) {
        return core.setInputFrameByTexture(texture, width, height);
    }

    public boolean a(int texture, int width, int height, int is2D) {
        return core.setInputFrameByTexture(texture, width, height);
    }

    public boolean a(byte[] frame) {
        return core.setInputFrame(frame);
    }

    public void b() {
        core.runEngine();
    }

    public boolean a(String jpegPath, int quality) {
        return core.setInputImageByJpegPath(jpegPath, quality);
    }

    public boolean a(Bitmap target) {
        return core.getOutputToBitmap(target);
    }
}
