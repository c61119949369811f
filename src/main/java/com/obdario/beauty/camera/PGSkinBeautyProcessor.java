/*
 * Drives a PGPrettifySDK skin-beautify engine for live camera frames. Setters store a value, often
 * scaled by a rate from LiveListFragment.beautyConfig's current level, and raise a dirty flag.
 * processFrame later sends each flagged value to the engine and clears the flag, so a setting
 * takes effect on the next rendered frame rather than at the call. When asked to initialise,
 * processFrame broadcasts liveBeautyKeyUpdate requests if the model or the key is missing.
 * setCameraInfo must come before processFrame, which reads cameraInfo for sizes and orientation.
 */
package com.obdario.beauty.camera;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.entity.BeautyConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.PGPrettifySDK;
import us.renbenix.prettifyengine.entity.CameraInfo;

public class PGSkinBeautyProcessor {

    /**
     * The field is static, so a key fetched by one instance is seen by all of them, and
     * clearState() blanks it.
     */
    private static String authKey = "";
    private PGPrettifySDK engine;
    private CameraInfo cameraInfo;

    // 美型参数
    private int bigEyeLevel = 100;
    private int smallFaceLevel = 100;
    private boolean faceShapeDirty;
    private boolean faceShapeEnabled = true;

    // 磨皮美白参数
    public static float smoothLevel = 0.8f;
    private float whitenLevel = 0.8f;
    /**
     * Like smoothLevel above, this field is static and shared by every instance. The setters
     * assign it through this, which still writes the single class field.
     */
    public static  float brightLevel = 0.8f;
    /**
     * Any of the three skin setters raises this flag. One flag is enough because SetSkinColor
     * takes smoothing, whitening and brightness together.
     */
    private boolean levelDirty;


    // 美颜参数
    private int beautifyLevel = 100;
    private boolean beautifyDirty;


    // 滤镜
    private String imagePath = "";
    /**
     * When this is set, processFrame sends the filter name again, even when imagePath is empty.
     */
    private boolean engineDirty;

    // 滤镜强度
    private int filterStrength = 100;
    private boolean filterStrengthDirty;

    private PGSkinPrettifyEngine.PG_SoftenAlgorithm softenAlgorithm;
    private boolean algorithmDirty;

    /**
     * The flag is set once the get broadcast has gone out, so a run of failed initialisations asks
     * only once. clearState() allows the next request.
     */
    private boolean modelRequested;

    public PGSkinBeautyProcessor(Context context) {
        engine = new PGPrettifySDK(context, false);
    }

    /**
     * Brightness and smoothing share the max_rate scale. A missing config or level, or a rate that
     * is not positive, gives 1 and leaves the input unchanged. For example, max_rate 0.5 turns
     * setSmoothLevel(0.8f) into 0.4f.
     */
    private float resolveLevelRate() {
        return LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel().getMax_rate() > 0
                ? LiveListFragment.beautyConfig.getCurBeautyLevel().getMax_rate() : 1f;
    }

    /**
     * The info goes to the engine at once and is also kept here, because processFrame reads
     * previewWidth, previewHeight and isFront from it.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        engine.setCameraInfo(cameraInfo);
        this.cameraInfo = cameraInfo;
    }

    /**
     * Reads C360_SDK_KEY from preferences, falling back to the built-in default, and caches the
     * result in the static field. Every initialisation attempt calls this.
     */
    public String fetchAuthKey() {
        authKey = AppPrefs.getString("C360_SDK_KEY", "JtLXgCr3lrOaNev0EfN5icRMRYMSQRBtH24rgRbwfHZHXd0TqtACEFL3hWHtA10IVjaZ0tY7aO3GbW/w9cedQTF2yP6gOcz7FmsqVyzmLe8OaPd1HBnbRoM0Ino5hJqo3Nv1rlKHp7aQWtDMoI82iaXjgJwLxaVHhGR5aDwr2Pn7KrzPy8fiF8D/ijrY2iqsppFwfIkJllP+ITowPLPMDd88xO9X78CiYn3cTC1sxc88tMmYJwyNmNU8BW4EJGVx7D6+/e3/g/yL/kFn2wLbtw3sBQ3k4UVj1f/NwydF33nZbmRch0YJukW5EEOFTl/4omb8Y2Ag3QHE36sIzVyPru6BWGUt/yDAMlNgPFGZtb90c8VlZhL/r5AvZ2GquRL8APDLLSwvPqgI4CtsEyBBdQSpavi8Ob46N6tKoqMATvbXUFyOa4NZCWDwRY0C03RnRPYcMMVsXhcLInu8TCZyzkNs0UWzBOPFlPGElUHlT6kgMJbAROxcSXeu94cqjwDQHTGF/BqiREJggFXKdZyKMHLTTmqjjEmyrnPSjmnqd3pii3okM8sNU/LJx8YSbOtf7nbhPAGmXB0l0O9cRsilUoM9PmGig3fM02X0p37eqIbw4GYSW9nRmJ7Y56ger3CDB2NbWyPCCZ69jmeuQqHNmtezb1lMHXtxtqzuKsMoBWscOgmOlrMbuYg6Hu5za6UfskR0bBRF3dgY2NkT+mwBbKl2/mwA4F6GTO3xVoV4cMnSjH9NjC0C7uMgnNFgoQlleBiFsKq5kQI+vcei1iYUbvaP5r7SM8qsVPk9++jk9pRCpe0LAH3cSOsPbGV8fYpEAUDAufWkJUxfU9MmqHhWexsMZWo/tJbZdQX5UoVhiZPlKE1gD/OeR+LQN6yfyEKIqSIMw4Np2VmRbPlkmBfVgmgna6PjkFvuSOEOCmPwE5Cpaj9SYQy3eRAwYIMNpznHxBA69lsqHIkRlBope/OiCtLbx5OTJLGD2QPDjav8HhowwjkN85AnVUEKY9OVNIIV7h9PgpBfG4lFqfT5ZfcSL8LiQ8H5zl+tMrzS1JcFefLukdNNXL5dj8w98VRxh9I1f5tLBygm4XQwZi1vFsRHzstoUSmtojccTYZEofmIX6zaoBSABO3S+0v2Q+IXc46OtwUsrWID2LjpgTt2yubXOYiY4NptrnIPN90QI/epEDPurE6gfckW+0iU9AGSyLEg38hxNYucw6GIAi2e1gJC5HtG4FQ2www+ITIqmnJogzcmOjXQtx3bMwpL/HAqBYdvo+s/9UsUDj4WWNZvmXa7ZmODpr015WimFL+z2NsWuk9wiEsE7INKgpMhRLrwFQzlOuNalYN9Tkb9s7muV0H32RU+KRb2l83sy0eCnfHIJq+iJir27i6pfR2qMOiyvml+Y026Y5X9lrKHazDbHsIHbGi52AIecBys/F1uXVG57es3T8u1aic3GR0Z52zestP9ikNwjEEwESV0kBGmDpu5c+2rdYAv5sMmKLymyBnhXAr+A1/TmPgBvIo/nAlPjYajDjJCpK5CUpdNoYBHpwv6ZuAL8eVW//yJQvZzBHBYfubODK/sIxqkXwsSm4Ydv4dco1tpVmPqyFlYkFZ0pwUqrpiUJo7LdVqlX6mGHrG46Ttob4B6kYCIl4NcED05utq6cWh+Noluy8iaSQ/disMOT0nFziSKoJ5MpzQGSSfgyiKOqL2Hb2h3ckxKdV7GuUd5bwoNmk107xmff0/FdsWaBVTacbnKW2k6x2CrZc9N23AseLlRKwpbocn7FjJk0ViaoYQYVQOeDZMrwTXZ+r9OK5Np/0vxI6d9By86LGdOVmlSrPT7zWFYxH3LdaochGCSwaOEmBRB4mIa/Ew1GEvjYZJ+pHCYORHq6N8D030vKbHOs4zJNLx6VYskN2KgPmkinQotUhM/EClAl/9+guGUEC89JCXblT+8CJHzNNZQYo8d/vacHZBaV1qOCYqkB/U/YMufIjSh0ocEtSoeDJzc/8+H/h86cuMwd+/OpnlOGzAZVG3oV5bAQqA22/AcpKtIlACPjfcmxO1E37RtlxjCoK/AEkb3abFnfIYEgt2ofjeKa1rFoYos7dpmjNnFJR+Y3kc4Nyimh1lKWE7blaeDFFjophteOcbB7a2tsyMTR1VTH3jp6OyWV3/h2OUf1rhzNAMSmypvFyz1BlofL+wgD0tbCui90UTqHH3ZIDNl+rfipiZGQqVjGe1zRZ76fDWH4rFgkFIfbkjB73QGC/DPV5PUBIVCbB8q8vJmghSO8IUfQg8ctYXYYr0EyZdGITTbVhczRXv+vV4G1H2DSOM5QoEme9rQSN1b3fsZp7yxnEqAjxZ638qSLAeppva+wM16CPXnW+ibA1HUJgb1sUCNjFP56T88ExosOlQ30Z/JYoXV4bUf0fVrLOOYzlbE2lBFrWe4/lgvRMLX0rgV15nyLNsLSUPSJBVu15w5Ynma0q==");
        return authKey;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /**
     * Scales by beautify_rate, which defaults to 1 the same way, then truncates: 99 with rate 0.5
     * gives 49.5, stored as 49.
     */
    public void setBeautifyLevel(int beautifyLevel) {
        beautifyDirty = true;
        float beautifyRate = LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate() > 0
                ? LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate() : 1f;
        this.beautifyLevel = (int)(beautifyLevel*beautifyRate);
    }

    public int getOutputTexture() {
        return engine.GetOutputTextureID();
    }

    /**
     * Raises both filter flags after d(), so the next processFrame sends the filter name and
     * strength again.
     */
    public void reinitialize() {
        engine.d();
        engineDirty = true;
        filterStrengthDirty = true;
    }

    public void startEngine() {
        engine.e();
    }

    public void stopEngine() {
        engine.f();
    }

    /**
     * This setter uses whiten_rate rather than max_rate: 0.8f with rate 0.5 stores 0.4f.
     */
    public void setWhitenLevel(float whitenLevel) {
        levelDirty = true;
        float whitenRate = LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate() > 0
                ? LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate() : 1f;
        this.whitenLevel = whitenLevel*whitenRate;
    }

    /**
     * Forgets the cached key and lets a later failed init broadcast get again.
     */
    public void clearState() {
        modelRequested = false;
        authKey = "";
    }

    public void setBrightLevel(float brightLevel) {
        levelDirty = true;
        this.brightLevel = brightLevel*resolveLevelRate();
    }

    public void setFilterStrength(int filterStrength) {
        filterStrengthDirty = true;
        this.filterStrength = filterStrength;
    }

    /**
     * The value is truncated like setBeautifyLevel: 100 with bigeye_rate 0.75 stores 75.
     */
    public void setBigEyeLevel(int bigEyeLevel) {
        faceShapeDirty = true;
        float bigeyeRate = LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate() > 0
                ? LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate() : 1f;
        this.bigEyeLevel = (int)(bigEyeLevel*bigeyeRate);
    }

    /**
     * Returns a new copy of the engine's result buffer, or null when the engine has no result.
     */
    public byte[] readFrameBytes() {
        ByteBuffer byteBuffer = engine.SkinSoftenGetResult();
        if (byteBuffer == null) {
            return null;
        }
        ((Buffer) byteBuffer).clear();
        byte[] frameBytes = new byte[byteBuffer.capacity()];
        byteBuffer.get(frameBytes, 0, frameBytes.length);
        return frameBytes;
    }

    public void setSmallFaceLevel(int smallFaceLevel) {
        faceShapeDirty = true;
        float smallfaceRate = LiveListFragment.beautyConfig != null 
                && LiveListFragment.beautyConfig.getCurBeautyLevel() != null 
                && LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate() > 0
                ? LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate() : 1f;
        
        // The value is scaled by smallface_rate and truncated to int.
        this.smallFaceLevel = (int) (smallFaceLevel*smallfaceRate);
    }

    /**
     * Stores the three values as given, without the rate scaling that the single setters apply.
     */
    public void setSkinParams(float smoothLevel, float whitenLevel, float brightLevel) {
        levelDirty = true;
        this.smoothLevel = smoothLevel;
        this.whitenLevel = whitenLevel;
        this.brightLevel = brightLevel;
    }

    public void setModelPath(String path) {
        engine.b(path);
    }

    public void setSmoothLevel(float smoothLevel) {
        levelDirty = true;
        this.smoothLevel = smoothLevel*resolveLevelRate();
    }

    /**
     * The value YUANTU also forces the filter strength to 0 on every processFrame.
     */
    public void setImagePath(String filterPath) {
        engineDirty = true;
        imagePath = filterPath;
    }

    /**
     * An init pass tries the stored model file first, then a key-only init. Pending setter changes
     * are applied next, then the texture or bytes are fed in, and RunEngine() runs on every call.
     */
    public void processFrame(byte[] bytes, int texture, boolean initEngine, boolean brokenWatch) {
        if (initEngine) {
            AppLogs.log(5,"Morgan","initEngine==" + brokenWatch);
            boolean flagSuccess = false;

            // The stored expiry is in seconds. The default 0 skips the model-file branch, so only
            // the key-only init runs.
            long c360_facepp_filetime = StringUtils.parseLongOrDefault(AppPrefs.getString("c360_facepp_filetime", "0"));
            String c360facefp_filepath = AppPrefs.getString("c360_facepp_filepath_20180109", "");
            if (c360_facepp_filetime > 0) {
            	long currentTimeMillis = System.currentTimeMillis()/1000;
                // An expired model or a missing path clears the stored path and broadcasts
                // model_get. Init then goes on to the key-only attempt.
                if (currentTimeMillis > c360_facepp_filetime || StringUtils.isNullString(c360facefp_filepath)) {
                    AppPrefs.putString("c360_facepp_filepath_20180109", "");
                    Intent intent = new Intent(IntentActions.liveBeautyKeyUpdate);
                    intent.putExtra("oprate", "model_get");
                    ApplicationBase.instance.sendBroadcast(intent);
                } else if (StringUtils.isNotNullString(c360facefp_filepath) && !c360facefp_filepath.startsWith("http")) {
                    byte[] fileBytes = StorageUtils2.readFileBytes(c360facefp_filepath);
                    try {
                        if (null != fileBytes){
                            flagSuccess = engine.InitialiseEngine(fetchAuthKey(), brokenWatch, fileBytes);
                        }else {
                            AppPrefs.putString("c360_facepp_filepath_20180109", "");
                            Intent intent = new Intent(IntentActions.liveBeautyKeyUpdate);
                            intent.putExtra("oprate", "model_get");
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!flagSuccess) {
                flagSuccess = engine.InitialiseEngine(fetchAuthKey(), brokenWatch);
            }

            if (!flagSuccess && !modelRequested) {
                modelRequested = true;
                Intent intent = new Intent(IntentActions.liveBeautyKeyUpdate);
                intent.putExtra("oprate", "get");
                ApplicationBase.instance.sendBroadcast(intent);
            }
            
            // Width and height are passed swapped to match the 90 or 270 degree input rotation set
            // next: 90 for the front camera, 270 for the back.
            engine.SetSizeForAdjustInput(cameraInfo.previewHeight, cameraInfo.previewWidth);
            if (cameraInfo.isFront) {
                engine.SetOrientForAdjustInput(PGSkinPrettifyEngine.PG_Orientation.PG_OrientationRightRotate90);
            } else {
                engine.SetOrientForAdjustInput(PGSkinPrettifyEngine.PG_Orientation.PG_OrientationRightRotate270);
            }
            engine.SetOutputFormat(PGSkinPrettifyEngine.PG_PixelFormat.PG_Pixel_NV21);
            engine.SetSkinColor(smoothLevel, whitenLevel, brightLevel);
            engine.SetSkinSoftenStrength(beautifyLevel);
            engine.SetSkinSoftenAlgorithm(PGSkinPrettifyEngine.PG_SoftenAlgorithm.PG_SoftenAlgorithmContrast);
            // Front-camera output is turned a further 180 degrees, while back-camera output stays
            // as it is.
            if(cameraInfo.isFront){
                engine.SetOutputOrientation(PGSkinPrettifyEngine.PG_Orientation.PG_OrientationRightRotate180);
            }else {
                engine.SetOutputOrientation(PGSkinPrettifyEngine.PG_Orientation.PG_OrientationNormal);
            }
            engine.setUseBigEyeSlimFace(faceShapeEnabled);
            engine.SetFaceShapingParam(bigEyeLevel, smallFaceLevel);
            // With no filter chosen, init sends neither a filter name nor a strength.
            if (StringUtils.isNotNullString(imagePath)) {
                engine.SetColorFilterByName(imagePath);
                engine.SetColorFilterStrength(filterStrength);
            }

        }

        // Flags raised before init are still set at this point, so on the init frame those values
        // are sent a second time.
        if (engineDirty) {
            engine.SetColorFilterByName(imagePath);
            engineDirty = false;
        }
        if (filterStrengthDirty) {
            engine.SetColorFilterStrength(filterStrength);
            filterStrengthDirty = false;
        }
        // This check runs after the strength update on every frame, so YUANTU always ends at
        // strength 0, whatever filterStrength holds.
        if("YUANTU".equals(imagePath)) {//原图时，将滤镜级别置空
        	engine.SetColorFilterStrength(0);
        }
        if (beautifyDirty) {
            engine.SetSkinSoftenStrength(beautifyLevel);
            beautifyDirty = false;
        }

        if (levelDirty) {
            engine.SetSkinColor(smoothLevel, whitenLevel, brightLevel);
            levelDirty = false;
        }

        if(algorithmDirty){
            engine.SetSkinSoftenAlgorithm(softenAlgorithm);
            algorithmDirty = false;
        }

        // With shaping off, the engine gets 0 and 0, while bigEyeLevel and smallFaceLevel keep
        // their stored values.
        if (faceShapeDirty) {
            engine.setUseBigEyeSlimFace(faceShapeEnabled);
            if (faceShapeEnabled) {
                engine.SetFaceShapingParam(bigEyeLevel, smallFaceLevel);
            } else {
                engine.SetFaceShapingParam(0, 0);
            }
            faceShapeDirty = false;
        }

        // A texture id of 0 or less is not fed in. The texture is sized width by height, unlike
        // the swapped size given at init.
        if (texture > 0) {
            engine.SetInputFrameByTexture(texture, cameraInfo.previewWidth, cameraInfo.previewHeight);
        }

        // Bytes go to renderSticker except on the init frame, where they are skipped.
        if (bytes != null && !initEngine) {
            engine.renderSticker(bytes);
        }
        engine.RunEngine();
    }


}
