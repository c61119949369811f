/*
 * Wraps one call to PrettifyEngineCore as a Runnable. A constructor records a ParamType plus the
 * arguments that call needs, and run() later switches on that type to invoke the matching core
 * method. Constructors with the same parameter shape are shared by several types and route their
 * arguments into different fields by type. The fields an action fills therefore depend on both the
 * constructor chosen and the type given. Results come back through getResult, getIntResult or
 * getOutputBuffer, which hold meaningful values only after run() has returned. Each action carries
 * its own PrettifyEngineCore, created together with the action.
 */
package us.renbenix.prettifyengine.assist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.entity.CameraInfo;

public class PGAction extends PGActionBase {

    /**
     * One constant per core operation. run() switches on the constant itself, so the number given
     * to each constant plays no part in dispatch.
     */
    public static enum ParamType {
        UNDEFINE(0),

        PGRenderManager(1),

        prePare(2),

        setCameraInfo(3),

        onScreenOriChanged(4),

        onCameraOriChanged(5),

        setSticker(6),

        removeSticker(7),

        InitialiseEngine2(8),

        InitialiseEngine3(9),

        SetSizeForAdjustInput(10),

        SetOutputFormat(11),

        SetDisplayMirroredEnable(12),

        SetWatermarkByPath(13),

        SetParamForAdjustWatermark(14),

        SetWatermarkStrength(15),

        SetSkinSoftenAlgorithm(16),

        SetOrientForAdjustInput(17),

        SetInputFrameByNV21(18),

        SetInputFrameByYV12(19),

        SetInputFrameByI420(20),

        SetInputFrameByTexture4(21),

        SetInputFrameByTexture3(22),

        RunEngine(23),

        GetOutputToScreen(24),

        SetColorFilterStrength(25),

        SetSkinColor(26),

        SetOutputOrientation(27),

        SetSkinSoftenStrength(28),

        SetMatrixForAdjustDisplay(29),

        release(30),

        SkinSoftenGetResult(31),

        SkinSoftenGetResultByEGLImage(32),

        GetActualOutputWidth(33),

        GetActualOutputHeight(34),

        GetOutputTextureID(35),

        SetColorFilterByName(36),

        renderSticker(37),

        SetInputImageByJpegPath(38),

        SetInputImageByPngPath(39),

        SetInputImageByBitmap(40),

        SetInputImageByJpegBuffer(41),

        GetOutputToJpegPath(42),

        GetOutputToPngPath(43),

        GetOutputToBitmap(44),

        setNotUseOrientation(59),

        SetWatermarkByBitmap(60),

        SetAdjustContrastStrength(61),

        SetFacialPointsForShaping(62),

        SetFaceShapingParam(63),

        setUseBigEyeSlimFace(64),

        Switch2DStickerWH(65),

        PGContextManager(45),

        initGLContext(46),

        releaseContext(47),

        addSurface(48),

        presentSurface(49),

        addCodecSurface(50),

        activateCodecGLContext(51),

        presentCodecSurface(52),

        releaseSurface(53),

        activateOurGLContext(54),

        deactivateOurGLContext(55),

        createGLExtTexture(56),

        deleteGLExtTexture(57),

        getEGLContext(58),

        PostTaskOnRenderThread(100);

        private int index;

        ParamType(int index) {
            this.index = index;
        }
    }

    /**
     * Every constructor overwrites this. An action built with UNDEFINE falls to the default branch
     * of run() and does nothing.
     */
    private ParamType type = ParamType.UNDEFINE;
    /**
     * Set only by cases whose core call returns a boolean. For the other types it stays false, so
     * false alone does not tell failure apart from an operation that reports nothing.
     */
    private boolean result = false;
    /**
     * Written only by GetActualOutputWidth, GetActualOutputHeight, GetOutputTextureID and
     * createGLExtTexture. Every other type leaves it at 0.
     */
    private int intResult = 0;
    /**
     * The core this action calls into. It is created with no arguments when the action is
     * constructed.
     */
    private PrettifyEngineCore engine = new PrettifyEngineCore();

    /**
     * Filled only by the SetSizeForAdjustInput branch of the (type, int, int) constructor.
     */
    private int inputWidth;
    private int inputHeight;
    /**
     * Filled only by the GetOutputToScreen branch of the same constructor.
     */
    private int outputWidth;
    private int outputHeight;
    private int textureStride;
    private int textureWidth;
    private int textureHeight;
    /**
     * Filled only for SetFaceShapingParam and passed to setFaceShapingParam in the same first,
     * second order.
     */
    private int faceShapingParamA;
    private int faceShapingParamB;

    private CameraInfo cameraInfo;

    private float[] displayMatrix;

    private boolean displayMirrored;

    private boolean notUseOrientation;

    private boolean pngAlpha;

    private int watermarkStrength;

    private PGSkinPrettifyEngine.PG_Orientation inputOrientation;

    private PGSkinPrettifyEngine.PG_PixelFormat outputFormat;

    private PGSkinPrettifyEngine.PG_SoftenAlgorithm skinSoftenAlgorithm;

    private int inputTextureId;

    private int colorFilterStrength;

    private int contrastStrength;

    private PGSkinPrettifyEngine.PG_Orientation outputOrientation;

    private int skinSoftenStrength;

    private float skinRed;
    private float skinGreen;
    private float skinBlue;

    /**
     * Shared by SetInputImageByBitmap, GetOutputToBitmap and SetWatermarkByBitmap. Each of these
     * reads it as set by whichever Bitmap constructor built the action.
     */
    private Bitmap bitmap;

    private String colorFilterName;

    /**
     * Filled only by SkinSoftenGetResult and SkinSoftenGetResultByEGLImage. It stays null for
     * every other type.
     */
    private ByteBuffer outputBuffer;

    private byte[] stickerData;

    private Context context;

    /**
     * Input and output JPEG types share jpegPath but keep their quality in separate fields, so
     * run() reads the one that matches the type.
     */
    private int outputJpegQuality;
    private String jpegPath;
    private int jpegQuality;
    private String pngPath;
    private byte[] jpegBuffer;

    private PGSkinPrettifyEngine.PG_BlendMode watermarkBlendMode;

    private String watermarkPath;
    private float watermarkScale;
    private float watermarkAlpha;
    private float watermarkOffsetX;
    private float watermarkOffsetY;
    private float watermarkRotation;
    private float watermarkSize;

    private String stickerPath;

    private String modelPath;
    private boolean modelFlag;
    /**
     * Read only by InitialiseEngine3. InitialiseEngine2 passes null even when a buffer was
     * supplied.
     */
    private byte[] modelBuffer;

    private byte[] frameData;
    private int frameWidth;
    private int frameHeight;

    private Surface codecSurface;
    private SurfaceHolder surfaceHolder;

    private int glContextVersion;

    private Runnable postTask;
    private boolean useBigEyeSlimFace;
    private boolean sticker2DSwitch;

    private PointF facialPointCenter ;
    private ArrayList<PointF> facialPointsEyes ;
    private ArrayList<PointF> facialPointsNose ;
    private ArrayList<PointF> facialPointsMouth ;

    /**
     * Shared by onScreenOriChanged and onCameraOriChanged. The angle and mirror flag go to the
     * core unchanged.
     */
    private int orientationAngle;
    private boolean orientationMirrored;

    public PGAction(ParamType type) {
        super();
        this.type = type;
    }

    public PGAction(ParamType type, Context mCxt) {
        super();
        this.type = type;
        this.context = mCxt;
    }

    /**
     * Routes the string by type into a sticker path, a color filter name, or a PNG path used by
     * both PNG input and PNG output. Any other type stores nothing from it.
     */
    public PGAction(ParamType type, String stickerPath) {
        super();
        this.type = type;
        if (type == ParamType.setSticker) {
            this.stickerPath = stickerPath;
        } else if (type == ParamType.SetColorFilterByName) {
            this.colorFilterName = stickerPath;
        } else if (type == ParamType.SetInputImageByPngPath || type == ParamType.GetOutputToPngPath) {
            this.pngPath = stickerPath;
        }
    }

    /**
     * Both JPEG types store the path in jpegPath. SetInputImageByJpegPath keeps the number in
     * jpegQuality, GetOutputToJpegPath keeps it in outputJpegQuality, and other types drop both.
     */
    public PGAction(ParamType type, String path, int quality) {
        super();
        this.type = type;
        if (type == ParamType.SetInputImageByJpegPath) {
            this.jpegPath = path;
            this.jpegQuality = quality;
        } else if (type == ParamType.GetOutputToJpegPath) {
            this.jpegPath = path;
            this.outputJpegQuality = quality;
        }
    }

    /**
     * Stores the array whatever the type. Only the renderSticker case in run() reads it.
     */
    public PGAction(ParamType type, byte[] stickerData) {
        super();
        this.type = type;
        this.stickerData = stickerData;
    }

    /**
     * Routes the flag to one of four fields by type. Any other type discards it.
     */
    public PGAction(ParamType type, boolean enable) {
        super();
        this.type = type;
        if (type == ParamType.SetDisplayMirroredEnable) {
            this.displayMirrored = enable;
        } else if (type == ParamType.setNotUseOrientation) {
            this.notUseOrientation = enable;
        } else if (type == ParamType.setUseBigEyeSlimFace) {
            this.useBigEyeSlimFace = enable;
        } else if (type == ParamType.Switch2DStickerWH) {
            this.sticker2DSwitch = enable;
        }
    }

    public PGAction(ParamType type, Bitmap bitmap) {
        super();
        this.type = type;
        this.bitmap = bitmap;
    }

    /**
     * For example, (SetSizeForAdjustInput, 720, 1280) sets inputWidth 720 and inputHeight 1280,
     * and run() then calls setSizeForAdjustInput(720, 1280). Types other than the three listed
     * store neither value.
     */
    public PGAction(ParamType type, int first, int second) {
        super();
        this.type = type;
        if (type == ParamType.SetSizeForAdjustInput) {
            this.inputWidth = first;
            this.inputHeight = second;
        } else if (type == ParamType.GetOutputToScreen) {
            this.outputWidth = first;
            this.outputHeight = second;
        } else if (type == ParamType.SetFaceShapingParam) {
           this.faceShapingParamA = first;
           this.faceShapingParamB = second;
        }
    }

    /**
     * Stored in red, green, blue order whatever the type. Only SetSkinColor reads these fields.
     */
    public PGAction(ParamType type, float red, float green, float blue) {
        super();
        this.type = type;
        this.skinRed = red;
        this.skinGreen = green;
        this.skinBlue = blue;
    }

    /**
     * Serves both engine initialisation types. Which of them forwards the buffer is decided in
     * run().
     */
    public PGAction(ParamType type, String modelPath, boolean flag, byte[] buffer) {
        super();
        this.type = type;
        this.modelPath = modelPath;
        this.modelFlag = flag;
        this.modelBuffer = buffer;
    }

    public PGAction(ParamType type, CameraInfo cameraInfo) {
        super();
        this.type = type;
        this.cameraInfo = cameraInfo;
    }

    /**
     * Routes the orientation to the input or output field by type. Other types drop it.
     */
    public PGAction(ParamType type, PGSkinPrettifyEngine.PG_Orientation orientation) {
        super();
        this.type = type;
        if (type == ParamType.SetOrientForAdjustInput) {
            this.inputOrientation = orientation;
        } else if (type == ParamType.SetOutputOrientation) {
            this.outputOrientation = orientation;
        }
    }

    public PGAction(ParamType type, PGSkinPrettifyEngine.PG_PixelFormat outputFormat) {
        super();
        this.type = type;
        this.outputFormat = outputFormat;
    }

    public PGAction(ParamType type, PGSkinPrettifyEngine.PG_SoftenAlgorithm skinSoftenAlgorithm) {
        super();
        this.type = type;
        this.skinSoftenAlgorithm = skinSoftenAlgorithm;
    }

    /**
     * Carries the stride as well. It is read only by SetInputFrameByTexture4, which calls the
     * four-argument texture overload.
     */
    public PGAction(ParamType type, int texId, int texWidth, int texHeight, int texStride) {
        super();
        this.type = type;
        this.inputTextureId = texId;
        this.textureWidth = texWidth;
        this.textureHeight = texHeight;
        this.textureStride = texStride;
    }

    /**
     * Leaves textureStride at 0. SetInputFrameByTexture3 calls the overload that takes no stride.
     */
    public PGAction(ParamType type, int texId, int texWidth, int texHeight) {
        super();
        this.type = type;
        this.inputTextureId = texId;
        this.textureWidth = texWidth;
        this.textureHeight = texHeight;
    }

    /**
     * The single int is routed by type, and for createGLExtTexture and deleteGLExtTexture it lands
     * in inputTextureId.
     * Types not listed keep every int field at 0.
     */
    public PGAction(ParamType type, int value) {
        super();
        this.type = type;
        // For example, (SetSkinSoftenStrength, 80) stores skinSoftenStrength 80, and run() passes
        // 80 to setSkinSoftenStrength.
        if (type == ParamType.SetWatermarkStrength) {
            this.watermarkStrength = value;
        } else if (type == ParamType.SetColorFilterStrength) {
            this.colorFilterStrength = value;
        } else if (type == ParamType.SetSkinSoftenStrength) {
            this.skinSoftenStrength = value;
        } else if (type == ParamType.initGLContext) {
            this.glContextVersion = value;
        } else if (type == ParamType.createGLExtTexture || type == ParamType.deleteGLExtTexture) {
            this.inputTextureId = value;
        } else if (type == ParamType.SetAdjustContrastStrength) {
            this.contrastStrength = value;
        }
    }

    /**
     * Stores the angle and mirror flag whatever the type. They are read by the two
     * orientation-change cases.
     */
    public PGAction(ParamType type, int angle, boolean mirrored) {
        super();
        this.type = type;
        this.orientationAngle = angle;
        this.orientationMirrored = mirrored;
    }

    /**
     * Used by SetWatermarkByPath, which passes the path and blend mode together.
     */
    public PGAction(ParamType type, String watermarkPath, PGSkinPrettifyEngine.PG_BlendMode blendMode) {
        super();
        this.type = type;
        this.watermarkPath = watermarkPath;
        this.watermarkBlendMode = blendMode;
    }

    /**
     * Used by SetWatermarkByBitmap. The bitmap lands in the same field as the plain Bitmap
     * constructor.
     */
    public PGAction(ParamType type, Bitmap bitmap, PGSkinPrettifyEngine.PG_BlendMode blendMode) {
        super();
        this.type = type;
        this.bitmap = bitmap;
        this.watermarkBlendMode = blendMode;
    }

    /**
     * The six floats are kept in the order scale, alpha, offsetX, offsetY, rotation, size.
     * SetParamForAdjustWatermark passes them in that same order.
     */
    public PGAction(ParamType type, float scale, float alpha, float offsetX, float offsetY, float rotation, float size) {
        super();
        this.type = type;
        this.watermarkScale = scale;
        this.watermarkAlpha = alpha;
        this.watermarkOffsetX = offsetX;
        this.watermarkOffsetY = offsetY;
        this.watermarkRotation = rotation;
        this.watermarkSize = size;
    }

    /**
     * Serves the NV21, YV12 and I420 input types alike. Which core method receives the bytes
     * depends only on the type.
     */
    public PGAction(ParamType type, byte[] frameData, int frameWidth, int frameHeight) {
        super();
        this.type = type;
        this.frameData = frameData;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /**
     * Keeps the number in jpegQuality, the same field SetInputImageByJpegPath uses.
     * SetInputImageByJpegBuffer reads it from there.
     */
    public PGAction(ParamType type, byte[] jpegBuffer, int quality) {
        super();
        this.type = type;
        this.jpegBuffer = jpegBuffer;
        this.jpegQuality = quality;
    }

    public PGAction(ParamType type, float[] displayMatrix) {
        super();
        this.type = type;
        this.displayMatrix = displayMatrix;
    }

    /**
     * The center and the three point lists are stored as given. Only SetFacialPointsForShaping
     * reads them.
     */
    public PGAction(ParamType type, PointF center, ArrayList<PointF> eyes, ArrayList<PointF> nose, ArrayList<PointF> mouth) {
        super();
        this.type = type;
        this.facialPointCenter = center;
        this.facialPointsEyes = eyes;
        this.facialPointsNose = nose;
        this.facialPointsMouth = mouth;
    }

    public PGAction(ParamType type, SurfaceHolder surfaceHolder) {
        super();
        this.type = type;
        this.surfaceHolder = surfaceHolder;
    }

    public PGAction(ParamType type, Surface codecSurface) {
        super();
        this.type = type;
        this.codecSurface = codecSurface;
    }

    /**
     * Read this only after run() has returned. If run() executed on another thread, the reader
     * needs a happens-before edge with it, such as a join or a completed future, because the
     * result fields are plain fields.
     */
    public boolean getResult() {
        return result;
    }

    public int getIntResult() {
        return intResult;
    }

    public ByteBuffer getOutputBuffer() {
        return outputBuffer;
    }

    /**
     * Each case calls exactly one core method. Boolean results go to result, int results to
     * intResult and buffers to outputBuffer, while void calls leave all three untouched.
     */
    @Override
    public void run() {
        switch (type) {
            case PGRenderManager:
                engine.initRenderManager(context);
                break;
            case prePare:
                engine.prepare();
                break;
            case setCameraInfo:
                engine.setCameraInfo(cameraInfo);
                break;
            case onScreenOriChanged:
                engine.onScreenOriChanged(orientationAngle,orientationMirrored);
                break;
            case onCameraOriChanged:
                engine.onCameraOriChanged(orientationAngle,orientationMirrored);
                break;
            case setSticker:
                engine.setSticker(stickerPath);
                break;
            case removeSticker:
                engine.removeSticker();
                break;
            case InitialiseEngine2:
                // Passes null in place of modelBuffer. InitialiseEngine3 below differs only in
                // forwarding the buffer.
                result = engine.initialiseEngine(modelPath, modelFlag, null);
                break;
            case InitialiseEngine3:
                result = engine.initialiseEngine(modelPath, modelFlag, modelBuffer);
                break;
            case SetSizeForAdjustInput:
                result = engine.setSizeForAdjustInput(inputWidth, inputHeight);
                break;
            case SetOutputFormat:
                result = engine.setOutputFormat(outputFormat);
                break;
            case SetDisplayMirroredEnable:
                result = engine.setDisplayMirroredEnable(displayMirrored);
                break;
            case SetWatermarkByPath:
                result = engine.setWatermarkByPath(watermarkPath, watermarkBlendMode);
                break;
            case SetParamForAdjustWatermark:
                result = engine.setParamForAdjustWatermark(watermarkScale, watermarkAlpha, watermarkOffsetX, watermarkOffsetY, watermarkRotation, watermarkSize);
                break;
            case SetWatermarkStrength:
                result = engine.setWatermarkStrength(watermarkStrength);
                break;
            case SetSkinSoftenAlgorithm:
                result = engine.setSkinSoftenAlgorithm(skinSoftenAlgorithm);
                break;
            case SetOrientForAdjustInput:
                result = engine.setOrientForAdjustInput(inputOrientation);
                break;
            case SetInputFrameByNV21:
                result = engine.setInputFrameByNV21(frameData, frameWidth, frameHeight);
                break;
            case SetInputFrameByYV12:
                result = engine.setInputFrameByYV12(frameData, frameWidth, frameHeight);
                break;
            case SetInputFrameByI420:
                result = engine.setInputFrameByI420(frameData, frameWidth, frameHeight);
                break;
            case SetInputFrameByTexture4:
                result = engine.setInputFrameByTexture(inputTextureId, textureWidth, textureHeight, textureStride);
                break;
            case SetInputFrameByTexture3:
                // Uses the overload without stride, matching the three-argument texture
                // constructor.
                result = engine.setInputFrameByTexture(inputTextureId, textureWidth, textureHeight);
                break;
            case RunEngine:
                engine.runEngine();
                break;
            case GetOutputToScreen:
                // Uses the outputWidth and outputHeight that the (type, int, int) constructor set
                // for GetOutputToScreen.
                result = engine.getOutputToScreen(outputWidth, outputHeight);
                break;
            case SetColorFilterStrength:
                result = engine.setColorFilterStrength(colorFilterStrength);
                break;
            case SetSkinColor:
                result = engine.setSkinColor(skinRed, skinGreen, skinBlue);
                break;
            case SetOutputOrientation:
                result = engine.setOutputOrientation(outputOrientation);
                break;
            case SetSkinSoftenStrength:
                result = engine.setSkinSoftenStrength(skinSoftenStrength);
                break;
            case SetMatrixForAdjustDisplay:
                result = engine.setMatrixForAdjustDisplay(displayMatrix);
                break;
            case release:
                engine.release();
                break;
            case SkinSoftenGetResult:
                outputBuffer = engine.skinSoftenGetResult();
                break;
            case SkinSoftenGetResultByEGLImage:
                outputBuffer = engine.skinSoftenGetResultByEGLImage();
                break;
            case GetActualOutputWidth:
                intResult = engine.getActualOutputWidth();
                break;
            case GetActualOutputHeight:
                intResult = engine.getActualOutputHeight();
                break;
            case GetOutputTextureID:
                intResult = engine.getOutputTextureID();
                break;
            case SetColorFilterByName:
                result = engine.setColorFilterByName(colorFilterName);
                break;
            case renderSticker:
                engine.renderSticker(stickerData);
                break;
            case SetInputImageByJpegPath:
                result = engine.setInputImageByJpegPath(jpegPath, jpegQuality);
                break;
            case SetInputImageByPngPath:
                result = engine.setInputImageByPngPath(pngPath);
                break;
            case SetInputImageByBitmap:
                result = engine.setInputImageByBitmap(bitmap);
                break;
            case SetInputImageByJpegBuffer:
                result = engine.setInputImageByJpegBuffer(jpegBuffer, jpegQuality);
                break;
            case GetOutputToJpegPath:
                // Reads outputJpegQuality, not the jpegQuality used by the input JPEG types.
                result = engine.getOutputToJpegPath(jpegPath, outputJpegQuality);
                break;
            case GetOutputToPngPath:
                result = engine.getOutputToPngPath(pngPath, pngAlpha);
                break;
            case GetOutputToBitmap:
                result = engine.getOutputToBitmap(bitmap);
                break;
            case setNotUseOrientation:
                engine.setNotUseOrientation(notUseOrientation);
                break;
            case SetWatermarkByBitmap:
                result = engine.setWatermarkByBitmap(bitmap, watermarkBlendMode);
                break;
            case SetAdjustContrastStrength:
                result = engine.setAdjustContrastStrength(contrastStrength);
                break;
            case SetFacialPointsForShaping:
               result = engine.setFacialPointsForShaping(facialPointCenter,facialPointsEyes,facialPointsNose,facialPointsMouth);
                break;
            case SetFaceShapingParam:
               engine.setFaceShapingParam(faceShapingParamA,faceShapingParamB);
               break;
            case setUseBigEyeSlimFace:
               engine.setUseBigEyeSlimFace(useBigEyeSlimFace);
               break;
            case Switch2DStickerWH:
               engine.switch2DStickerWH(sticker2DSwitch);
               break;
            case PGContextManager:
                engine.initContextManager();
                break;
            case initGLContext:
                engine.initGLContext(glContextVersion);
                break;
            case releaseContext:
                engine.releaseContext();
                break;
            case addSurface:
                engine.addSurface(surfaceHolder);
                break;
            case presentSurface:
                engine.presentSurface();
                break;
            case addCodecSurface:
                engine.addCodecSurface(codecSurface);
                break;
            case activateCodecGLContext:
                engine.activateCodecGLContext();
                break;
            case presentCodecSurface:
                engine.presentCodecSurface();
                break;
            case releaseSurface:
                engine.releaseSurface();
                break;
            case activateOurGLContext:
                engine.activateOurGLContext();
                break;
            case deactivateOurGLContext:
                engine.deactivateOurGLContext();
                break;
            case createGLExtTexture:
                // Stores the core's returned texture ID in intResult for getIntResult.
                intResult = engine.createGLExtTexture();
                break;
            case deleteGLExtTexture:
                // The texture ID comes from inputTextureId, which the single-int constructor fills
                // for deleteGLExtTexture.
                engine.deleteGLExtTexture(inputTextureId);
                break;
            case getEGLContext:
                engine.getEGLContext();
                break;
            case PostTaskOnRenderThread:
                postTask.run();
                break;
            // Reached by UNDEFINE. Nothing runs and the result fields keep their defaults.
            default:
                break;
        }
    }
}
