/*
 * Wraps one Agora RtcEngine and a camera capture pipeline for audio and video calls. getRtcEngine
 * creates the engine on first use, with the state observer as its event handler. joinChannel and
 * startCall set live-broadcast host mode at 1280x720 and 24 fps, then attach a local preview:
 * either a TextureView fed by a CameraVideoSource or an engine-made SurfaceView. Camera capture
 * goes through a CameraVideoManager whose FaceUnity preprocessor supplies faceRenderer.
 * ensureCameraManager builds it on demand with the stored beauty level. Remote views are tagged
 * with their uid, and release destroys the engine and drops both containers.
 */
package com.rensavio.im.agora;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.beauty.camera.util.CameraFacingUtils;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.preprocess.Camera360Preprocessor;
import com.rensavio.im.capture.CameraVideoSource;
import com.rensavio.im.capture.FaceUnityPreprocessor;
import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.receiver.AvChatState2Observer;
import com.rensavio.im.service.VideoDataCallback;
import com.rensavio.im.view.RensaVioAgoraSurfaceView;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.concurrent.CountDownLatch;

public class AgoraAVChatManager {

    private RtcEngine rtcEngine;

    private FrameLayout localContainer;
    private SurfaceView localSurfaceView;
    /**
     * Taken from the FaceUnity preprocessor of cameraManager. Work on it is posted with queueEvent
     * rather than called directly.
     */
    public com.faceunity.nama.FURenderer faceRenderer;
    RensaVioAgoraSurfaceView localAgoraView;
    RensaVioAgoraSurfaceView remoteAgoraView;
    private TextureView localTextureView;
    private SurfaceView remoteSurfaceView;
    private BeautyLevelData beautyLevel;

    /**
     * Blocks the calling thread on a latch of count 1 until the queued onSurfaceDestroyed has run
     * on the renderer's queue. If the thread is interrupted, the stack trace is printed and the
     * method returns without waiting.
     */
    public void releaseRenderer() {
        if (faceRenderer == null) return;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        faceRenderer.queueEvent(() -> {
            faceRenderer.onSurfaceDestroyed();
            countDownLatch.countDown();
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private AvChatState2Observer stateObserver;

    public AgoraAVChatManager(AvChatState2Observer observer){
        this.stateObserver = observer;
    }

    public void initEngine(Context context) {
        try {
            // The engine is created only once and reused across calls. Each call still re-enables
            // audio.
            if (rtcEngine == null) {
                rtcEngine = RtcEngine.create(context, "YOUR_AGORA_APP_ID", stateObserver);
            }
            rtcEngine.enableAudio();
        } catch (Exception e) {
            Logger.errorWithTag("AgoraAVChatManager", Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    public void release() {
        localContainer = null;
        remoteContainer = null;
        // destroy is static and frees the engine. Nulling the field makes getRtcEngine create a
        // new engine, and clearing isChannelReady makes the next video join configure the engine
        // again.
        RtcEngine.destroy();
        rtcEngine = null;
        isChannelReady = false;
    }
    /**
     * If any local view is set, localContainer must be non-null here. All three view references
     * are cleared afterwards, whichever ones existed.
     */
    public void removeLocalViews(){
        if (localSurfaceView != null) {
            localContainer.removeView(localSurfaceView);
        }

        if (localAgoraView != null) {
            localContainer.removeView(localAgoraView);
        }

        if (localTextureView != null) {
            localContainer.removeView(localTextureView);
        }
        localAgoraView = null;
        localSurfaceView = null;
        localTextureView = null;
    }


    CameraVideoManager cameraManager;


    /**
     * Stops capture only if the camera manager was built, and always returns true.
     */
    public boolean stopCamera() {
        if (cameraManager != null) {
            cameraManager.stopCapture();
        }
        return true;
    }

    public boolean switchCamera() {
        onCameraSwitched(null);
        return true;
    }


    public void onCameraSwitched(View v) {
        // Builds the camera manager on first use. If it still cannot be built, the switch is
        // skipped.
        if (!ensureCameraManager()) {
            return;
        }
        cameraManager.switchCamera();
        // Flips the facing between 1 and 0: 1 becomes 0 and 0 becomes 1. The new value and its
        // index are passed to faceRenderer.
        cameraFacing = 1 - cameraFacing;
        faceRenderer.a(cameraFacing, CameraFacingUtils.cameraFacingIndex(cameraFacing));
    }


    public void setLocalContainer(FrameLayout localVideoContainer) {
        this.localContainer = localVideoContainer;
    }


    public void setRemoteContainer(RelativeLayout remoteVideoContainer) {
        this.remoteContainer = remoteVideoContainer;
    }
    private void setupLocalPreview() {
        if (localTextureView == null) {
            // 创建一个 TextureView 作为视频数据的显示窗口
            localTextureView = new TextureView(SdkConfig.appContext);
        }
        // The texture path reuses one TextureView, replaces everything in the container with it,
        // and sets a CameraVideoSource as the engine's raw frame source. The other path has the
        // engine render into a new SurfaceView.
        if (useTextureCapture) {
            if (localContainer != null) {
                localContainer.removeAllViews();
                localContainer.addView(localTextureView);
            }

            getRtcEngine().setVideoSource(new CameraVideoSource());//设置视频原始数据源
        } else {
            // 绑定本地视频显示视图
            localSurfaceView = RtcEngine.CreateRendererView(SdkConfig.appContext);
            localSurfaceView.setZOrderMediaOverlay(true);
            // This path needs localContainer to be set before the call.
            localContainer.addView(localSurfaceView);

            getRtcEngine().setupLocalVideo(new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        }
    }
    public void leaveChannel() {
        getRtcEngine().leaveChannel();
    }

    public void leaveChannel2() {
        getRtcEngine().leaveChannel();
    }

    public void muteLocalAudio(boolean muted) {
        getRtcEngine().muteLocalAudioStream(muted);
    }

    public void setSpeakerphone(boolean enabled) {
        // Only the redundant "enable when already enabled" call is skipped. Disabling is always
        // passed to the engine.
        if (getRtcEngine().isSpeakerphoneEnabled() && enabled) {
            return;
        }
        getRtcEngine().setEnableSpeakerphone(enabled);
    }

    /**
     * 配置 RTC 引擎
     */
    private void configureEngine() {
        // 设置频道场景为直播
        getRtcEngine().setChannelProfile(1);
        // 设置频道场景为主播
        getRtcEngine().setClientRole(1);
        // 开启视频模块
        getRtcEngine().enableVideo();
        // 配置视频参数
        getRtcEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }


    /**
     * The view is bound to the uid but not added to any container, so the caller must add it.
     */
    protected SurfaceView createRemoteView(int userId) {

        SurfaceView remoteView = RtcEngine.CreateRendererView(SdkConfig.appContext);
        getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN ,userId));

        return remoteView;
    }
    public void clearRemoteViews(){
        if (remoteSurfaceView != null) {
            // If a remote view is set, remoteContainer must be non-null.
            remoteContainer.removeView(remoteSurfaceView);
        }

        if (remoteAgoraView != null) {
            remoteContainer.removeView(remoteAgoraView);
        }
        remoteSurfaceView = null;
        remoteAgoraView = null;
    }

    public void setupRemoteVideo2(int userId) {
        log("声网-远程视频", "setupRemoteVideo,uid:" + userId);
        RelativeLayout container = remoteContainer;
        // release nulls the container, so signalling that arrives after the screen is torn down
        // ends here.
        if (container == null) {
            log("声网-远程视频", "setupRemoteVideo,异常情况，信令延迟到达，view已经释放");
            return;
        }
        // Skip when a view for this uid is already in the container
        int count = container.getChildCount();
        View view = null;
        for (int i = 0; i < count; i++) {
            View child = remoteContainer.getChildAt(i);
            // Tags are boxed Integers set from userId, so the unboxed comparison matches by value.
            // A match means this uid already has a view.
            if (child.getTag() instanceof Integer && ((Integer) child.getTag()) == userId) {
                view = child;
            }
        }
        if (view != null) {
            return;
        }
        if (useSurfaceRenderer) {
            SurfaceView remoteView = createRemoteView(userId);
            remoteView.setTag(userId);
            remoteSurfaceView = remoteView;
            // The container is made visible only on this path, which is the default since
            // useSurfaceRenderer starts true.
            remoteContainer.setVisibility(View.VISIBLE);
            remoteContainer.addView(remoteView);
            return;
        }
        remoteSurfaceView = RtcEngine.CreateRendererView(SdkConfig.appContext);
        remoteContainer.addView(remoteSurfaceView);
        getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, userId));
        remoteSurfaceView.setTag(userId);
    }

    private RelativeLayout remoteContainer;

    private boolean useSurfaceRenderer = true;

    /**
     * Set by startCall and cleared by release. While it is true, joinChannel skips reconfiguring
     * the engine and rebuilding the preview.
     */
    private boolean isChannelReady;

    private boolean useTextureCapture = true;

    /**
     * initVideoSource reads this value: 3 builds the FaceUnity camera pipeline, 2 builds a manager
     * with the other preprocessor, and any other value leaves cameraManager unchanged.
     */
    private int videoSourceType = 3;

    private void log(String msg, String remarks) {
        // Logging happens only when debugging is enabled, and it is always written at error level.
        if (!SdkConfig.debugEnabled) {
            return;
        }
        Logger.errorWithTag("AgoraAVChatManager", "RensaVio-" + msg + "\n" + remarks);

    }

    public int joinChannel(boolean enableVideo, String token, String channelName) {
        if (getRtcEngine() == null) {
            initEngine(SdkConfig.appContext);
        }
        // Example: on a first video join, isChannelReady is false, so the engine is configured and
        // the preview attached. After startCall sets the flag, later joins skip both steps.
        if (!isChannelReady && enableVideo) {
            configureEngine();
            setupLocalPreview();
        }
        // A uid of 0 lets the engine assign the local uid.
        int result = getRtcEngine().joinChannel(token, channelName, "", 0);
        // On -5 the engine leaves its current channel, but -5 is still returned, so the caller
        // sees that this join failed.
        if (result == -5) {
            log("声网", "已经创建了一个同名的 RtcChannel 频道或者已经进入到了一个房间");
            getRtcEngine().leaveChannel();
        }
        return result;
    }

    public boolean startCall(VideoDataCallback videoDataCallback) {
        // Set before configuring, so later joinChannel calls skip reconfiguring. The engine and
        // preview are configured here again regardless of the flag.
        isChannelReady = true;
        // 配置 RTC 引擎
        configureEngine();
        // 配置视频预览
        setupLocalPreview();
        // Capture starts only when a camera manager exists or can be built. The renderer call is
        // queued on the renderer's own queue.
        if (ensureCameraManager()) {
            cameraManager.startCapture();
            faceRenderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    faceRenderer.k();
                }
            });
        }
        // Always returns true, even when no camera manager could be built.
        return true;
    }
    /**
     * Starts at 1 and alternates between 0 and 1 in onCameraSwitched.
     */
    private int cameraFacing = 1;
    /**
     * Stores the beauty level so that a later ensureCameraManager can rebuild with it.
     * FURenderer.setup runs before the preprocessor is created, and the beauty data is applied
     * only when both the renderer and the level are non-null.
     */
    private void initCamera(BeautyLevelData beautyLevelData,Context context) {
        this.beautyLevel = beautyLevelData;
        com.faceunity.nama.FURenderer.setup(context);

        FaceUnityPreprocessor preprocessor = new FaceUnityPreprocessor(context);
        cameraManager = new CameraVideoManager(context, preprocessor);
        faceRenderer = ((FaceUnityPreprocessor) cameraManager.getPreprocessor()).getRenderer();
        if (faceRenderer != null && beautyLevelData != null) {
            BeautyConfig.setBeautyData(faceRenderer, beautyLevelData);
        }
    }
    private boolean ensureCameraManager() {
        if (cameraManager == null) {
            initCamera(beautyLevel,SdkConfig.appContext);
        }
        return cameraManager != null;
    }
    /**
     * Creates the engine on first use with the application context.
     */
    private RtcEngine getRtcEngine() {
        if(rtcEngine == null){
            initEngine(SdkConfig.appContext);
        }
        return rtcEngine;
    }

    public boolean enableLocalVideo2(boolean enabled) {
        // Returns true only when the engine returns ERR_OK.
        return getRtcEngine().enableLocalVideo(enabled) == Constants.ERR_OK;
    }

    public void initVideoSource(Context context,BeautyLevelData beautyLevel,int state) {
        videoSourceType = state;
        // Both must be set for the container to be emptied and the texture view dropped. A fresh
        // TextureView is then made below.
        if(localContainer != null && localTextureView != null) {
            localContainer.removeAllViews();
            localTextureView = null;
        }
        if (videoSourceType == 3) {
            initCamera(beautyLevel,context);
            cameraManager.setCameraStateListener(new CameraStateListener(this));

            // Captures at 1280x720 and 24 fps, the same as the encoder settings in
            // configureEngine.
            cameraManager.setPictureSize(1280, 720);
            cameraManager.setFrameRate(24);
            cameraManager.setFacing(0);
            cameraManager.setLocalPreviewMirror(0);
            if (localTextureView == null) {
                localTextureView = new TextureView(SdkConfig.appContext);
            }
            // This TextureView is also the one that setupLocalPreview later places into the local
            // container.
            cameraManager.setLocalPreview(localTextureView);
            // A fallback in case initCamera produced no renderer, so the listener call below has a
            // renderer to work on.
            if(faceRenderer == null){
                faceRenderer = ((FaceUnityPreprocessor)cameraManager.getPreprocessor()).getRenderer();
            }

            faceRenderer.a(new NoOpRenderListener(this));
        } else if (videoSourceType == 2) {
            // This path builds a bare manager with no state listener, preview or size settings.
            Camera360Preprocessor camera360Preprocessor = new Camera360Preprocessor(context);
            cameraManager = new CameraVideoManager(context, camera360Preprocessor);
        }
    }
}
