/*
 * Puts the PrettifyEngine interface on top of one PrettifyEngineCore that the constructor creates.
 * Every call runs directly on the caller's thread. Each interface method forwards to exactly one
 * core method and returns that method's result unchanged. Several interface methods reach core
 * methods whose names differ from their own, so a maintainer should read the target of each call
 * rather than assume it from the interface name. The constructor must have bound the core to a
 * context before any other method runs.
 */
package us.renbenix.prettifyengine;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.assist.PrettifyEngineCore;
import us.renbenix.prettifyengine.entity.CameraInfo;
import us.renbenix.prettifyengine.api.PrettifyEngine;

public class AssistPrettifyEngineAdapter implements PrettifyEngine {

    /**
     * The only core this adapter talks to. It is set once in the constructor and never replaced,
     * so all calls share its state.
     */
    private PrettifyEngineCore adapterEngine;

    public AssistPrettifyEngineAdapter(Context context) {
        adapterEngine = new PrettifyEngineCore();
        // initRenderManager runs once here, before any interface method can reach the core.
        adapterEngine.initRenderManager(context);
    }

    @Override
    public boolean setInputImageByJpegPath(String path, int digree) {
        return adapterEngine.setInputImageByJpegPath(path, digree);
    }

    @Override
    public boolean setInputBitmap(Bitmap in_img) {
        return adapterEngine.setInputImageByBitmap(in_img);
    }

    @Override
    public boolean initEngine(String modelPath, boolean frame) {
        // Passes null as the data array. initEngineWithData reaches the same initialiseEngine but
        // hands its byte array through.
        return adapterEngine.initialiseEngine(modelPath, frame, null);
    }

    @Override
    public void startEngine() {
        adapterEngine.prepare();
    }

    @Override
    public boolean setInputSize(int w, int h) {
        return adapterEngine.setSizeForAdjustInput(w, h);
    }

    @Override
    public boolean setInputOrientation(PGSkinPrettifyEngine.PG_Orientation inputOrientation) {
        return adapterEngine.setOrientForAdjustInput(inputOrientation);
    }

    @Override
    public boolean setInputFrameByTexture3(int boundTexID, int texWidth, int texHeight) {
        // The three-argument and four-argument texture inputs go to two overloads of
        // setInputFrameByTexture that differ only by the stride argument.
        return adapterEngine.setInputFrameByTexture(boundTexID, texWidth, texHeight);
    }

    @Override
    public boolean setInputTexture(int texID, int texWidth, int texHeight, int texStride) {
        return adapterEngine.setInputFrameByTexture(texID, texWidth, texHeight, texStride);
    }

    @Override
    public boolean setOutputOrientation(PGSkinPrettifyEngine.PG_Orientation outputOrientation) {
        return adapterEngine.setOutputOrientation(outputOrientation);
    }

    @Override
    public boolean setColorFilterByName(String colorFilterName) {
        return adapterEngine.setColorFilterByName(colorFilterName);
    }

    @Override
    public boolean setColorFilterStrength(int colorFilterStrength) {
        return adapterEngine.setColorFilterStrength(colorFilterStrength);
    }

    @Override
    public boolean setOutputFormat(PGSkinPrettifyEngine.PG_PixelFormat outputFormat) {
        return adapterEngine.setOutputFormat(outputFormat);
    }

    @Override
    public boolean setSkinSoftenStrength(int softenStrength) {
        return adapterEngine.setSkinSoftenStrength(softenStrength);
    }

    @Override
    public boolean setSkinSoftenAlgorithm(PGSkinPrettifyEngine.PG_SoftenAlgorithm softenAlg) {
        return adapterEngine.setSkinSoftenAlgorithm(softenAlg);
    }

    @Override
    public boolean setSkinColor(float red, float green, float blue) {
        return adapterEngine.setSkinColor(red, green, blue);
    }

    @Override
    public void setDisplayMirroredEnable(boolean enable) {
        // The flag goes unchanged to switch2DStickerWH on the core.
        adapterEngine.switch2DStickerWH(enable);
    }

    @Override
    public ByteBuffer getOutputBuffer() {
        // Returns whatever buffer skinSoftenGetResult produces, fetched synchronously on the
        // calling thread.
        return adapterEngine.skinSoftenGetResult();
    }

    @Override
    public int getOutputSize() {
        // The value returned here is the core's output texture ID.
        return adapterEngine.getOutputTextureID();
    }

    @Override
    public void pauseEngine() {
        // Pausing is carried out by the core's removeSticker call.
        adapterEngine.removeSticker();
    }

    @Override
    public void release() {
        adapterEngine.release();
    }

    @Override
    public boolean initEngineWithData(String data, boolean hasAlpha, byte[] dataSrc) {
        return adapterEngine.initialiseEngine(data, hasAlpha, dataSrc);
    }

    @Override
    public void setSticker(String path) {
        adapterEngine.setSticker(path);
    }

    @Override
    public void removeSticker() {
        // This forwards to runEngine, not to the core's removeSticker.
        adapterEngine.runEngine();
    }

    @Override
    public void renderSticker(byte[] data) {
        adapterEngine.renderSticker(data);
    }

    @Override
    public void setNotUseOrientation(boolean notUseOrientationFlag) {
        // The flag is passed to setUseBigEyeSlimFace on the core.
        adapterEngine.setUseBigEyeSlimFace(notUseOrientationFlag);
    }

    @Override
    public void setCameraInfo(CameraInfo cameraInfo) {
        adapterEngine.setCameraInfo(cameraInfo);
    }

    //设置大眼瘦脸的参数
    @Override
    public void setFaceShapingParam(int modeid,int level){
        adapterEngine.setFaceShapingParam(modeid, level);
    }
}
