/*
 * Shows a front-camera preview through an RTC streaming manager so the user can adjust beauty
 * settings without starting a stream. onCreate configures the camera, conference and encoding
 * profiles and calls prepare. It then builds one of two beauty paths: FaceUnity when ImageUtils
 * reports it enabled, otherwise PGSkinBeautyProcessor. On the PGSkin path the preview and texture
 * callbacks share two buffers: raw NV21 frames are saved on the preview side, beautified and
 * rotated on the texture side, and written back into the next preview frame. Capture starts in
 * onResume, and the manager is stopped and destroyed in onDestroy.
 */
package com.obdario.common.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.faceunity.nama.BeautyController;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.view.CameraPreviewFrameView;
import com.obdario.beauty.FaceUnityBeautyProcessor;
import com.obdario.beauty.camera.PGSkinBeautyProcessor;
import com.ms.rensavio.R;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;

import us.renbenix.prettifyengine.entity.CameraInfo;

public class BeautySettingActivity extends FragmentActivity implements View.OnClickListener {

    private CameraPreviewFrameView cameraPreview;
    private StreamingProfile streamingProfile;
    /**
     * Feeds the VideoProfile below: 20 fps, a key-frame interval of 20 × 3 = 60 frames, and 1024 ×
     * 1000 = 1,024,000 bps.
     */
    private int frameRate = 20;
    private int videoBitrate = 1024*1000;
    private RTCMediaStreamingManager streamingManager;
    /**
     * Stays true until the texture callback finishes its first PGSkin frame; it forces the camera
     * info to be set and is passed to processFrame.
     */
    private boolean firstFrame = true;
    private PGSkinBeautyProcessor cameraProcessor;
    private boolean frontCamera = true;
    private int displayRotation;
    /**
     * mNv21Bytes holds the latest raw preview frame for processFrame, and bytes holds the latest
     * beautified, rotated frame that is copied back into the preview data.
     */
    private byte[] mNv21Bytes;
    private byte[] bytes;
    private boolean rendererReady = false;
    //区分镜头
    private CameraStreamingSetting.CAMERA_FACING_ID cameraFacingId;
    private BeautyController mFaceUnityHandle;
    private FaceUnityBeautyProcessor mFaceUnityView;
    private Button leftButton;
    private LinearLayout beautyStartLayout;//美颜设置
    private LinearLayout ensureLayout;//确定按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.addWindowFlags(this);
        setContentView(R.layout.activity_beauty_setting);
        cameraPreview = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
        //实例化 CameraStreamingSetting
        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        cameraFacingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        // The preview keeps the camera's medium 16:9 size instead of following the encoding size,
        // so the callbacks see camera-sized frames.
        cameraStreamingSetting.setCameraFacingId(cameraFacingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                //预览尺寸不随编码尺寸调整
                .setPreviewAdaptToEncodingSize(false);

        //关闭内置美颜
        cameraStreamingSetting.setBuiltInFaceBeautyEnabled(false)
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);


        //实例化 RTCMediaStreamingManager, 传入View 和 硬编类型
        streamingManager = new RTCMediaStreamingManager(getApplicationContext(), cameraPreview, AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC);

        //设置Debug开关
        streamingManager.setDebugLoggingEnabled(false);

        RTCConferenceOptions options = new RTCConferenceOptions();
        // 16:9, HW encoder enabled.
        options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);
        options.setVideoEncodingSizeLevel(1);
        // Conference video runs at 500 × 1024 = 512,000 to 800 × 1024 = 819,200 bps and 15 fps, in
        // portrait, with the hardware encoder.
        options.setVideoBitrateRange(500*1024, 800*1024);
        options.setVideoEncodingFps(15);
        options.setHWCodecEnabled(true);
        options.setVideoEncodingOrientation(RTCConferenceOptions.VIDEO_ENCODING_ORIENTATION.PORT);
        streamingManager.setConferenceOptions(options);


        //实例化 StreamingProfile
        streamingProfile = new StreamingProfile();
        streamingProfile.setVideoQuality(11)
                .setAudioQuality(10)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)
                .setFpsControllerEnable(true)
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20*1000))
                .setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto);
                // Audio runs at 44,100 Hz and 48 × 1024 × 2 = 98,304 bps.
                StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 48 * 1024 * 2);
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(frameRate, videoBitrate, frameRate * 3, StreamingProfile.H264Profile.HIGH);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        streamingProfile.setAVProfile(avProfile);
        streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
        streamingProfile.setPreferredVideoEncodingSize(options.getVideoEncodingHeight(), options.getVideoEncodingWidth());

        //必须调用 prepare 进行配置
        streamingManager.prepare(cameraStreamingSetting, null, null, streamingProfile);

        // Only one processor is built and the other stays null; the callbacks call isNamaEnabled
        // again to choose between mFaceUnityView and cameraProcessor.
        if (isNamaEnabled()) {
            mFaceUnityView = new FaceUnityBeautyProcessor(this);
            mFaceUnityHandle = mFaceUnityView.getBeautyEngine();
        } else {
            cameraProcessor = new PGSkinBeautyProcessor(getApplicationContext());
            ImageUtils.applyBeautyLevel(cameraProcessor);
        }
        streamingManager.setSurfaceTextureCallback(surfaceTextureCallback);
        streamingManager.setStreamingPreviewCallback(previewCallback);

        // When SDK beauty is on, the texture starts rotated by 90 degrees; onDrawFrame can change
        // this per frame based on displayRotation.
        if(ImageUtils.isSdkBeautyEnabled()) {
            streamingManager.setTextureRotation(90);
        }
        beautyStartLayout = findViewById(R.id.ll_beauty_start);
        beautyStartLayout.setOnClickListener(this);
        ensureLayout = findViewById(R.id.ll_ensure);
        ensureLayout.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.leftButton);
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放处理资源
        streamingManager.stopCapture();
        streamingManager.destroy();
        if(cameraProcessor!=null) {
            cameraProcessor.stopEngine();
            streamingManager.setSurfaceTextureCallback(null);
            streamingManager.setStreamingPreviewCallback(null);
            cameraProcessor.clearState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Capture is stopped on pause only on the FaceUnity path, while onResume restarts capture
        // in every case.
        if(ImageUtils.isFaceUnityEnabled() && mFaceUnityView != null) {
            streamingManager.stopCapture();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        streamingManager.startCapture();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private StreamingPreviewCallback previewCallback = new StreamingPreviewCallback() {

        @Override
        public boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegrees, int fmt, long tsInNanoTime) {
            // On the FaceUnity path the frame goes to exchangeFrame. Otherwise the raw frame is
            // saved into mNv21Bytes for onDrawFrame, then data is overwritten with bytes, so the
            // pipeline receives the last beautified frame.
            if (isNamaEnabled() && mFaceUnityView != null) {
                //通过faceunity模块获取处理过后的视频数据
                mFaceUnityView.exchangeFrame(data);
                return true;
            } else {
                // Both buffers are reallocated together whenever the frame length changes; e.g. a
                // 1280 × 720 NV21 frame is 1280 × 720 × 3 / 2 = 1,382,400 bytes.
                if (mNv21Bytes == null || mNv21Bytes.length != data.length || bytes == null || bytes.length != data.length) {
                    mNv21Bytes = new byte[data.length];
                    bytes = new byte[data.length];
                }
                //System.arraycopy 数组拷贝
                //前数组 从哪里拷贝 开始拷贝的下标位置 目标的位置 拷贝到哪里 拷贝数组的长度
                System.arraycopy(data, 0, mNv21Bytes, 0, data.length);
                System.arraycopy(bytes, 0, data, 0, data.length);
                // Camera info is set on the first frame, when it is missing, or when the frame
                // size differs, using the rotation the SDK reports.
                if(firstFrame || cameraProcessor.getCameraInfo() == null || cameraProcessor.getCameraInfo().previewHeight != height || cameraProcessor.getCameraInfo().previewWidth != width) {
                    //使用精简的CameraInfo描述相机属性，无需了解此类中参数的具体意义
                    cameraProcessor.setCameraInfo(new CameraInfo(width, height, 0, rotatedDegrees, frontCamera));
                }
                return true;
            }
        }
    };

    private SurfaceTextureCallback surfaceTextureCallback = new SurfaceTextureCallback() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public int onDrawFrame(int texId, int texWidth, int texHeight, float[] floats) {
            // At ROTATION_90 the texture rotation is reset to 0 and texture id 0 is returned with
            // no beauty processing; at ROTATION_180 the rotation is set to 90 and processing
            // continues.
            if (displayRotation == Surface.ROTATION_90) { //横屏返回0
                streamingManager.setTextureRotation(0);
                synchronized (CapStreamingActivity.class) {
                    if (!rendererReady) {
                        rendererReady = false;
                    }
                }
                return 0;
            } else if (displayRotation == Surface.ROTATION_180) { //竖屏的时候
                streamingManager.setTextureRotation(90);
            }

            if(isNamaEnabled() && mFaceUnityView != null) {
                // FaceUnity returns its own processed texture id.
                return mFaceUnityView.processTexture(texId, texWidth, texHeight);
            } else {
                /**
                 * 如果相机信息尚未设置，或者相机属性有变化，则需要更新
                 */
                if (cameraProcessor.getCameraInfo() == null || cameraProcessor.getCameraInfo().previewHeight != texHeight || cameraProcessor.getCameraInfo().previewWidth != texWidth) {
                    // Here the rotation is fixed at 270, whereas the preview callback passes
                    // rotatedDegrees.
                    cameraProcessor.setCameraInfo(new CameraInfo(texWidth, texHeight, 0, 270, frontCamera));
                }
                //交给 PGSkinBeautyProcessor 处理
                cameraProcessor.processFrame(mNv21Bytes, texId, firstFrame,false);
                //创建orientation:0的bytes，保存orientation:270美颜后的数据
                byte[] result = rotateNv21(cameraProcessor.readFrameBytes(), texHeight, texWidth);
                // When the processor gives no frame bytes, the original texture id is returned and
                // bytes keeps the previous frame.
                if (result == null) {
                    return texId;
                }
                if (bytes == null) {
                    // bytes is sized from the first result only when it is null; the copy uses
                    // bytes.length, so result must be at least that long.
                    bytes = new byte[result.length];
                }
                System.arraycopy(result, 0, bytes, 0, bytes.length);
                // clear first frame mark
                firstFrame = false;
                //返回处理后的纹理
                return cameraProcessor.getOutputTexture();
            }
        }

        @Override
        public void onSurfaceCreated() {
            //可在这里初始化美颜资源等等
            if(isNamaEnabled() && mFaceUnityView != null) {
                // On the FaceUnity path, surface creation calls release on the processor and
                // surface destruction calls pause.
                mFaceUnityView.release();
            }
        }

        @Override
        public void onSurfaceDestroyed() {
            //可在这里释放美颜资源等等
            if(isNamaEnabled() && mFaceUnityView != null) {
                mFaceUnityView.pause();
            }
        }

        @Override
        public void onSurfaceChanged(int i, int i1) {

        }
    };

    private boolean isNamaEnabled() {
        // Reads ImageUtils.isFaceUnityEnabled on every call; onCreate used the same check to
        // decide which processor to build.
        return ImageUtils.isFaceUnityEnabled();
    }

    /**
     * Rotates an NV21 frame of width × height by 90 degrees clockwise into a new buffer of width ×
     * height × 3 / 2 bytes. The Y pass walks the columns left to right, each from the bottom row
     * to the top; e.g. width 4 and height 2 give data[4], data[0], data[5], data[1] first. A null
     * input returns null.
     */
    private byte[] rotateNv21(byte[] data, int width, int height) {
        if (data == null)
            return null;
        int y_size = width * height;
        int buffser_size = y_size * 3 / 2;
        byte[] nv21_rotated = new byte[buffser_size];
        int i = 0;
        int startPos = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                nv21_rotated[i++] = data[y * width + x]; // Y
            }
        }
        startPos = height * width;
        // UV 数据从数组末尾倒序写入
        i = buffser_size - 1;
        // The chroma pass writes backwards from the end of the output, stepping two columns from
        // the right; at each step the byte at x is stored before the one at x - 1. For example,
        // width 4 visits x = 3 and then x = 1.
        for (int x = width - 1; x > 0; x = x - 2) {
            for (int y = 0; y < height / 2; y++) {
                nv21_rotated[i--] = data[startPos + y * width + x];
                nv21_rotated[i--] = data[startPos + y * width + x - 1];
            }
        }
        return nv21_rotated;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.ll_beauty_start:
                // The beauty panel listener is built from whichever processor exists, with the
                // other one passed as null.
                AppPrefs.showBeautyPanel(getSupportFragmentManager(), null, R.id.fl_container, ImageUtils.createBeautyListener(cameraProcessor,mFaceUnityHandle));
                break;
            case R.id.ll_ensure:
                finish();
                break;
            default:
                break;
        }
    }
}
