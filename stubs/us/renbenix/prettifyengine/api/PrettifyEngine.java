/*
 * Stand-in for the beauty SDK's engine interface (us.renbenix.prettifyengine.api.PrettifyEngine;
 * the SDK is not published): the calls the app's adapters implement.
 */
package us.renbenix.prettifyengine.api;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.entity.CameraInfo;

public interface PrettifyEngine {

    boolean setInputImageByJpegPath(String path, int quality);

    boolean setInputBitmap(Bitmap inImg);

    void setNotUseOrientation(boolean notUseOrientationFlag);

    void setCameraInfo(CameraInfo cameraInfo);

    boolean initEngine(String modelPath, boolean mirroredFrame);

    void startEngine();

    boolean setInputSize(int w, int h);

    boolean setInputOrientation(PGSkinPrettifyEngine.PG_Orientation inputOrientation);

    boolean setInputFrameByTexture3(int boundTexID, int texWidth, int texHeight);

    boolean setInputTexture(int texID, int texWidth, int texHeight, int texStride);

    boolean setOutputOrientation(PGSkinPrettifyEngine.PG_Orientation outputOrientation);

    boolean setColorFilterByName(String colorFilterName);

    boolean setColorFilterStrength(int colorFilterStrength);

    boolean setOutputFormat(PGSkinPrettifyEngine.PG_PixelFormat outputFormat);

    boolean setSkinSoftenStrength(int softenStrength);

    boolean setSkinSoftenAlgorithm(PGSkinPrettifyEngine.PG_SoftenAlgorithm softenAlg);

    boolean setSkinColor(float red, float green, float blue);

    void setDisplayMirroredEnable(boolean enable);

    ByteBuffer getOutputBuffer();

    int getOutputSize();

    void pauseEngine();

    void release();

    boolean initEngineWithData(String data, boolean hasAlpha, byte[] dataSrc);

    void setSticker(String path);

    void removeSticker();

    void renderSticker(byte[] data);

    void setFaceShapingParam(int modeid, int level);
}
