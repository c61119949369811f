/*
 * Puts the PrettifyEngine interface on top of the engine object that EngineHolder hands out. The
 * constructor creates the holder and initialises its instance with a context. Each interface
 * method then forwards to the EngineHolder method of the same meaning and returns its result.
 * release ends the lifecycle by releasing the instance and then destroying the holder. Because
 * every method looks the instance up again, this adapter caches nothing itself. The state lives
 * wherever the holder keeps it.
 */
package us.renbenix.prettifyengine;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.entity.CameraInfo;
import us.renbenix.prettifyengine.api.PrettifyEngine;

/**
 * Holds no fields. Every call goes through EngineHolder.getInstance() at call time, so it reaches
 * whatever instance the holder returns at that moment.
 */
public class PrettifyEngineAdapter implements PrettifyEngine {

    @Override
    public boolean setInputImageByJpegPath(String path, int quality) {

        // The second argument is passed through unchanged. Any range check on it happens in the
        // engine, not here.
        return EngineHolder.getInstance().setInputImageByJpegPath(path, quality);
    }

    @Override
    public boolean setInputBitmap(Bitmap in_img) {

        return EngineHolder.getInstance().setInputBitmap(in_img);
    }

    @Override
    public void setNotUseOrientation(boolean notUseOrientationFlag) {
        EngineHolder.getInstance().setNotUseOrientation(notUseOrientationFlag);
    }

    @Override
    public void setCameraInfo(CameraInfo cameraInfo) {
        EngineHolder.getInstance().setCameraInfo(cameraInfo);
    }

    @Override
    public boolean initEngine(String modelPath, boolean bMirroredFrame) {
        // Passes null as the third argument. initEngineWithData reaches the same initEngine with
        // its own byte array instead.
        return  EngineHolder.getInstance().initEngine(modelPath, bMirroredFrame, null);
    }

    @Override
    public void startEngine() {
        EngineHolder.getInstance().startEngine();
    }

    @Override
    public boolean setInputSize(int w, int h) {
        return EngineHolder.getInstance().setInputSize(w, h);
    }

    @Override
    public boolean setInputOrientation(PGSkinPrettifyEngine.PG_Orientation inputOrientation) {
        return EngineHolder.getInstance().setInputOrientation(inputOrientation);
    }

    @Override
    public boolean setInputFrameByTexture3(int boundTexID, int texWidth, int texHeight) {
        // The interface's setInputFrameByTexture3 goes to the holder's three-argument
        // setInputFrameByTexture. setInputTexture keeps its four-argument form with the stride.
        return EngineHolder.getInstance().setInputFrameByTexture(boundTexID, texWidth, texHeight);
    }

    @Override
    public boolean setInputTexture(int texID, int texWidth, int texHeight, int texStride) {
        return EngineHolder.getInstance().setInputTexture(texID, texWidth, texHeight, texStride);
    }

    @Override
    public boolean setOutputOrientation(PGSkinPrettifyEngine.PG_Orientation outputOrientation) {
        return EngineHolder.getInstance().setOutputOrientation(outputOrientation);
    }

    @Override
    public boolean setColorFilterByName(String colorFilterName) {
        return EngineHolder.getInstance().setColorFilterByName(colorFilterName);
    }

    @Override
    public boolean setColorFilterStrength(int colorFilterStrength) {
        return EngineHolder.getInstance().setColorFilterStrength(colorFilterStrength);
    }

    @Override
    public boolean setOutputFormat(PGSkinPrettifyEngine.PG_PixelFormat outputFormat) {
        return EngineHolder.getInstance().setOutputFormat(outputFormat);
    }

    @Override
    public boolean setSkinSoftenStrength(int softenStrength) {
        return EngineHolder.getInstance().setSkinSoftenStrength(softenStrength);
    }

    @Override
    public boolean setSkinSoftenAlgorithm(PGSkinPrettifyEngine.PG_SoftenAlgorithm softenAlg) {
        return EngineHolder.getInstance().setSkinSoftenAlgorithm(softenAlg);
    }

    @Override
    public boolean setSkinColor(float red, float green, float blue) {
        return EngineHolder.getInstance().setSkinColor(red, green, blue);
    }

    @Override
    public void setDisplayMirroredEnable(boolean enable) {
        EngineHolder.getInstance().setDisplayMirroredEnable(enable);
    }

    @Override
    public ByteBuffer getOutputBuffer() {
        return EngineHolder.getInstance().getOutputBuffer();
    }

    @Override
    public int getOutputSize() {
        return EngineHolder.getInstance().getOutputSize();
    }

    @Override
    public void pauseEngine() {
        EngineHolder.getInstance().pauseEngine();
    }

    @Override
    public void release() {
        EngineHolder.getInstance().release();
        // Runs after release because release still needs getInstance(). Calling it first would
        // leave release depending on what the holder returns once destroyed.
        EngineHolder.destroy(true);
    }

    @Override
    public boolean initEngineWithData(String data, boolean hasAlpha, byte[] dataSrc) {
        return  EngineHolder.getInstance().initEngine(data,hasAlpha,dataSrc);
    }

    @Override
    public void setSticker(String path) {
        EngineHolder.getInstance().setSticker(path);
    }

    @Override
    public void removeSticker() {
        EngineHolder.getInstance().removeSticker();
    }

    @Override
    public void renderSticker(byte[] data) {
        EngineHolder.getInstance().renderSticker(data);
    }

    @Override
    public void setFaceShapingParam(int modeid ,int level){
        EngineHolder.getInstance().setFaceShapingParam(modeid , level);
    }

    public PrettifyEngineAdapter(Context context) {
        // The holder is created before getInstance() is called. init(context) must run before any
        // other adapter method, because they all assume an initialised instance.
        EngineHolder.create(true);
        EngineHolder.getInstance().init(context);
    }
}
