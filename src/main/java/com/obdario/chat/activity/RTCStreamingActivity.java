/*
 * Runs one side of a one-to-one video call: it places or answers the call, gets camera and
 * microphone permission, and then takes one of two paths. With video mode 0 it drives its own
 * camera and streaming manager, with optional beauty filters. With video mode 1 it hands its views
 * to the shared AV chat manager. Call progress arrives as broadcasts whose state codes drive
 * ringing, timeouts, the phone-call fallback dialog and finishing. For incoming calls, the
 * answered state starts a room-creation task whose onResult reply starts publishing and the
 * conference. The same receiver also handles gift animations, red-packet fragments, warnings and
 * remote hang-ups, and every teardown passes through release().
 */
package com.obdario.chat.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import common.base.app.text.CommonUtils;
import common.android.util.data.CollectionUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.agora.AVChatManager;
import com.rensavio.im.agora.ImManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.beauty.FaceUnityBeautyProcessor;
import com.obdario.beauty.camera.PGSkinBeautyProcessor;
import com.rensavio.android.sdk.network.NetworkUtils;
import com.obdario.task2.FetchExtraTask;
import com.obdario.task2.UserLiveEnterTask;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.view.VideoCallView;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.PopupUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.Fragment.LiveBeautyConfigFragment;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.streaming.view.CameraPreviewFrameView;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.nearby.asynctask.LoadUserInfoTask;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCSurfaceView;
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.dorrerel.interfaces.DorrerelInterface;
import com.calmevik.sip.SipManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import us.renbenix.prettifyengine.entity.CameraInfo;

public class RTCStreamingActivity extends FragmentActivity implements DataCallback, VideoCallView.OnVideoCallClickListener, View.OnClickListener, AndroidFragmentApplication.Callbacks {

    /**
     * Static red-packet UI state shared with other code. This activity sets it to 3 while a show
     * fragment is up, 5 while the detail fragment is up, and 0 when a packet closes. A new packet
     * is queued instead of shown while the value is above 0 and not 4; 4 is tested here but never
     * assigned in this class.
     */
    public static int redPacketState;
    /**
     * Set true in onCreate and false in release(), so it is true only between those two points of
     * an instance's life.
     */
    public static boolean isRunning;
    public String callerAvatar;
    /**
     * 使用自采集。切入后台的次数。
     */
    private int pauseCount;
    /**
     * Created only in onCreate, when beautyMode is 3 and live-room mode is off. When it is
     * non-null and the FaceUnity switch is on, it takes over both frame callbacks ahead of the
     * C360 path.
     */
    private FaceUnityBeautyProcessor videoFrameHandler;

    private FrameLayout marqueeContainer;

    /**
     * Stops startConference from starting twice. It is cleared only in the failure callback, so
     * after one successful start every later call is ignored.
     */
    private boolean conferenceStarting;

    private VoipConfig voipConfig;
    private FrameLayout localContainer;
    private RelativeLayout remoteVideoContainer;
    private String callId;

    private CameraPreviewFrameView cameraPreview;
    /**
     * Built only in setupLive, which runs only outside live-room mode after permission is granted.
     * In live-room mode it stays null, which is why callers check it, or check hasPermissions
     * together with idle mode, before using it.
     */
    private RTCMediaStreamingManager streamingManager;

    private RTCVideoWindow remoteWindow;

    private CameraStreamingSetting.CAMERA_FACING_ID cameraFacing;
    private CameraStreamingSetting cameraSetting;
    private StreamingProfile streamingProfile;

    private RTCConferenceOptions conferenceOptions;
    /**
     * Taken from the "role" extra, default -1. Only the value 1 attaches a streaming profile and
     * mixes the remote window in as an overlay in setupLive.
     */
    private int role;
    /**
     * Tells switchRender which order to pass the two surfaces in; switchRender flips it each time
     * it swaps them.
     */
    public boolean isRenderSwapped = false;
    /**
     * Starts true, so the activity counts as not visible until the first onResume. startConference
     * and showTipsDialog read it.
     */
    private boolean isPaused = true;
    private boolean isStreamingRequested = false;
    /**
     * 20 fps and 300 * 1024 = 307200 bps feed the anchor's video profile in setupLive, where the
     * third profile argument becomes 20 * 3 = 60.
     */
    private int videoFps = 20;
    private int videoBitrate = 300 * 1024;
    private boolean isFromMatch = false;
    /**
     * Set when the camera flips or the frame size changes, so the next processFrame call reloads.
     * It is cleared after a frame has been rotated successfully in onDrawFrame.
     */
    private boolean needsRefresh = true;
    /**
     * Tracks camera facing for the beauty processor's CameraInfo. It is flipped on a camera switch
     * only while the C360 path is in use.
     */
    private boolean isFrontCamera = true;
    /**
     * True only when beautifymode is "2", the package name matches the one checked in onCreate,
     * and live-room mode is off. It selects the PGSkin processing in both frame callbacks.
     */
    private boolean useC360 = false;
    private FrameLayout callViewContainer;
    private FrameLayout remoteWindowContainer;
    private VideoCallView videoCallView;
    private UserInfo userInfo;
    private boolean isOutgoingCall;
    private PGSkinBeautyProcessor beautyProcessor;
    /**
     * Copy of the latest raw camera frame, filled by previewCallback and read by processFrame in
     * onDrawFrame.
     */
    private byte[] frameBuffer;
    /**
     * Latest beauty-processed, rotated frame. onDrawFrame fills it and previewCallback copies it
     * back over the incoming camera bytes.
     */
    private byte[] rotatedBuffer;
    private boolean renderReady = false;

    /**
     * Set from the permission result. onResume, onPause, setupLive and switchRender only touch
     * capture and callbacks once it is true.
     */
    private boolean hasPermissions = false;

    @Override
    public void exit() {
    }

    @Override
    public void finish() {
        super.finish();
        release();
    }

    UserInfoFacade userInfoFacade = new UserInfoFacade();


    /**
     * Texture hooks, registered in switchRender only for the FaceUnity or C360 paths. onDrawFrame
     * returns the texture id handed back to the streaming manager in place of the camera texture.
     */
    private SurfaceTextureCallback surfaceTextureCallback = new SurfaceTextureCallback() {
        @Override
        public void onSurfaceCreated() {
            AppLogs.log(5, "RTCStreamingActivity", "SurfaceTextureCallback onSurfaceCreated() ");
            // The FaceUnity processor is initialised and released together with the surface, so
            // its resources follow the surface's lifetime.
            if(ImageUtils.isFaceUnityEnabled() && videoFrameHandler !=null){
                videoFrameHandler.init();
            }
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            AppLogs.log(5, "RTCStreamingActivity", "SurfaceTextureCallback onSurfaceChanged() ");
        }

        @Override
        public void onSurfaceDestroyed() {
            AppLogs.log(5, "RTCStreamingActivity", "SurfaceTextureCallback onSurfaceDestroyed() ");
            if(ImageUtils.isFaceUnityEnabled() && videoFrameHandler !=null) {
                videoFrameHandler.release();
            }
        }

        @Override
        public int onDrawFrame(int texId, int texWidth, int texHeight, float[] floats) {
            AppLogs.log(5, "SurfaceTextureCallback","SurfaceTextureCallback onDrawFrame() ");
            AppLogs.log(5, "SurfaceTextureCallback","SurfaceTextureCallback jumpOthersTimes() :"+pauseCount);
            // FaceUnity processing takes priority over C360. When neither applies, the camera
            // texture passes through unchanged.
            if(ImageUtils.isFaceUnityEnabled() && videoFrameHandler!=null) {
                return videoFrameHandler.processTexture(texId, texWidth, texHeight);
            }
            if(!useC360){
                return texId;
            }
            // pauseCount is incremented in onPause. At exactly one pause this sets rotation 0 and
            // returns texture 0, with no beauty work. At exactly two it restores rotation 90 and
            // carries on processing. Any other count leaves the rotation as it is.
            if(pauseCount==1){
                streamingManager.setTextureRotation(0);
                synchronized (CapStreamingActivity.class) {
                    if (!renderReady) {
                        renderReady = false;
                    }
                }
                return 0;
            }
           else if(pauseCount==2){
                streamingManager.setTextureRotation(90);
            }
            // CameraInfo is rebuilt on the first frame, on a size change, or when the camera
            // facing differs, always with rotation 270. needsRefresh is then set so processFrame
            // reloads with the new geometry.
            if (beautyProcessor.getCameraInfo() == null
                    || beautyProcessor.getCameraInfo().previewHeight != texHeight
                    || beautyProcessor.getCameraInfo().previewWidth != texWidth
                    || beautyProcessor.getCameraInfo().isFront != isFrontCamera) {
                beautyProcessor.setCameraInfo(new CameraInfo(texWidth, texHeight, 0, 270, isFrontCamera));
                AppLogs.log(5, "SurfaceTextureCallback", "onDrawFrame2==texId==" + texId + "==texWidth==" + texWidth + "==texHeight==" + texHeight);
                needsRefresh = true;
            }
            // processFrame combines the raw bytes saved by previewCallback with the current
            // texture, and the processed frame is read back as bytes.
            beautyProcessor.processFrame(frameBuffer, texId, needsRefresh, false);
            byte[] beautyData = beautyProcessor.readFrameBytes();
            // The texture height is passed as the width argument and the width as the height. For
            // example, a 720x1280 texture is rotated as a 1280-wide, 720-high image.
            byte[] rotateData = rotateYuv420Degree90(beautyData, texHeight, texWidth);
            if (rotateData != null) {
                // Allocated here only if previewCallback has not sized it yet. The copy fills
                // rotatedBuffer.length bytes from rotateData.
                if (rotatedBuffer == null) {
                    rotatedBuffer = new byte[rotateData.length];
                }
                System.arraycopy(rotateData, 0, rotatedBuffer, 0, rotatedBuffer.length);
                needsRefresh = false;
                // On success the processor's output texture replaces the camera texture. If the
                // rotation returns null, the original texId falls through below.
                return beautyProcessor.getOutputTexture();
            } else {
                AppLogs.log(5, "SurfaceTextureCallback", "rotateYUV420Degree90() 获取数据为空！！！！");
            }
            return texId;
        }
    };

    /**
     * Per-frame byte hook. For FaceUnity it only hands the frame over. For C360 it saves the raw
     * frame and writes the last processed frame back into the same array.
     */
    private StreamingPreviewCallback previewCallback = new StreamingPreviewCallback() {
        @Override
        public boolean onPreviewFrame(byte[] data, int width, int height, int rotationDegrees, int fmt, long tsInNanoTime) {
            if(ImageUtils.isFaceUnityEnabled() && videoFrameHandler!=null) {
                videoFrameHandler.exchangeFrame(data);
                return true;
            }
            if(!useC360){
                return true;
            }
            // Both buffers are reallocated together whenever either one is missing or its length
            // differs from the frame, for example after the preview size changes.
            if (frameBuffer == null || frameBuffer.length != data.length
                    || rotatedBuffer == null || rotatedBuffer.length != data.length) {
                frameBuffer = new byte[data.length];
                rotatedBuffer = new byte[data.length];
            }
            // The raw frame is saved for the next onDrawFrame first, and only then is the array
            // overwritten with the latest processed, rotated bytes; reversing the two copies would
            // lose the raw frame.
            System.arraycopy(data, 0, frameBuffer, 0, data.length);
            System.arraycopy(rotatedBuffer, 0, data, 0, data.length);
            // Here CameraInfo carries the camera's real rotationDegrees. onDrawFrame may later
            // replace it with rotation 270 when size or facing disagree.
            if (needsRefresh
                    || beautyProcessor.getCameraInfo() == null
                    || beautyProcessor.getCameraInfo().previewHeight != height
                    || beautyProcessor.getCameraInfo().previewWidth != width) {
                beautyProcessor.setCameraInfo(new CameraInfo(width, height, 0, rotationDegrees, isFrontCamera));
            }
            return true;
        }
    };

    /**
     * The switch has only a default branch, so every streaming state change is ignored.
     */
    private StreamingStateChangedListener streamingStateListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState state, Object extra) {
            switch (state.ordinal()) {
                default:
                    break;
            }
        }
    };
    /**
     * Conference state changes are matched by enum ordinal, so reordering the enum constants would
     * change which branch runs.
     */
    private RTCConferenceStateChangedListener conferenceStateListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int extra) {
            AppLogs.log(5, "RTCStreamingActivity", CommonUtils.newBuilderOne("RTCConferenceStateChangedListener mRTCStreamingStateChangedListener.onConferenceStateChanged():").append(state.name()).toString());
            switch (state.ordinal()) {
                // Marks the call active, which startConference requires. The conference then
                // starts at once if a room id and token are already known; otherwise the room
                // reply or the conference broadcast starts it later.
                case 0:
                    AppLogs.log(5, "RTCStreamingActivity", "RTCConferenceStateChangedListener 准备好了");
                    videoCallView.isCallActive = true;
                    if (liveRoom != null && !StringUtils.isNullString(liveRoom.roomtoken) && !StringUtils.isNullString(liveRoom.roomid)) {
                        startConference(liveRoom.roomid, liveRoom.roomtoken);
                    }
                    break;
                // Ordinals 4, 5, 8 and 9 all end the activity through finish(), and so run
                // release().
                case 4:
                case 5:
                    RTCStreamingActivity.this.finish();
                    break;
                case 8:
                    RTCStreamingActivity.this.finish();
                    break;
                case 9:
                    RTCStreamingActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Joins and leaves are only logged; remote video handling is left to the remote window.
     */
    private RTCUserEventListener userEventListener = new RTCUserEventListener() {
        @Override
        public void onUserJoinConference(String userId) {
            CommonUtils.logLevelMessage("onUserJoinConference: ", userId, 5, "RTCStreamingActivity");

        }


        @Override
        public void onUserLeaveConference(String userId) {
            CommonUtils.logLevelMessage("onUserLeaveConference: ", userId, 5, "RTCStreamingActivity");

        }
    };
    /**
     * Every remote window event is a no-op.
     */
    private RTCRemoteWindowEventListener remoteWindowEventListener = new RTCRemoteWindowEventListener() {
        @Override
        public void onFirstRemoteFrameArrived(String s) {

        }

        @Override
        public void onRemoteWindowAttached(RTCVideoWindow rtcVideoWindow, String s) {

        }

        @Override
        public void onRemoteWindowDetached(RTCVideoWindow rtcVideoWindow, String s) {

        }
    };
    /**
     * Session hooks attached only for the anchor role in setupLive.
     */
    private StreamingSessionListener streamingSessionListener = new StreamingSessionListener() {
        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            // Takes the first size, in list order, whose height is at least 480. For [320x240,
            // 640x480, 1280x720] that is 640x480. If no size qualifies it returns null.
            for (Camera.Size size : list) {
                if (size.height >= 480) {
                    return size;
                }
            }
            return null;
        }

        @Override
        public int onPreviewFpsSelected(List<int[]> list) {
            return -1;
        }

        @Override
        public boolean onRecordAudioFailedHandled(int i) {
            return false;
        }

        @Override
        public boolean onRestartStreamingHandled(int i) {
            // A restart request is answered by starting streaming again and reporting whether it
            // started.
            return RTCStreamingActivity.this.streamingManager.startStreaming();
        }
    };

    /**
     * Runs on the main looper, so its retries can call the streaming manager from the UI thread.
     */
    private Handler streamHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            CommonUtils.logAppended(CommonUtils.newBuilderOne("Handler mHandler:"), msg.what, 5, "RTCStreamingActivity");
            switch (msg.what) {
                // Retries every 500 ms until the network is available. It clears all pending
                // messages first so only one retry is queued, and does nothing while paused.
                case RTCStreamingActivity.MESSAGE_ID_RECONNECTING:
                    if (!isPaused && isStreamingRequested) {
                        if (!NetworkUtils.isNetworkAvailable(RTCStreamingActivity.this)) {
                            streamHandler.removeCallbacksAndMessages(null);
                            streamHandler.sendMessageDelayed(streamHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
                            break;
                        }
                        AppLogs.log(5, "RTCStreamingActivity", "Handler mHandler 准备开始推流");
                        streamingManager.startStreaming();
                    }
                default:
                    break;
            }
        }
    };
    /**
     * Receives only the actions added in registerCallReceiver and handles each in its own branch,
     * mostly by updating videoCallView and its call manager.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            CommonUtils.logLevelMessage("BroadcastReceiver mBroadcastReceiver action:", action, 5, "RTCStreamingActivity");
            if (action.equals(IntentActions.callingStateAction)) {
                // A missing extra reads as 0, which no case matches, so it falls to default and
                // nothing happens.
                int callState = intent.getIntExtra("calling_state", 0);
                CommonUtils.logWithLevel("收到视频通话状态：", callState, 5, "RTCStreamingActivity");

                switch (callState) {
                    // Only a toast; the activity stays open.
                    case -1:
                        showToast("呼叫失败,请检查网络");
                        break;
                    // States 4 and 5 both mark the call busy and close the activity.
                    case 4:
                        videoCallView.callManager.callBusy();
                        showToast("对方正忙，请稍后再试");
                        finish();
                        break;
                    case 5:
                        videoCallView.callManager.callBusy();
                        showToast("对方正忙，请稍后再试");
                        finish();
                        break;
                    // A new block scope, so the local myGold and limitGold do not clash with other
                    // cases.
                    case 3: {
                        videoCallView.callManager.callNoAnswer();
                        showToast("对方不在线");
                        int myGold = 0;
                        // Gold comes from the logged-in user's profile string, and an empty value
                        // counts as 0. The fallback dialog needs the callee's voip_switch to be 1
                        // and gold at or above the limit: gold 50 with limit 30 shows it, gold 20
                        // finishes.
                        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getGold())) {
                            myGold = Integer.parseInt(ApplicationBase.getUserInfo().getGold());
                        }
                        int limitGold = 0;
                        if (voipConfig != null) {
                            limitGold = voipConfig.getLimit_gold();
                        }
                        if (userInfo != null && userInfo.getVoip_switch() == 1 && myGold >= limitGold) {
                            showTipsDialog(getVoipTips(), "确定", 1);
                        } else finish();
                        break;
                    }
                    // The other side declined; the activity closes.
                    case 6:
                        videoCallView.callManager.callDeclined();
                        showToast("对方正忙，请稍后再试");
                        finish();
                        break;
                    // Plays the ringback tone and arms the timeout. With video_alert_time 20 the
                    // delay is 20000 ms; with no config it is 3000 ms. State 2 later makes
                    // CallTimeoutTask offer the phone-call dialog.
                    case 7: {
                        DorrerelInterface.playVoice(R.raw.ringback);
                        scheduleTimeout(2, voipConfig == null ? 3000 : voipConfig.getVideo_alert_time() * 1000);
                        break;
                    }
                    // Treated as unreachable: no-answer UI, then finish.
                    case 8:
                        videoCallView.callManager.callNoAnswer();
                        showToast("对方暂时无法接通，请稍后再试");
                        finish();
                        break;
                    // Shows the blocked message and closes.
                    case 607:
                        videoCallView.callManager.callDeclined();
                        showToast("你已被对方拉黑，无法视频");
                        finish();
                        break;
                    // Stops every pre-answer side effect first: the tips dialog, the pending
                    // timeout, and both ring sounds. It then marks the call as in progress.
                    case 9: {
                        if (tipsDialog != null) {
                            tipsDialog.dismissAllowingStateLoss();
                        }
                        timeoutHandler.removeCallbacks(task);
                        SoundPlayer.stopAudio();
                        DorrerelInterface.stopVoice();
                        videoCallView.isCalling = true;
                        // In live-room mode the call UI is not started here; that mode joins the
                        // room below instead.
                        if (!isLiveRoomActive()) {
                            videoCallView.startCallUi();
                        }
                        AppLogs.log(5, "RTCStreamingActivity", CommonUtils.newBuilderOne("如果是呼入 false:").append(isOutgoingCall).append("，准备创建房间").toString());
                        // Only the answering side, and only in idle mode, creates the room. The
                        // task gets this activity as its callback, so its reply arrives in
                        // onResult.
                        if (!isOutgoingCall) {
                            if (isRoomStatusIdle()) {
                                startVideoCallTask();
                            }
                        }
                        // Live-room mode reads the room id from the AV chat call data, decodes it,
                        // announces message 13 to the room, starts user polling, and enters the IM
                        // room.
                        if (isLiveRoomActive()) {
                            if (AVChatManager.getInstance().getCallData() != null) {
                                if (liveRoom == null) {
                                    liveRoom = new LiveRoomEntity();
                                }
                                String msgRoomId = AVChatManager.getInstance().getCallData().getMsgRoomId();
                                liveRoom.roomid = AppUtils.decode(msgRoomId);
                                if (CollectionUtils.isNotEmpty(liveRoom.roomid)) {
                                    videoCallView.setmRoomid(liveRoom.roomid);
                                    videoCallView.callManager.sendRoomMessage("", 13, "", 0L);
                                    videoCallView.startUserListPolling();
                                    backgroundContainer.postDelayed(new HideViewTask(RTCStreamingActivity.this), 1000L);
                                    ImManager.getInstance().enterRoom(liveRoom.roomid);
                                }
                            }
                        }
                        videoCallView.setComponentVisibility(View.VISIBLE);
                        // Controls are shown now and auto-hidden after 10 s by mRunnable unless a
                        // gift is showing.
                        controlsHandler.postDelayed(mRunnable, 10 * 1000);
                    }
                    break;
                    // Java matches case labels by value, so the cases after default (619, 10, 101,
                    // 622) are still reached normally.
                    default:
                        break;
                    // Opens the bind-mobile popup and cancels the pending timeout.
                    case 619:
                        openSettings();
                        timeoutHandler.removeCallbacks(task);
                        break;
                    // Ends the call. If it was in progress, the answering side with a room first
                    // runs FetchExtraTask with the room id, and the end message carries the
                    // elapsed time text. The conference is then stopped and the activity closed.
                    case 10: {
                        if (videoCallView.isCalling) {
                            if (!isOutgoingCall && liveRoom != null) {
                                new FetchExtraTask(RTCStreamingActivity.this, 1, callId).execute(new String[]{liveRoom.roomid});
                            }
                            videoCallView.callManager.callEndedWithText(videoCallView.timeText.getText().toString());
                        }
                        stopConference();
                        finish();
                        break;
                    }
                    case 101:
                        AppLogs.log(5, "RTCStreamingActivity", "101 正在建立连接");
                        break;
                    // The other side has do-not-disturb on; the activity closes.
                    case 622:
                        videoCallView.callManager.callDeclined();
                        showToast("对方设置了免打扰，暂时无法通话！");
                        finish();
                        break;
                }
            } else if (action.equals(IntentActions.liveConference)) {
                String roomid = AppUtils.decode(intent.getStringExtra("roomid"));
                String roomToken = intent.getStringExtra("roomtoken");
                AppLogs.log(5, "RTCStreamingActivity", CommonUtils.concat4("roomid==", roomid, "roomtoken==", roomToken));
                if (!StringUtils.isNullString(roomid) && !StringUtils.isNullString(roomToken)) {
                    if (liveRoom == null) {
                        liveRoom = new LiveRoomEntity();
                    }
                    liveRoom.roomid = roomid;
                    liveRoom.roomtoken = roomToken;

                    startConference(roomid, roomToken);
                    if (ImManager.getInstance().isConnected()) {
                        ImManager.getInstance().enterRoom(liveRoom.roomid);
                    }
                    // After the conference start is attempted, any active AV chat channel is
                    // closed.
                    if (AVChatManager.getInstance().isChannelActive()) {
                        AVChatManager.getInstance().closeChannel();
                    }
                }
            } else if (action.equals(IntentActions.liveGiftAnimation)) {
                Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION", false);
                LiveGift gift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                if (gift != null) {
                    Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空", false);
                    if (videoCallView.userInfo != null) {
                        gift.setGiftReceiverAvatar(videoCallView.userInfo.getAvatar());
                        gift.setGiftReceiver(videoCallView.userInfo.getNickname());
                    }
                    // The two branches exclude each other. A multi "1" gift with anim_type empty
                    // or "0" goes to the combo list, and any other non-empty anim_type goes to the
                    // effect list and plays at once.
                    if (!StringUtils.isNullString(gift.getMulti()) && (StringUtils.isNullString(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))) {
                        if ("1".equals(gift.getMulti())) {
                            // 连击礼物动画
                            gift.setVersion("3.7.2");
                            videoCallView.giftAnimView.addGiftToList(gift);
                            Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,video_call_view.video_chat_gift_anim_view.addGiftToList(gift)", false);
                        }
                    }
                    if (!StringUtils.isNullString(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                        videoCallView.giftAnimView.mAnimGiftList.add(gift);
                        // 启动礼物动画
                        videoCallView.giftAnimView.playNextGift();
                        Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,特效礼物", false);
                    } else {
                        Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,不特效礼物", false);
                    }
                }
            } else if (IntentActions.giftLiveSendAction.equals(intent.getAction())) {
                videoCallView.circleGiftView.loadGoldRemains();
                int from = intent.getIntExtra("from", 0);
                Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND  from:" + from, false);
                // With from 10 only the gift and combo counts are stored and nothing is sent;
                // every other value sends the gift after a balance check.
                if (from == 10) {
                    Gift gift = (Gift) intent.getSerializableExtra("gift");
                    if (gift != null) {
                        videoCallView.circleGiftView.gift = gift;
                    }
                    videoCallView.circleGiftView.multiClickNum = intent.getStringExtra("multiClickNum");
                    videoCallView.circleGiftView.totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
                } else {
                    videoCallView.circleGiftView.gift = (Gift) intent.getSerializableExtra("gift");
                    Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND，获取 gift", false);
                    if (videoCallView.circleGiftView.gift != null) {
                        Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND，获取到 gift，不为空", false);
                        videoCallView.circleGiftView.multiClickNum = intent.getStringExtra("multiClickNum");
                        Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND，连击礼物的个数：" + videoCallView.circleGiftView.multiClickNum, false);
                        // Needs gold at or above count times price. For price 10 and multiClickNum
                        // "5", gold 60 sends and deducts, gold 40 shows the low-balance toast.
                        if (videoCallView.circleGiftView.goldRemains > 0) {
                            int gold = videoCallView.circleGiftView.goldRemains;
                            int giftPrice = Integer.parseInt(videoCallView.circleGiftView.gift.getPrice());
                            if (gold >= Integer.parseInt(videoCallView.circleGiftView.multiClickNum) * giftPrice) {

                                videoCallView.circleGiftView.totalMultiGiftNum = StringUtils.parseIntOrZero(videoCallView.circleGiftView.multiClickNum);
                                videoCallView.circleGiftView.reduceGoldCoin();
                                videoCallView.circleGiftView.sendGift(0, videoCallView.circleGiftView.gift);
                            } else {
                                ToastUtil.show("余额不足");
                            }
                        } else {
                            ToastUtil.show("余额不足");
                        }
                    } else {
                        ToastUtil.show("礼物赠送失败(10)");
                    }
                }
            } else if (action.equals(IntentActions.closeNoticeAction)) {
                int index = intent.getIntExtra("index", 0);
                if (index == 1) {
                    // For a combo gift, the link-gift view is reshown at full progress after 2 s.
                    if (videoCallView.circleGiftView.gift != null && StringUtils.isNotNullString(videoCallView.circleGiftView.gift.getMulti()) && "1".equals(videoCallView.circleGiftView.gift.getMulti())) {
                        videoCallView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoCallView.circleGiftView.showLinkGift(100);
                            }

                        }, 2 * 1000);

                    }
                } else if (index == 4) {
                    // Replaces the show fragment with a detail fragment for currentRedPacket, then
                    // sets redPacketState to 5.
                    getSupportFragmentManager().popBackStack();

                    Fragment tamF = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
                    if (tamF != null) {
                        FragmentTransaction tam = getSupportFragmentManager().beginTransaction();
                        tam.remove(tamF);
                        tam.commitAllowingStateLoss();
                    }

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = new LiveRedPacketDetail();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacket", currentRedPacket);
                    fragment.setArguments(bundle);
                    ft.add(R.id.fl_content_container, fragment, "fl_live_redpacket_detail").addToBackStack("fl_live_redpacket_detail");
                    ft.commitAllowingStateLoss();

                    redPacketState = 5;

                } else if (index == 7 || index == 9) {
                    // The state is reset before the queue is checked, so with an empty queue it
                    // stays 0 and the next packet shows at once.
                    redPacketState = 0;
                    getSupportFragmentManager().popBackStack();

                    Fragment tamF = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
                    if (tamF != null) {
                        FragmentTransaction tam = getSupportFragmentManager().beginTransaction();
                        tam.remove(tamF);
                        tam.commitAllowingStateLoss();
                    }

                    // FIFO order: the oldest queued packet is shown, then removed, and the state
                    // becomes 3.
                    if (pendingRedPackets.size() > 0) {
                        currentRedPacket = pendingRedPackets.get(0);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment fragment = new LiveRedPacketShowFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacket", currentRedPacket);
                        bundle.putSerializable("roomid", liveRoom.roomid);
                        fragment.setArguments(bundle);
                        ft.add(R.id.fl_content_container, fragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                        ft.commitAllowingStateLoss();

                        pendingRedPackets.remove(0);
                        redPacketState = 3;
                    }
                }
            } else if (action.equals(IntentActions.liveGiftLinkAnimation)) {
                // Progress defaults to 100 when the extra is missing.
                int process = intent.getIntExtra("process", 100);
                Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_LINK_ANIMATION，显示礼物动画", false);
                videoCallView.circleGiftView.showLinkGift(process);
            } else if (IntentActions.joinNoticeAction.equals(intent.getAction())) {
                // Announces a join to the room with message type 0.
                videoCallView.callManager.sendRoomMessage("", 0, "", 0L);
            } else if (IntentActions.liveCarInfoUpdateGiftSelectedUpdate.equals(intent.getAction())) {
                Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_SELECTED_UPDATE ", false);
                Gift selecteGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                // A negative price only shows the unavailable toast; any other selection does
                // nothing here.
                if (selecteGift != null) {
                    if (!StringUtils.isNullString(selecteGift.getPrice())) {
                        if (Integer.parseInt(selecteGift.getPrice()) < 0) {
                            ToastUtil.show("红包功能暂不可用，发个礼物给TA吧");
                            return;
                        }
                    }


                }

            } else if (IntentActions.liveRedPacketReceiver.equals(intent.getAction())) {
                // Red packet for a room, shown at once or queued according to redPacketState.
                LiveRedPacket redPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                String receiverroomid = intent.getStringExtra("roomid");
                // A packet is ignored unless both room ids are present and equal; before the room
                // is made (creation reply or conference broadcast) there is no room id.
                if (!StringUtils.isNotNullString(receiverroomid) || liveRoom == null || !StringUtils.isNotNullString(liveRoom.roomid))
                    return;
                if (receiverroomid.equals(liveRoom.roomid)) {
                    if (redPacket != null) {
                        // Any state above 0 other than 4 means a packet UI is already up, so the
                        // new one waits in pendingRedPackets.
                        if (redPacketState > 0 && redPacketState != 4) {
                            if (pendingRedPackets != null) {
                                pendingRedPackets.add(redPacket);
                            }
                        } else {
                            // Removes the send fragment, makes the new packet current, shows it
                            // and sets the state to 3.
                            getSupportFragmentManager().popBackStack();
                            Fragment tamF = getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
                            if (tamF != null) {
                                FragmentTransaction tam = getSupportFragmentManager().beginTransaction();
                                tam.remove(tamF);
                                tam.commitAllowingStateLoss();
                            }

                            currentRedPacket = redPacket;
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            Fragment fragment = new LiveRedPacketShowFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacket", currentRedPacket);
                            bundle.putSerializable("roomid", liveRoom.roomid);
                            fragment.setArguments(bundle);
                            ft.add(R.id.fl_content_container, fragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                            ft.commitAllowingStateLoss();
                            redPacketState = 3;
                        }
                    }
                }
            } else if (action.equals(IntentActions.liveWarning)) {//警告
                // The marquee always runs; the dialog appears only when the window flag is "1".
                String desc = intent.getStringExtra("desc");
                String dialog = intent.getStringExtra("key_live_warning_window");
                showMarquee(desc);
                if ("1".equals(dialog)) {
                    showWarningDialog(desc);
                }
            } else if (action.equals(IntentActions.liveAnchorStop)) {
                // A remote stop hangs up through the call view.
                if (videoCallView != null) {
                    videoCallView.hangUp();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Silences ringing when the screen turns off, on the answering side only.
                if (!isOutgoingCall) {
                    SoundPlayer.stopAudio();
                    DorrerelInterface.stopVoice();
                }
            }
        }
    };

    /**
     * True when the AV chat manager's video mode is 0, the path that uses this activity's own
     * streaming manager. It is read fresh on every call.
     */
    private boolean isRoomStatusIdle() {
        return AVChatManager.getInstance().getVideoMode() == 0;
    }

    private int beautyMode = 0;


    /**
     * The only message the stream handler acts on.
     */
    private static final int MESSAGE_ID_RECONNECTING = 0x01;
    /**
     * timeoutHandler runs CallTimeoutTask; controlsHandler runs mRunnable to hide the call
     * controls.
     */
    private Handler timeoutHandler;
    private Handler controlsHandler;
    /**
     * switchRender acts only while this is true and then clears it, so its view swap and callback
     * setup run once.
     */
    private boolean isFirstRender = true;
    LiveTipsFragmentDialog tipsDialog;
    FrameLayout backgroundContainer;
    ImageView backgroundImage;
    public RelativeLayout bigMaskView, smallMaskView;
    /**
     * Packets that arrived while another was on screen, shown in arrival order.
     */
    private LinkedList<LiveRedPacket> pendingRedPackets = new LinkedList<>();
    private LiveRedPacket currentRedPacket = null;

    /**
     * Static reference to the live instance, set in onCreate and cleared in release().
     */
    public static RTCStreamingActivity instance = null;

    /**
     * new Handler() binds to the looper of the constructing thread, which for an activity is the
     * main thread.
     */
    public RTCStreamingActivity() {
        new Gson();
        timeoutHandler = new Handler();
        controlsHandler = new Handler();
    }

    /**
     * A single task instance shared by scheduleTimeout and showTipsDialog; each schedule
     * overwrites its state and replaces any pending run.
     */
    private CallTimeoutTask task = new CallTimeoutTask();

    /**
     * 9911 is the request code used when routing to the permission screen. A cancelled result (0)
     * hangs up, and an OK result (-1) requests the permissions again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0 && requestCode == 9911) {
            if (videoCallView != null) {
                videoCallView.hangUp();
            }
        } else if (resultCode == -1 && requestCode == 9911) {
            requestPermissions();
        }
    }

    /**
     * The first non-null fragment is popped and removed, and that consumes the press. Without one,
     * a call in progress asks to confirm hang-up, and an unanswered outgoing call is ended before
     * leaving.
     */
    @Override
    public void onBackPressed() {
        boolean handled = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    getSupportFragmentManager().popBackStack();
                    getSupportFragmentManager().beginTransaction().remove(fragments.get(i)).commitAllowingStateLoss();
                    handled = true;
                    break;
                }
            }
        }
        if (handled) {
            return;
        }
        if (videoCallView.isCalling) {
            videoCallView.showEndCallDialog();
        } else {
            if (isOutgoingCall) {
                DorrerelInterface.endCall();
                videoCallView.callManager.endCall();
            }
            super.onBackPressed();
            release();
        }
    }

    /**
     * Only outgoing calls are ended and closed here; incoming calls are left as they are.
     */
    public void hangUpIfCalling() {
        if (isOutgoingCall) {
            DorrerelInterface.endCall();
            videoCallView.callManager.endCall();
            RTCStreamingActivity.this.finish();
        }
    }

    /**
     * Capture restarts only when permission is held and idle mode is on, the only case in which
     * setupLive has built streamingManager.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        videoCallView.setmIsActivityPaused(isPaused);
        AppLogs.log(5, "RTCStreamingActivity", "onResume");
        if (hasPermissions && isRoomStatusIdle()) {
            streamingManager.startCapture();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Same guard as onResume; each pause that stops capture increments pauseCount, which
     * onDrawFrame checks.
     */
    @Override
    protected void onPause() {
        super.onPause();
        renderReady = false;
        isPaused = true;
        videoCallView.setmIsActivityPaused(isPaused);
        if (hasPermissions && isRoomStatusIdle()) {
            pauseCount += 1;
            streamingManager.stopCapture();
        }
    }

    /**
     * The receiver is unregistered inside try/catch and then nulled, so a repeat call skips it.
     * Streaming is destroyed, the IM room is left and the shared call id is cleared.
     */
    private void release() {
        isRunning = false;
        SoundPlayer.stopAudio();
        DorrerelInterface.stopVoice();
        if (streamingManager != null) {
            streamingManager.destroy();
        }
        if (callReceiver != null) {
            try {
                unregisterReceiver(callReceiver);
            } catch (Exception e) {
            }
            callReceiver = null;
        }
        videoCallView.release();
        if (liveRoom != null && ImManager.getInstance().isConnected()) {
            ImManager.getInstance().exitRoom(liveRoom.roomid);
        }
        SipManager.currentCallId = "";
        instance = null;
    }

    /**
     * All three handlers are emptied before destruction, so no delayed timeout, retry or control
     * hide runs on a dead activity. An event bus message is then sent.
     */
    @Override
    protected void onDestroy() {
        timeoutHandler.removeCallbacks(task);
        streamHandler.removeCallbacksAndMessages(null);
        controlsHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_001", 0));
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the view's parent must be a RelativeLayout. It
     * pushes the view down by the status bar height.
     */
    private void setStatusBarHeight(View top_layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_layout.getLayoutParams();
        params.topMargin = AppUtils.getStatusBarHeight();
        top_layout.setLayoutParams(params);
    }

    /**
     * Posts to the UI thread, so it can be called from the receiver or from library callbacks on
     * other threads.
     */
    private void showToast(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(s);
            }
        });
    }

    /**
     * In idle mode the facing is toggled and passed to the local streaming manager; otherwise the
     * AV chat RTC helper switches.
     */
    @Override
    public void OnVideoCallClick(View view) {
        switch (view.getId()) {
            case R.id.ll_call_camera_switch:
                if (isRoomStatusIdle()) {
                    if (CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT == cameraFacing) {
                        cameraFacing = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
                    } else {
                        cameraFacing = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
                    }
                    streamingManager.switchCamera(cameraFacing);
                } else {
                    AVChatManager.getInstance().getRtcHelper().switchCamera();
                }
                // For C360 the engine is restarted with a new processor and the facing is flipped.
                // needsRefresh then makes the next onDrawFrame rebuild CameraInfo.
                if (useC360 && beautyProcessor != null) {
                    beautyProcessor.stopEngine();
                    beautyProcessor = new PGSkinBeautyProcessor(getApplicationContext());
                    isFrontCamera = !isFrontCamera;
                    needsRefresh = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * During a call, tapping the call view toggles the controls. Showing them arms a 10 s
     * auto-hide, and hiding them cancels it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_call_view) {
            if (videoCallView.isCalling) {
                if (videoCallView.getComponentVisibility() == View.VISIBLE) {
                    Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "video_call_view.isCalling video_call_view.setComponentVisibility 隐藏", false);
                    videoCallView.setComponentVisibility(View.GONE);
                    controlsHandler.removeCallbacks(mRunnable);
                    AppLogs.log(5, "RTCStreamingActivity", "View.GONE");
                } else {
                    Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "video_call_view.isCalling video_call_view.setComponentVisibility 显示", false);
                    videoCallView.setComponentVisibility(View.VISIBLE);
                    controlsHandler.postDelayed(mRunnable, 10 * 1000);
                    AppLogs.log(5, "RTCStreamingActivity", "View.VISIBLE");
                }
            }
        }
    }

    /**
     * Hides the controls unless a gift is being shown, in which case they stay until the next
     * toggle.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!videoCallView.isGiftShowing) {
                Logger.debugBusinessReport("RTCStreamingActivity", "送礼物", "mRunnable video_call_view.setComponentVisibility 隐藏", false);
                videoCallView.setComponentVisibility(View.GONE);
            }
        }
    };

    private String calledUserId;
    private LiveRoomEntity liveRoom;

    /**
     * Reads the call extras, picks the beauty path, wires the views, and resolves the remote user.
     * It then registers the receiver before asking for permissions, so call states that arrive
     * during the permission flow are not lost.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.addWindowFlags(this);
        RTCStreamingActivity.isRunning = true;
        instance = this;
        setContentView(R.layout.activity_rtcstreaming);
        StatusBarUtil.applyTo(this);
        isFromMatch = getIntent().getBooleanExtra("fromMatch", false);
        role = getIntent().getIntExtra("role", -1);
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        // 是呼出 true
        isOutgoingCall = getIntent().getBooleanExtra("call_out", false);
        calledUserId = getIntent().getStringExtra("called_userid");
        callId = getIntent().getStringExtra("KEY_CALL_ID");
        // C360 is enabled only for beautifymode "2" under the package name checked here.
        if (LiveListFragment.beautyConfig != null && StringUtils.isNotNullString(LiveListFragment.beautyConfig.getBeautifymode())) {
            if ("2".equals(LiveListFragment.beautyConfig.getBeautifymode())) {
                if ("com.ms.rensavio".equals(getPackageName())) {
                    useC360 = true;
                }
            }
        }

        // A missing mode counts as "0" and an unparsable one as 0: "2" gives 2, "abc" gives 0. Any
        // value other than 2 turns C360 off.
        BeautyConfig beautyConfig = LiveListFragment.beautyConfig;
        if (beautyConfig != null) {
            String beautyMode_ = beautyConfig.getBeautifymode();
            if (CollectionUtils.isEmpty(beautyMode_)) {
                beautyMode_ = "0";
            }
            try {
                beautyMode = Integer.parseInt(beautyMode_);
            } catch (Exception e) {
                //程序容错，有可能beautifymode不规则
                beautyMode = 0;
            }
        } else {
            beautyMode = 0;
        }
        if (2 != beautyMode) {
            useC360 = false;
        }

        // Live-room mode forces beautyMode 3 and turns C360 off. Outside it, mode 3 creates the
        // FaceUnity processor.
        if (isLiveRoomActive()) {
            useC360 = false;
            beautyMode = 3;
        } else {
            if (beautyMode == 3) {
                videoFrameHandler = new FaceUnityBeautyProcessor(this);
            }
        }
        // In live-room mode the local and remote containers are handed to the AV chat RTC helper,
        // which renders into them.
        if (isLiveRoomActive()) {
            localContainer = (FrameLayout) findViewById(R.id.mLocalContainer);
            remoteVideoContainer = (RelativeLayout) findViewById(R.id.remote_video_view_container);
            setStatusBarHeight(localContainer);
            localContainer.setVisibility(View.VISIBLE);
            remoteVideoContainer.setVisibility(View.VISIBLE);
            if (remoteWindowContainer != null) {
                remoteWindowContainer.setVisibility(View.GONE);
            }
            AVChatManager.getInstance().getRtcHelper().setLocalContainer(localContainer);
            AVChatManager.getInstance().getRtcHelper().setRemoteContainer(remoteVideoContainer);

            // Calls from a match start beauty here. Other live-room calls start it after
            // permission is granted.
            if (isFromMatch) {
                BeautyLevelData bl = ImageUtils.getBeautyLevelData();
                AVChatManager.getInstance().setBeautyMode(3);
                AVChatManager.getInstance().setBeautyAndStart(null, bl);
            }
        }


        // voipConfig may be null; later code then uses 3000 ms delays and a gold limit of 0.
        voipConfig = AppPrefs.getVoipConfig();

        remoteWindowContainer = (FrameLayout) findViewById(R.id.RemoteWindowA);
        setStatusBarHeight(remoteWindowContainer);

        backgroundContainer = (FrameLayout) findViewById(R.id.fl_bg);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        bigMaskView = (RelativeLayout) findViewById(R.id.view_mask_big);
        smallMaskView = (RelativeLayout) findViewById(R.id.view_mask_small);
        setStatusBarHeight(smallMaskView);

        callViewContainer = (FrameLayout) findViewById(R.id.fl_call_view);
        callViewContainer.setOnClickListener(this);
        videoCallView = (VideoCallView) findViewById(R.id.video_call_view);
        videoCallView.setStartTime(System.currentTimeMillis());
        videoCallView.setOnVideoCallClickListener(this);
        marqueeContainer = (FrameLayout) findViewById(R.id.fl_live_marquee);
        videoCallView.setmFragmentManager(getSupportFragmentManager());

        setupCallView();


        // The remote user comes from the intent, then local storage, then an async load whose task
        // id 2 is handled in onResult. Only a user with both avatar and nickname is used directly.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar()) && !TextUtils.isEmpty(userInfo.getNickname())) {
            bindUserInfo(userInfo);
        } else {
            UserInfo user = userInfoFacade.getUserInfo(calledUserId);
            if (user != null && !TextUtils.isEmpty(user.getAvatar()) && !TextUtils.isEmpty(user.getNickname())) {
                bindUserInfo(user);
            } else {
                fetchUserInfo();
            }
        }
        registerCallReceiver();
        // Everything that needs the camera waits for this; the streaming setup runs in the grant
        // callback.
        requestPermissions();

    }

    //警告弹窗
    private void showWarningDialog(String desc) {
        // One-button dialog with the warning text.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(desc);
        confirmDialog.setTitle("警告");
        confirmDialog.setButtons("我知道了", "", "");
        confirmDialog.setDialogType(CustomzieHelp.DialogType.ok);
        confirmDialog.show();
    }


    /**
     * Without both permissions the app routes to a permission screen for result 9911, handled in
     * onActivityResult. With them, the grant callback sets up the chosen path.
     */
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        if (!CollectionUtils.hasPermissions(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO").navigation(this, 9911);
        } else {
            rxPermissions.request(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean granted) {
                            // A denial hangs up. A grant runs the live-room or idle setup.
                            hasPermissions = granted;
                            if (granted) {
                                AppLogs.log(5, "RTCStreamingActivity", "获取 相机和录音 权限成功！");
                                // In live-room mode streamingManager is null, so switchRender here
                                // only updates its flags.
                                if (isLiveRoomActive()) {
                                    if (remoteWindowContainer != null) {
                                        remoteWindowContainer.setVisibility(View.GONE);
                                    }
                                    switchRender();
                                    if (!isFromMatch) {
                                        BeautyLevelData bl = ImageUtils.getBeautyLevelData();
                                        AVChatManager.getInstance().setBeautyMode(3);
                                        AVChatManager.getInstance().setBeautyAndStart(null, bl);
                                    }
                                    if (isFirstRender) {
                                        if (!isRenderSwapped) {
                                            isRenderSwapped = true;
                                        } else {
                                            isRenderSwapped = false;
                                        }
                                        isFirstRender = false;
                                    }
                                    callOut();
                                } else {
                                    // setupLive must run first, because switchRender and the
                                    // capture calls use the streamingManager and remoteWindow it
                                    // creates.
                                    setupLive();
                                    callOut();
                                    switchRender();
                                }
                            } else {
                                if (videoCallView != null) {
                                    videoCallView.hangUp();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Runs only while isFirstRender is true. It swaps the surfaces, then sets up C360 beauty or
     * registers the FaceUnity callbacks.
     */
    private void switchRender() {
        if (isFirstRender) {
            if (!isRenderSwapped) {
                if (streamingManager != null) {
                    streamingManager.switchRenderView(remoteWindow.getRTCSurfaceView(), cameraPreview);
                }
                isRenderSwapped = true;
            } else {
                if (streamingManager != null) {
                    streamingManager.switchRenderView(cameraPreview, remoteWindow.getRTCSurfaceView());
                }
                isRenderSwapped = false;
            }
            // C360 setup happens only in idle mode. A new processor gets its levels, and the frame
            // callbacks are registered with texture rotation 90.
            if (useC360 && isFirstRender && isRoomStatusIdle()) {
                AppLogs.log(5, "RTCStreamingActivity", "switchRender() mUseC360 AND isFirstRender");
                beautyProcessor = new PGSkinBeautyProcessor(getApplicationContext());

                if (beautyProcessor != null) {
                    float beautyWhite = 0.0F;
                    int beautyBigeye;
                    int beautySmallface;
                    int beautifyValue;
                    // Levels come from saved values when seted_level__ is 1: meibai_ 40 gives
                    // whiten 0.4, and a beautify config of "0.5" gives 50. With no level
                    // everything is 0. Otherwise the level strings are scaled: a bigeye of "0.3"
                    // gives 30.
                    int settedLevel = AppPrefs.getInt("seted_level__", 0);
                    BeautyLevel beautyLevel = LiveBeautyConfigFragment.getBeautyLevel(LiveBeautyConfigFragment.getCurrentLevel());
                    if (settedLevel == 1) {
                        beautyWhite = AppPrefs.getInt("meibai_", 0) / 100.0F;
                        beautyBigeye = AppPrefs.getInt("dayan_", 0);
                        beautySmallface = AppPrefs.getInt("shoulian_", 0);
                        beautifyValue = (int) (StringUtils.parseFloatOrZero(LiveListFragment.beautyConfig.getBeautify()) * 100.0F);
                    } else if (beautyLevel == null) {
                        beautyBigeye = 0;
                        beautySmallface = 0;
                        beautifyValue = 0;
                    } else {
                        beautyWhite = StringUtils.parseFloatOrZero(beautyLevel.getWhiten());
                        beautyBigeye = (int) (StringUtils.parseFloatOrZero(beautyLevel.getBigeye()) * 100.0F);
                        beautySmallface = (int) (StringUtils.parseFloatOrZero(beautyLevel.getSmallface()) * 100.0F);
                        beautifyValue = (int) (StringUtils.parseFloatOrZero(beautyLevel.getBeautify()) * 100.0F);
                    }
                    if (beautyLevel != null) {
                        beautyProcessor.setSmoothLevel(StringUtils.parseFloatOrZero(beautyLevel.getPink()));
                        beautyProcessor.setBrightLevel(StringUtils.parseFloatOrZero(beautyLevel.getRedden()));
                    }
                    beautyProcessor.setBeautifyLevel(beautifyValue);
                    beautyProcessor.setSkinParams(PGSkinBeautyProcessor.smoothLevel, beautyWhite, PGSkinBeautyProcessor.brightLevel);
                    beautyProcessor.setBigEyeLevel(beautyBigeye);
                    beautyProcessor.setSmallFaceLevel(beautySmallface);
                }
                // Callbacks are attached only with permission, since streamingManager was built
                // after the grant.
                if (hasPermissions) {
                    streamingManager.setSurfaceTextureCallback(surfaceTextureCallback);
                    streamingManager.setStreamingPreviewCallback(previewCallback);
                    streamingManager.setTextureRotation(90);
                }
            } else if (!useC360 && isFirstRender && isRoomStatusIdle() && ImageUtils.isFaceUnityEnabled()) {
                streamingManager.setSurfaceTextureCallback(surfaceTextureCallback);
                streamingManager.setStreamingPreviewCallback(previewCallback);
            }
            isFirstRender = false;
        }
    }

    /**
     * Builds the front camera settings, the conference options and the remote window for idle
     * mode, then prepares the streaming manager.
     */
    private void setupLive() {
        cameraPreview = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
        cameraPreview.setVisibility(View.VISIBLE);
        cameraSetting = new CameraStreamingSetting();
        cameraFacing = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        cameraSetting.setCameraFacingId(cameraFacing)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setPreviewAdaptToEncodingSize(false);
        // The built-in beauty filter is used only when neither C360 nor FaceUnity processing is
        // active.
        if (!useC360 && !ImageUtils.isFaceUnityEnabled()) {
            cameraSetting
                    .setBuiltInFaceBeautyEnabled(true)
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
            if (LiveListFragment.beautyConfig != null && !StringUtils.isNullString(LiveListFragment.beautyConfig.getBeautifymode())) {
                // Mode "1" takes smoothing, whitening and redness from the server config; any
                // other mode uses 0.7, 0.8 and 0.6.
                if ("1".equals(LiveListFragment.beautyConfig.getBeautifymode())) {
                    Float buffing = Float.parseFloat(LiveListFragment.beautyConfig.getBeautify());//磨皮
                    Float whiten = Float.parseFloat(LiveListFragment.beautyConfig.getWhiten()); //美白
                    Float ruddy = Float.parseFloat(LiveListFragment.beautyConfig.getRedden());//红润
                    cameraSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(buffing, whiten, ruddy));
                } else {
                    cameraSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.6f));
                }
            } else {
                cameraSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.6f));
            }
        } else {
            cameraSetting
                    .setBuiltInFaceBeautyEnabled(false)
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
        }
        // Hardware YUV input with hardware audio codec, so the preview callback's byte changes are
        // part of the input.
        streamingManager = new RTCMediaStreamingManager(getApplicationContext(), cameraPreview, AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC);
        streamingManager.setConferenceStateListener(conferenceStateListener);
        streamingManager.setRemoteWindowEventListener(remoteWindowEventListener);
        streamingManager.setUserEventListener(userEventListener);
        streamingManager.setDebugLoggingEnabled(false);
        conferenceOptions = new RTCConferenceOptions();
        // Both roles currently get the same options: 4:3 ratio, level 0, 307200–512000 bps and 15
        // fps.
        if (role == 1) {
            conferenceOptions.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3);
            conferenceOptions.setVideoEncodingSizeLevel(0);
            conferenceOptions.setVideoBitrateRange(300 * 1024, 500 * 1024);
            conferenceOptions.setVideoEncodingFps(15);
        } else {
            conferenceOptions.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3);
            conferenceOptions.setVideoEncodingSizeLevel(0);
            conferenceOptions.setVideoBitrateRange(300 * 1024, 500 * 1024);
            conferenceOptions.setVideoEncodingFps(15);
        }
        conferenceOptions.setHWCodecEnabled(true);
        conferenceOptions.setVideoEncodingOrientation(RTCConferenceOptions.VIDEO_ENCODING_ORIENTATION.PORT);
        streamingManager.setConferenceOptions(conferenceOptions);
        remoteWindow = new RTCVideoWindow(
                findViewById(R.id.RemoteWindowA),
                (RTCSurfaceView) findViewById(R.id.RemoteGLSurfaceViewA));
        // The anchor mixes the remote video into a 60x80 rect at the right edge. If the encoding
        // height is 480, the rect starts at x 420.
        if (role == 1) {
            remoteWindow.setAbsoluteMixOverlayRect(
                    conferenceOptions.getVideoEncodingHeight() - 60,
                    0 /* y */,
                    60 /*width*/,
                    80 /*height*/);
        }
        streamingManager.addRemoteWindow(remoteWindow);
        AppLogs.log(5, "RTCStreamingActivity", "刚进入页面初始化，是否有相机和录音权限,应该是没有" + hasPermissions);
        // Only the anchor gets a streaming profile, and streamingProfile stays null otherwise,
        // which onResult checks before publishing.
        if (hasPermissions) {
            if (role == 1) {
                AppLogs.log(5, "RTCStreamingActivity", "是主播");
                streamingManager.setStreamingStateListener(streamingStateListener);
                streamingManager.setStreamingSessionListener(streamingSessionListener);
                streamingProfile = new StreamingProfile();
                // Bitrate-priority rate control with auto bitrate adjustment. The sending buffer
                // profile takes the values 0.2, 0.8, 3.0 and 20000.
                streamingProfile.setVideoQuality(11)
                        .setAudioQuality(10)
                        .setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)
                        .setFpsControllerEnable(true)
                        .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(
                                0.2f, 0.8f, 3.0f, 20 * 1000));
                streamingProfile.setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto);
                // Audio is 44100 Hz at 96 * 1024 = 98304 bps. Video uses 20 fps, 307200 bps, 60
                // and the H.264 high profile.
                StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
                StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(videoFps, videoBitrate, videoFps * 3, StreamingProfile.H264Profile.HIGH);
                StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
                streamingProfile.setAVProfile(avProfile);

                streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
                streamingProfile.setPreferredVideoEncodingSize(conferenceOptions.getVideoEncodingHeight(),
                        conferenceOptions.getVideoEncodingWidth());
                streamingManager.prepare(cameraSetting, null, null, streamingProfile);
            } else {
                AppLogs.log(5, "RTCStreamingActivity", "不是主播");
                streamingManager.prepare(cameraSetting, null);
            }
        }
    }

    /**
     * Pushes the call flags, ids and user into the call view; it is called again from bindUserInfo
     * once a user is known.
     */
    private void setupCallView() {
        videoCallView.setMatch(isFromMatch);
        videoCallView.setCall_out(isOutgoingCall);
        videoCallView.setCallingUserid(calledUserId);
        videoCallView.setmUserinfo(userInfo);
        videoCallView.setCallId(callId);
    }

    /**
     * The server's tip text, or a built-in default when the config or its text is empty.
     */
    private String getVoipTips() {
        if (voipConfig != null && !TextUtils.isEmpty(voipConfig.getVideo_voip_tips())) {
            return voipConfig.getVideo_voip_tips();
        }
        return "对方不在线，是否直接呼叫对方手机号（双方手机号保密）";
    }

    //是直播间
    private boolean isLiveRoomActive() {
        // Mode 1 selects the AV chat manager path; isRoomStatusIdle covers mode 0.
        return AVChatManager.getInstance().getVideoMode() == 1;
    }

    /**
     * Armed only when the callee allows the phone-call fallback and the caller's gold meets the
     * limit. Any earlier pending run is removed first.
     */
    private void scheduleTimeout(int state, int delay) {
        int myGold = 0;
        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getGold())) {
            myGold = Integer.parseInt(ApplicationBase.getUserInfo().getGold());
        }
        int limitGold = 0;
        if (voipConfig != null) {
            limitGold = voipConfig.getLimit_gold();
        }
        if (userInfo != null && userInfo.getVoip_switch() == 1 && myGold >= limitGold) {
            task.setState(state);
            timeoutHandler.removeCallbacks(task);
            timeoutHandler.postDelayed(task, delay);
        }
    }

    /**
     * An empty callId falls back to the shared SIP call id. The match flag picks "video_match" or
     * "video".
     */
    public void startVideoCallTask() {
        if (CollectionUtils.isEmpty(callId)) {
            callId = SipManager.currentCallId;
            CollectionUtils.log("CallId为空", CommonUtils.newBuilderOne("=====================视频通话callId为空,使用缓存:").append(callId).toString());
        }
        new UserLiveEnterTask(this, this, callId).execute(new String[]{ApplicationBase.getLoginUser().getUserid(), "", calledUserId, "private", isFromMatch ? "video_match" : "video"});
    }


    /**
     * Not shown while paused. It cancels the timeout and cannot be dismissed by tapping outside.
     * For index 1, confirm opens the audio call screen and hangs up, and cancel just hangs up.
     */
    private void showTipsDialog(String tips, String ok, final int index) {
        if (isPaused) {
            return;
        }
        timeoutHandler.removeCallbacks(task);
        tipsDialog = new LiveTipsFragmentDialog();
        tipsDialog.setTitle("温馨提示");
        tipsDialog.setMessage(tips);
        tipsDialog.setTouchOutsideCancel(false);
        tipsDialog.setNegativeText("取消");
        tipsDialog.setPositiveText(ok);
        tipsDialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String content) {
                if (index == 1) {
                    if (userInfo != null) {
                        Intent intent = new Intent(RTCStreamingActivity.this, AudioChatActivity.class);
                        AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
                        bean.setUserid(userInfo.getUserid());
                        bean.setAvatar(userInfo.getAvatar());
                        bean.setNickname(userInfo.getNickname());
                        bean.setVoip_switch(userInfo.getVoip_switch());
                        bean.setCallOut(true);
                        bean.setDirectCallVoip(true);
                        intent.putExtra("intentBean", bean);
                        startActivity(intent);
                    }
                    videoCallView.hangUp();


                }
            }

            @Override
            public void cancel() {
                if (index == 1) {
                    videoCallView.hangUp();
                }
            }
        });
        tipsDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Outgoing calls dial the callee and finish when no user id is known. Incoming calls loop the
     * ring tone until an answer or a screen-off broadcast stops it.
     */
    private void callOut() {
        if (isOutgoingCall) {
            String userid = null;
            if (userInfo != null) {
                userid = userInfo.getUserid();
            } else {
                userid = calledUserId;
            }

            if (!StringUtils.isNullString(userid)) {
                CallTypeEnum callTypeEnum = isFromMatch ? CallTypeEnum.VIDEO_MATCH : CallTypeEnum.VIDEO;
                SipManager.getInstance().makeCallVideo(userid, callTypeEnum.getValue(), 1);
                if (this.userInfo != null) {
                    // Wait time 45 gives 45000 ms; with no config it is 3000 ms. The task's state
                    // 3 later offers the phone-call dialog.
                    scheduleTimeout(3, voipConfig == null ? 3000 : voipConfig.getVideo_wait_time() * 1000);
                }
            } else {
                finish();
            }
        } else {
            SoundPlayer.playAudio(this, R.raw.ring, true);
        }
    }


    @Override
    public void onResult(int taskId, Map<String, Object> resultMap) {
        CommonUtils.logWithLevel("doAfterAscTask() taskID:", taskId, 5, "RTCStreamingActivity");

        if (taskId == 2) {
            UserInfo userInfo = (UserInfo) resultMap.get("userInfo");
            if (userInfo != null) {
                bindUserInfo(userInfo);
            }
        } else if (101 == taskId) {
            String resultStr = (String) resultMap.get("resultStr");
            // The reply is used only when errno is "0"; anything else is ignored without a
            // message.
            if (StringUtils.isNotNullString(resultStr) && "0".equals(AppHelper.parseJson(resultStr, false).optString("errno"))) {
                JsonParser jsonParser = new JsonParser();
                liveRoom = jsonParser.parseLiveRoom(resultStr);

                if (liveRoom == null) {
                    showToast("创建房间失败");
                    return;
                }
                // Room ids and the push address arrive encoded and are decoded before use.
                if (StringUtils.isNotNullString(liveRoom.msgroomid)) {
                    liveRoom.msgroomid = AppUtils.decode(liveRoom.msgroomid);
                }
                if (StringUtils.isNotNullString(liveRoom.roomid)) {
                    liveRoom.roomid = AppUtils.decode(liveRoom.roomid);
                }
                liveRoom.pushaddr = AppUtils.decode((String) liveRoom.pushaddr);
                AppLogs.log(5, "RTCStreamingActivity", CommonUtils.newBuilderOne("mLiveRoomEntity.roomid==").append(liveRoom.roomid).append("createroom==roomtoken==").append(liveRoom.roomtoken).toString());
                if (ImManager.getInstance().isLoggedIn()) {
                    ImManager.getInstance().enterRoom(liveRoom.roomid);
                }
                if ( liveRoom != null && !StringUtils.isNullString(liveRoom.roomtoken) && !StringUtils.isNullString(liveRoom.roomid)) {
                    AppLogs.log(5, "RTCStreamingActivity", "startPublish()");
                    if (streamingProfile != null && liveRoom != null && !StringUtils.isNullString((String) liveRoom.pushaddr)) {
                        // Only the answering side publishes, and only when an anchor profile and a
                        // push address exist.
                        if(!isOutgoingCall){
                            try {
                                streamingProfile.setPublishUrl((String) liveRoom.pushaddr);
                            } catch (URISyntaxException e) {
                            }
                            streamingManager.setStreamingProfile(streamingProfile);
                            if (!streamingManager.startStreaming()) {
                                AppLogs.log(5, "RTCStreamingActivity", "mRTCStreamingManager.startStreaming()==false");
                            }
                            AppLogs.log(5, "RTCStreamingActivity", "mRTCStreamingManager.startStreaming()==true");
                        }
                    }
                    // The conference starts now if isCallActive is already set; otherwise the
                    // ready callback starts it later.
                    startConference(liveRoom.roomid, liveRoom.roomtoken);
                } else {
                    showToast("无法获取房间信息 !");
                }
            }
        }
    }

    /**
     * Always returns true; it does nothing when the manager was never built.
     */
    public boolean stopConference() {
        if (streamingManager != null) {
            streamingManager.stopConference();
        }
        return true;
    }

    public void showMarquee(String desc) {

        // Replaces any earlier marquee. The text scrolls up to 3 times and is hidden after 60 s.
        final MarqueeTextView tv = new MarqueeTextView(this);
        tv.setPadding(AppUtils.dip2px(this, 10.0F), AppUtils.dip2px(this, 3.0F), AppUtils.dip2px(this, 10.0F), AppUtils.dip2px(this, 3.0F));
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setSingleLine(true);
        tv.setMarqueeRepeatLimit(3);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setBackgroundResource(R.drawable.marquee_bg);
        tv.setText(desc);
        tv.setGravity(Gravity.CENTER);
        marqueeContainer.removeAllViews();
        marqueeContainer.addView(tv);

        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.setVisibility(View.GONE);
            }
        }, 60 * 1000);
    }

    public String callerNickname;

    /**
     * Needs an active call, a room id, a token and no start in progress. Success is handled on the
     * UI thread because it touches views.
     */
    private void startConference(final String roomId, final String roomToken) {
        if (videoCallView.isCallActive && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomToken) && !conferenceStarting) {
            conferenceStarting = true;

            streamingManager.startConference(ApplicationBase.getUserInfo().getUserid(), roomId, roomToken, new RTCStartConferenceCallback() {
                @Override
                public void onStartConferenceSuccess() {
                    AppLogs.log(5, "RTCStreamingActivity", "onStartConferenceSuccess==s==");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppLogs.log(5, "RTCStreamingActivity", "onStartConferenceSuccess");
                            // If the activity was paused meanwhile, streaming and the conference
                            // are stopped instead of announcing the join.
                            if (isPaused) {
                                streamingManager.stopStreaming();
                                stopConference();
                            } else {
                                videoCallView.setmRoomid(roomId);
                                videoCallView.callManager.sendRoomMessage("", 13, "", 0L);
                                videoCallView.startUserListPolling();
                                backgroundContainer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        backgroundContainer.setVisibility(View.GONE);
                                    }
                                }, 1000L);
                            }
                        }
                    });
                }

                @Override
                public void onStartConferenceFailed(int errorCode) {
                    CommonUtils.logWithLevel("errorCode==", errorCode, 5, "RTCStreamingActivity");
                    conferenceStarting = false;
                }
            });
        }
    }

    public void openSettings() {
        PopupUtils.showBindMobilePopup(this, "");
    }

    /**
     * Runs after the wait set by scheduleTimeout; states 2 and 3 show the phone-call offer.
     */
    private class CallTimeoutTask implements Runnable {
        private int state;

        public void setState(int state) {
            this.state = state;
        }


        @Override
        public void run() {
            if (state == 2 || state == 3) {
                showTipsDialog(getVoipTips(), "确定", 1);
            }
        }
    }

    /**
     * Stores the user, loads the avatar, refreshes the call view, and then shows the incoming or
     * outgoing call state.
     */
    private void bindUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        String avatar = this.userInfo.getAvatar();
        ImageLoader.getInstance().loadImage(TextUtils.isEmpty(avatar) ? "" : avatar,
                DisplayOptions.circularDefaultLive, new AvatarLoadListener(this));
        setupCallView();
        if (!isOutgoingCall) {
            AppLogs.log(5, "RTCStreamingActivity", "doAfterAscTask() 呼入");
            videoCallView.callManager.receiveCall();
        } else {
            videoCallView.callManager.placeCall();
        }
    }


    public void fetchUserInfo() {
        // Location index 1 is passed before index 0, in the order the task expects, with task id 2
        // for onResult.
        Double[] dArr = ApplicationBase.getLocation();
        new LoadUserInfoTask(this, 2).execute(new String[]{String.valueOf(calledUserId), String.valueOf(dArr[1]), String.valueOf(dArr[0])});
    }

    public void registerCallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.callingStateAction);
        intentFilter.addAction(IntentActions.liveConference);
        intentFilter.addAction(IntentActions.giftLiveSendAction);
        intentFilter.addAction(IntentActions.closeNoticeAction);
        intentFilter.addAction(IntentActions.liveWarning);
        intentFilter.addAction(IntentActions.liveGiftLinkAnimation);
        intentFilter.addAction(IntentActions.liveRedPacketReceiver);
        intentFilter.addAction(IntentActions.liveGiftAnimation);
        intentFilter.addAction(IntentActions.joinNoticeAction);
        intentFilter.addAction(IntentActions.liveAnchorStop);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(IntentActions.liveCarInfoUpdateGiftSelectedUpdate);
        // From Android 13, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, while
        // system broadcasts such as screen-off still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(callReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(callReceiver, intentFilter);
        }
    }

    /**
     * Only for C360: a path loads a model, and an empty path stops the engine.
     */
    public void updateBeauty(String modelPath) {
        if (useC360 && beautyProcessor != null) {
            if (StringUtils.isNotNullString(modelPath)) {
                beautyProcessor.setModelPath(modelPath);
            } else {
                beautyProcessor.stopEngine();
            }
        }
    }

    /**
     * 将 YUV420 数据旋转 90 度
     */
    private byte[] rotateYuv420Degree90(byte[] data, int imageWidth, int imageHeight) {
        try {
            AppLogs.log(5, "rotateYUV420Degree90", "data==" + data.length + " imageWidth==" + imageWidth + " imageHeight==" + imageHeight);
            // The Y plane is read column by column from the bottom row up. For a 4x2 image, y_size
            // 8 and total 24 give a 12-byte output whose first bytes are data[4] and data[0].
            int y_size = imageWidth * imageHeight;
            int total = y_size * 3;

            byte[] rd = new byte[total / 2];

            int i = 0;
            for (int x = 0; x < imageWidth; x++) {
                for (int y = imageHeight - 1; y >= 0; y--) {
                    rd[i++] = data[y * imageWidth + x];
                }
            }

            // The interleaved chroma bytes are written backwards from the end in pairs. In the 4x2
            // case, start 11 takes data[11] and data[10], then data[9] and data[8].
            int start = total / 2 - 1;
            for (int x = imageWidth - 1; x > 0; x -= 2) {
                for (int y = 0; y < imageHeight / 2; y++) {
                    int offset = y * imageWidth + y_size;
                    rd[start--] = data[offset + x];
                    rd[start--] = data[x - 1 + offset];
                }
            }

            // Any exception, such as data shorter than the size implies, makes the method return
            // null, which onDrawFrame logs.
            return rd;
        } catch (Exception unused) {
        }

        return null;
    }
}
