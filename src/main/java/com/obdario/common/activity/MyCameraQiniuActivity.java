/*
 * Runs a full-screen camera preview through an RTCMediaStreamingManager and saves a captured frame
 * as a JPEG, whose path it broadcasts before closing. When the beauty mode from
 * LiveListFragment.beautyConfig is "2" and the package name matches, frames go through a
 * PGSkinBeautyProcessor instead of the library's built-in beauty filter. In that mode the preview
 * callback copies each raw NV21 frame into inputFrame and writes the last processed frame back
 * from outputFrame. The texture callback beautifies inputFrame, rotates the result and stores it
 * in outputFrame, so the two callbacks share these buffers and the cameraInfoDirty flag. The
 * beauty panel, its event listener and a close broadcast adjust the processor's levels live.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.beauty.camera.PGSkinBeautyProcessor;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.ms.rensavio.R;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import us.renbenix.prettifyengine.entity.CameraInfo;

public class MyCameraQiniuActivity extends FragmentActivity {
    /**
     * Created in initStreaming during onCreate, so later lifecycle methods and click handlers use
     * it without a null check.
     */
    private RTCMediaStreamingManager streamingManager;
    private GLSurfaceView surfaceView;
    private ImageView photoButton, lightButton, changeCameraButton, saveButton, beautyButton;
    private Button cancelButton;
    private AspectFrameLayout previewLayout;

    /**
     * Position in the camera cycle used by CameraSwitchTask, starting at the front camera's enum
     * ordinal.
     */
    private int cameraIndex;
    /**
     * Facing of the active camera; the flash button checks it to refuse turning on the light while
     * the front camera is in use.
     */
    private CameraStreamingSetting.CAMERA_FACING_ID facingId;
    /**
     * Tracks the flash state so one button can toggle it; only the light button changes it.
     */
    private boolean lightOn = false;
    private String photoPath;

    /**
     * 七牛直播相关参数
     */
    private CameraStreamingSetting streamingSetting;
    private StreamingProfile streamingProfile;

    /**
     * 磨皮相关参数
     */
    private PGSkinBeautyProcessor beautyFilter;
    /**
     * Copy of the latest raw preview frame, filled by previewCallback and read by onDrawFrame as
     * the processor's input.
     */
    private byte[] inputFrame;
    /**
     * Last beautified frame after rotation; previewCallback copies it over the outgoing preview
     * bytes, so the frame sent on is the one processed on the previous draw.
     */
    private byte[] outputFrame;
    /**
     * When true, previewCallback replaces the processor's CameraInfo on the next frame; it is set
     * after each processor rebuild and cleared after a frame is processed.
     */
    private boolean cameraInfoDirty = true;
    /**
     * Mirror flag passed into each new CameraInfo; it flips on every camera switch while beauty is
     * on.
     */
    private boolean frontMirror = true;
    /**
     * Read once from preferences (default 3); it only selects which source applyBeautySettings
     * reads its levels from.
     */
    private int beautyLevel = AppPrefs.getInt("beauty_current_level", 3);//视频美颜等级
    /**
     * Set in onCreate before initStreaming runs, because initStreaming branches on it to choose
     * between built-in and external beauty.
     */
    private boolean beautyEnabled = false;
    private FrameLayout beautyContainer;
    /**
     * Closes the beauty panel when the close-panel broadcast arrives; null intents are ignored.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (IntentActions.closeBeautyConfigFragment.equals(action)) {
                hideBeautyPanel();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fixed orientation keeps the frame sizes and rotation used by the beauty callbacks
        // constant.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_photo_cropimage);
        beautyButton = findViewById(R.id.img_beauty);
        //判断如果开启了视频美颜
        if (LiveListFragment.beautyConfig != null && StringUtils.isNotNullString(LiveListFragment.beautyConfig.getBeautifymode()) && "2".equals(LiveListFragment.beautyConfig.getBeautifymode()) && "com.ms.rensavio".equals(getPackageName())) {
            beautyEnabled = true;
            beautyButton.setVisibility(View.VISIBLE);
        } else {
            beautyButton.setVisibility(View.GONE);
        }
        initStreaming();
        beautyContainer = (FrameLayout) findViewById(R.id.fl_live_beautyconfig_container);
        photoButton = findViewById(R.id.img_into_photo);
        lightButton = findViewById(R.id.img_light);
        changeCameraButton = findViewById(R.id.control_crop_change_camera);
        cancelButton = findViewById(R.id.control_crop_cancel);
        saveButton = findViewById(R.id.img_crop_save);

        photoButton.setOnClickListener(clickListener);
        lightButton.setOnClickListener(clickListener);
        beautyButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        changeCameraButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);

        // Unlike the check above, this one ignores the package name, but applyBeautySettings
        // returns early unless beautyEnabled is true.
        if (LiveListFragment.beautyConfig != null && StringUtils.isNotNullString(LiveListFragment.beautyConfig.getBeautifymode()) && "2".equals(LiveListFragment.beautyConfig.getBeautifymode())) {
            beautyFilter = new PGSkinBeautyProcessor(getApplicationContext());
            applyBeautySettings();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.closeBeautyConfigFragment);
        registerReceiver(actionReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != streamingManager) {
            streamingManager.stopCapture();
            streamingManager.destroy();
        }
        if (beautyEnabled && beautyFilter != null) {
            beautyFilter.stopEngine();
            streamingManager.setSurfaceTextureCallback(null);
            streamingManager.setStreamingPreviewCallback(null);
            beautyFilter.clearState();
            beautyFilter = null;
        }
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != streamingManager) {
            streamingManager.stopCapture();
        }
        if (beautyEnabled && beautyFilter != null) {
            beautyFilter.stopEngine();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (beautyEnabled) {
            CameraInfo cameraInfo = null;
            if (beautyFilter != null) {
                cameraInfo = beautyFilter.getCameraInfo();
            }
            beautyFilter = new PGSkinBeautyProcessor(getApplicationContext());
            applyBeautySettings();
            if (cameraInfo != null) {
                beautyFilter.setCameraInfo(cameraInfo);
            }
            cameraInfoDirty = true;
        }
        streamingManager.startCapture();
    }

    private CameraStreamingSetting.CAMERA_FACING_ID getFrontCameraId() {
        return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    }

    /**
     * Does nothing unless beauty is on and a processor exists. With beautyLevel above 0, levels
     * come from preferences: a stored "meibai_" of 60 gives a smoothing value of 0.6, while
     * big-eye and thin-face are used raw. Otherwise they come from beautyConfig, where fractional
     * strings are scaled by 100, e.g. a big-eye of "0.35" gives 35, and whiten is used as-is.
     * Unparsable strings become 0.
     */
    private void applyBeautySettings() {
        if (!beautyEnabled || beautyFilter == null) {
            return;
        }
        float smoothLv = 0.0f;
        int fabbyFace = 0;
        int thinFace = 0;
        int beautifyLv = 0;
        if (beautyLevel > 0) {
            // 根据当前美颜等级设置美颜参数
            smoothLv = (float) AppPrefs.getInt("meibai_", 0) / 100f;
            fabbyFace = AppPrefs.getInt("dayan_", 0);
            thinFace = AppPrefs.getInt("shoulian_", 0);
            // Both branches scale the config's beautify value the same way, e.g. "0.5" becomes
            // level 50.
            beautifyLv = (int)(StringUtils.parseFloatOrZero(LiveListFragment.beautyConfig.getBeautify()) * 100);
        } else {
            if (LiveListFragment.beautyConfig != null) {
                smoothLv = StringUtils.parseFloatOrZero(LiveListFragment.beautyConfig.getWhiten());
                fabbyFace = (int) (StringUtils.parseFloatOrZero(LiveListFragment.beautyConfig.getBigeye()) * 100);
                thinFace = (int) (StringUtils.parseFloatOrZero(LiveListFragment.beautyConfig.getSmallface()) * 100);
                beautifyLv = (int)(StringUtils.parseFloatOrZero(LiveListFragment.beautyConfig.getBeautify()) * 100);
            }
        }
        beautyFilter.setBeautifyLevel(beautifyLv);
        // The computed value goes in as the middle argument, between the processor's own smooth
        // and bright constants.
        beautyFilter.setSkinParams(PGSkinBeautyProcessor.smoothLevel, smoothLv, PGSkinBeautyProcessor.brightLevel);
        beautyFilter.setBigEyeLevel(fabbyFace);
        beautyFilter.setSmallFaceLevel(thinFace);
    }

    /**
     * One listener serves every button, dispatching on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.control_crop_cancel) {
                finish();
            } else if (v.getId() == R.id.img_into_photo) {

            } else if (v.getId() == R.id.img_light) {
                // Flash is refused for the front camera; otherwise the light command follows
                // lightOn, and the flag flips afterwards.
                if (facingId == getFrontCameraId()) {
                    ToastHelper.getInstance().showToast(MyCameraQiniuActivity.this, "\u5f53\u524d\u662f\u524d\u7f6e\u6444\u50cf\u5934,\u4e0d\u80fd\u5f00\u95ea\u5149\u706f");
                } else {
                    //开关闪光灯
                    if (lightOn) {
                        streamingManager.turnLightOff();
                    } else {
                        streamingManager.turnLightOn();
                    }
                    lightOn = !lightOn;
                }
            } else if (v.getId() == R.id.img_beauty) {
                // The container is shown before the panel fragment is added into it;
                // hideBeautyPanel reverses both steps.
                if (beautyContainer != null) {
                    beautyContainer.setVisibility(View.VISIBLE);
                }
                AppPrefs.showBeautyPanel(getSupportFragmentManager(), null, R.id.fl_live_beautyconfig_container, beautyListener);
            } else if (v.getId() == R.id.control_crop_change_camera) {
                // Removing any pending switch before posting again means rapid taps within 100 ms
                // cause a single switch.
                previewLayout.removeCallbacks(switchTask);
                previewLayout.postDelayed(switchTask, 100);
            } else if (v.getId() == R.id.img_crop_save) {
                if (null != streamingManager) {
                    // The captured frame is handled by FrameCaptureCallback, which is given this
                    // activity.
                    streamingManager.captureFrame(new FrameCaptureCallback(MyCameraQiniuActivity.this));
                }
            }
        }
    };


    public void hideBeautyPanel() {
        AppPrefs.removeBeautyPanel(getSupportFragmentManager(), null);
        if (beautyContainer != null) {
            beautyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Receives beauty panel events while it is open. Every case is skipped unless the external
     * processor is active. Events 9101 to 9104 carry one Integer level each, and 9105 to 9109
     * select fixed beautify presets.
     */
    private EventCallback beautyListener = new EventCallback() {
        @Override
        public void onEvent(int eventid, Object event) {
            switch (eventid) {
                // 整体更新美颜参数
                case 9100:
                    if (beautyEnabled && beautyFilter != null) {
                        BeautyLevel level = (BeautyLevel) event;
                        if (level != null) {
                            beautyFilter.setBeautifyLevel(StringUtils.parseIntOrZero(level.getBeautify()));
                            beautyFilter.setWhitenLevel(StringUtils.parseFloatOrZero(level.getWhiten()));
                            beautyFilter.setBigEyeLevel(StringUtils.parseIntOrZero(level.getBigeye()));
                            beautyFilter.setSmallFaceLevel(StringUtils.parseIntOrZero(level.getSmallface()));
                        } else {
                            beautyFilter.setBeautifyLevel(0);
                            beautyFilter.setWhitenLevel(0);
                            beautyFilter.setBigEyeLevel(0);
                            beautyFilter.setSmallFaceLevel(0);
                        }
                    }
                    break;
                case 9101:
                    if (beautyEnabled && beautyFilter != null) {
                        int value = (Integer) event;
                        beautyFilter.setBeautifyLevel(value);
                    }
                    break;
                case 9102:
                    if (beautyEnabled && beautyFilter != null) {
                        int value = (Integer) event;
                        // Whiten arrives as a percentage and is scaled, e.g. 45 becomes 0.45; the
                        // other sliders pass their value unscaled.
                        beautyFilter.setWhitenLevel((float)value / 100f);
                    }
                    break;
                case 9103:
                    if (beautyEnabled && beautyFilter != null) {
                        int value = (Integer) event;
                        beautyFilter.setBigEyeLevel(value);
                    }
                    break;
                case 9104:
                    if (beautyEnabled && beautyFilter != null) {
                        int value = (Integer) event;
                        beautyFilter.setSmallFaceLevel(value);
                    }
                    break;
                // 预设美颜等级
                case 9105:
                    if (beautyEnabled && beautyFilter != null) {
                        beautyFilter.setBeautifyLevel(0);
                    }
                    break;
                case 9106:
                    if (beautyEnabled && beautyFilter != null) {
                        beautyFilter.setBeautifyLevel(20);
                    }
                    break;
                case 9107:
                    if (beautyEnabled && beautyFilter != null) {
                        beautyFilter.setBeautifyLevel(40);
                    }
                    break;
                case 9108:
                    if (beautyEnabled && beautyFilter != null) {
                        beautyFilter.setBeautifyLevel(60);
                    }
                    break;
                case 9109:
                    if (beautyEnabled && beautyFilter != null) {
                        beautyFilter.setBeautifyLevel(80);
                    }
                    break;
            }
        }

        @Override
        public void onEventDetail(int eventid, Object event, Object position, Object event1) {

        }
    };

    /**
     * Only onDrawFrame does work. It is registered in initStreaming when beauty is on.
     */
    private SurfaceTextureCallback textureCallback = new SurfaceTextureCallback() {
        @Override
        public void onSurfaceCreated() {

        }

        @Override
        public void onSurfaceChanged(int i, int i1) {

        }

        @Override
        public void onSurfaceDestroyed() {

        }

        @Override
        public int onDrawFrame(int texId, int texWidth, int texHeight, float[] fs) {
            if (beautyFilter.getCameraInfo() == null || beautyFilter.getCameraInfo().previewHeight != texHeight
                    || beautyFilter.getCameraInfo().previewWidth != texWidth) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                beautyFilter.setCameraInfo(new CameraInfo(texWidth, texHeight, 0, 270, frontMirror));
            }
            beautyFilter.processFrame(inputFrame, texId, cameraInfoDirty, false);
            // Width and height are passed swapped, so rotateNv21 treats the read-back bytes as
            // texHeight wide and texHeight × texWidth in total.
            byte[] rotate90 = rotateNv21(beautyFilter.readFrameBytes(), texHeight, texWidth);
            if (rotate90 == null) {
                return texId;
            }
            if (outputFrame == null) {
                // Normally previewCallback has already sized this buffer to the preview frame, and
                // the copy length follows outputFrame, not rotate90.
                outputFrame = new byte[rotate90.length];
            }
            System.arraycopy(rotate90, 0, outputFrame, 0, outputFrame.length);
            // A processed frame clears the flag, so CameraInfo is then refreshed only on a size
            // change.
            cameraInfoDirty = false;
            return beautyFilter.getOutputTexture();
        }
    };

    private StreamingPreviewCallback previewCallback = new StreamingPreviewCallback() {
        @Override
        public boolean onPreviewFrame(byte[] bytes, int width, int height, int rotation, int fmt, long tsInNanoTime) {
            if (inputFrame == null || inputFrame.length != bytes.length || outputFrame == null || outputFrame.length != bytes.length) {
                inputFrame = new byte[bytes.length];
                outputFrame = new byte[bytes.length];
            }
            System.arraycopy(bytes, 0, inputFrame, 0, bytes.length);
            System.arraycopy(outputFrame, 0, bytes, 0, bytes.length);

            // Uses the callback's own rotation and size, unlike onDrawFrame, which uses texture
            // size and a fixed 270.
            if (cameraInfoDirty || beautyFilter.getCameraInfo() == null ||
                    beautyFilter.getCameraInfo().previewHeight != height
                    || beautyFilter.getCameraInfo().previewWidth != width) {
                beautyFilter.setCameraInfo(new CameraInfo(width, height, 0, rotation, frontMirror));
            }
            return true;
        }
    };

    //初始化直播相关
    public void initStreaming() {
        //参数配置
        previewLayout = findViewById(R.id.cameraPreview_afl);
        // Called from onCreate before the buttons are looked up; it sets up the preview views,
        // camera settings and manager, and attaches the beauty callbacks when beauty is enabled.
        previewLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        surfaceView = findViewById(R.id.surfaceview);
        // Places the GL surface above the rest of the window.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.bringToFront();
        facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        // Seeds the switch cycle so the first switch moves to the next camera index after the
        // front one.
        cameraIndex = facingId.ordinal();

        streamingSetting = new CameraStreamingSetting();
        streamingSetting.setFrontCameraPreviewMirror(false);
        streamingSetting.setFrontCameraMirror(true);
        streamingSetting.setCameraFacingId(facingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode(CameraStreamingSetting.FOCUS_MODE_CONTINUOUS_PICTURE)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);

        // The built-in filter is turned off when the external processor handles frames, so frames
        // are not beautified twice.
        if (beautyEnabled) {
            streamingSetting.setBuiltInFaceBeautyEnabled(false)
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
        } else {
            streamingSetting.setBuiltInFaceBeautyEnabled(true)
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        }
        // Beauty mode "1" parses beautify, whiten and redden from the config; a non-numeric string
        // there makes Float.parseFloat throw NumberFormatException. Any other mode, or no config,
        // uses fixed levels 0.7, 0.8 and 0.6.
        if (null != LiveListFragment.beautyConfig && !StringUtils.isNullString(LiveListFragment.beautyConfig.getBeautifymode())) {
            if ("1".equals(LiveListFragment.beautyConfig.getBeautifymode())) {
                float beautifyLevel = Float.parseFloat(LiveListFragment.beautyConfig.getBeautify());
                float whiten = Float.parseFloat(LiveListFragment.beautyConfig.getWhiten());
                float reddening = Float.parseFloat(LiveListFragment.beautyConfig.getRedden());
                CameraStreamingSetting.FaceBeautySetting fbSetting = new CameraStreamingSetting.FaceBeautySetting(beautifyLevel, whiten, reddening);
                streamingSetting.setFaceBeautySetting(fbSetting);
            } else {
                CameraStreamingSetting.FaceBeautySetting fbSetting = new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.6f);
                streamingSetting.setFaceBeautySetting(fbSetting);
            }
        } else {
            CameraStreamingSetting.FaceBeautySetting fbSetting = new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.6f);
            streamingSetting.setFaceBeautySetting(fbSetting);
        }
        streamingManager = new RTCMediaStreamingManager(getApplicationContext(), previewLayout, surfaceView, AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC);
        streamingManager.setDebugLoggingEnabled(false);
        streamingManager.prepare(streamingSetting, null, null, streamingProfile);
        if (beautyEnabled) {
            beautyFilter = new PGSkinBeautyProcessor(getApplicationContext());
            applyBeautySettings();
            // Both callbacks are attached together because they share inputFrame, outputFrame and
            // cameraInfoDirty.
            streamingManager.setSurfaceTextureCallback(textureCallback);
            streamingManager.setStreamingPreviewCallback(previewCallback);
            streamingManager.setTextureRotation(90);
        }
    }

    /**
     * Rotates an NV21 frame 90 degrees clockwise into a new array of width × height × 3/2 bytes,
     * or returns null for null input. For luma, each source column x is read from bottom row to
     * top, so a 2×2 block of rows "a b" and "c d" becomes "c a" and "d b". The chroma plane is
     * filled from the array's end backwards, two bytes at a time. The input must hold at least
     * that many bytes, and the width should be even because the chroma loop steps by 2.
     */
    private byte[] rotateNv21(byte[] data, int imageWidth, int imageHeight) {
        if (data == null) {
            return null;
        }
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        // Rotate the Y luma
        int i = 0;
        int wh = imageWidth * imageHeight;
        for (int x = 0; x < imageWidth; x++) {
            for (int y = imageHeight - 1; y >= 0; y--) {
                yuv[i] = data[y * imageWidth + x];
                i++;
            }
        }
        // Rotate the U and V color components
        i = yuv.length - 1;
        // x counts down by two and stops at x > 0, so each step reads one interleaved chroma pair
        // at x and x - 1.
        for (int x = imageWidth - 1; x > 0; x = x - 2) {
            for (int y = 0; y < imageHeight / 2; y++) {
                yuv[i] = data[wh + (y * imageWidth) + x];
                i--;
                yuv[i] = data[wh + (y * imageWidth) + (x - 1)];
                i--;
            }
        }
        return yuv;
    }

    /**
     * Cycles to the next camera index, wrapping at the device's camera count; for example, with
     * two cameras the index alternates between 0 and 1. The index is mapped to a facing by
     * matching enum ordinals, and any index that matches neither back nor front gets the third
     * facing. The manager switches first and the field is updated after. If beauty is on, the old
     * engine is stopped and a new processor is built with the mirror flag flipped.
     */
    private class CameraSwitchTask implements Runnable {
        @Override
        public void run() {
            cameraIndex += 1;
            cameraIndex %= CameraStreamingSetting.getNumberOfCameras();
            CameraStreamingSetting.CAMERA_FACING_ID facingId;
            if (cameraIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            } else if (cameraIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            } else {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
            }
            streamingManager.switchCamera(facingId);
            // The local facingId hides the field, so the field is assigned explicitly through the
            // outer instance.
            MyCameraQiniuActivity.this.facingId = facingId;
            if (beautyEnabled && beautyFilter != null) {
                beautyFilter.stopEngine();
                frontMirror = !frontMirror;
                beautyFilter = new PGSkinBeautyProcessor(getApplicationContext());
                applyBeautySettings();
                // Forces previewCallback to install a CameraInfo for the new camera on its next
                // frame.
                cameraInfoDirty = true;
            }
        }
    }

    /**
     * A single instance is kept so removeCallbacks in the click handler can cancel a pending
     * switch.
     */
    private MyCameraQiniuActivity.CameraSwitchTask switchTask = new MyCameraQiniuActivity.CameraSwitchTask();

    /**
     * Invalid bitmaps are ignored. The file is written on the calling thread under a name like ms_
     * followed by the current milliseconds and .jpg. The result is handled on the UI thread: a
     * non-empty path is broadcast under the "path" extra and the activity finishes; otherwise a
     * toast is shown and the camera stays open.
     */
    final void saveBitmap(final Bitmap bitmap) {
        if (ImageUtil.isBitmapInvalid(bitmap)) {
            return;
        }
        String photoName = new StringBuilder("ms_").append(System.currentTimeMillis()).append(".jpg").toString();
        photoPath = StorageUtils2.saveBitmap(StorageUtils2.savesDir,photoName,bitmap);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNotNullString(photoPath)) {
                    Intent intent = new Intent(IntentActions.openCameraResult);
                    intent.putExtra("path", photoPath);
                    ApplicationBase.instance.sendBroadcast(intent);
                    finish();
                } else {
                    ToastHelper.getInstance().showToast(MyCameraQiniuActivity.this, "\u62cd\u7167\u4fdd\u5b58\u5931\u8d25");
                }
            }
        });
    }

}
