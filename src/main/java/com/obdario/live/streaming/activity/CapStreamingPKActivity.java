/*
 * Runs a live room that captures the local camera through an RTCMediaStreamingManager. As an
 * anchor it pushes a stream, in a PK session it mixes the local picture with a second
 * participant's video, and as a viewer it joins an anchor's mic link. onCreate reads the role, PK
 * and position extras, then configures the camera, the conference options, the remote window
 * geometry and the matching prepare call. For an anchor, the start button leads through
 * UserLiveEnterTask to onResult, which decodes a push address and calls startStreamingUrl on a
 * background thread. SDK listeners and a broadcast receiver update shared flags such as
 * streamingActive, conferenceActive, conferenceConnected and paused, and the lifecycle methods
 * read them. Leaving goes through leaveLive, jumpToStreaming or jumpToPlayback, and
 * jumpToStreaming destroys the manager before the next activity opens.
 */
package com.obdario.live.streaming.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.agora.ImManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.data.user.FriendDao;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.Fragment.LiveBeautyConfigFragment;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgView;
import com.obdario.http.ApiClient;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.share2.ShareUtils;
import com.obdario.beauty.FaceUnityBeautyProcessor;
import com.obdario.beauty.camera.PGSkinBeautyProcessor;
import com.obdario.task2.FetchIdTask;
import com.obdario.task2.FetchDefaultTask;
import com.obdario.task2.JoinLiveRoomTask;
import com.obdario.task2.SingleRequestTask;
import com.obdario.task2.UserLiveEnterTask;
import com.rensavio.android.sdk.network.NetworkUtils;
import com.ms.rensavio.R;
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
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.prettifyengine.entity.CameraInfo;

/**
 * Implements DataCallback so background tasks deliver their results to onResult, keyed by request
 * code. The visible live UI is the ContentFragment in fragments[1], which many methods cast and
 * query for the room id, the anchor id and the room info.
 */
public class CapStreamingPKActivity extends BaseShareActivity implements DataCallback, View.OnClickListener, AndroidFragmentApplication.Callbacks {
    /**
     * Static, so it is shared across instances. onCreate sets it from the live_type extra,
     * handoffs forward it when it equals "private", and onDestroy resets it to empty.
     */
    public static String liveType = "";

    TextView usernameView;
    LinearLayout waterMarkLayout;
    LinearLayout msIdLayout;
    private Button startButton;
    private View maskView;
    private EditText titleEdit;
    private RelativeLayout beforeStartLayout;
    private LiveLoadingFrameLayout loadingView;
    //启动互动视频的关键对象
    private RTCMediaStreamingManager streamingManager;
    GLSurfaceView previewView;
    private TextView addressView;
    private FrameLayout remoteWindowLayout;
    /**
     * True only between a successful startStreamingUrl and stopStreamingIfActive; startLive, the
     * reconnect handler and refreshViewState all branch on it.
     */
    private boolean streamingActive = false;
    /**
     * Set when either conference start succeeds; stopConferenceIfActive returns early while it is
     * false and clears it otherwise.
     */
    private boolean conferenceActive = false;
    /**
     * Set by both the READY and SHUTDOWN streaming states; startLive will not request a room
     * before it is true.
     */
    private boolean streamingReady = false;
    /**
     * Set at the very start of destroyStreaming so onPause and onDestroy stop touching a manager
     * that has already been destroyed.
     */
    private boolean streamingDestroyed = false;
    public boolean jumpedToPlayback;
    public boolean liveEnded = false;
    /**
     * Raised on the UI thread around switchRenderView; while it is set, the texture and preview
     * callbacks reset the effect processor instead of feeding it frames.
     */
    private boolean switchingRender;
    private CustomViewPager viewPager;
    private TabFragmentPagerAdapter pagerAdapter;
    /**
     * Index 0 holds an EmptyFragment and index 1 the ContentFragment; the pager adapter returns
     * these same instances, and the rest of the class reaches the live UI through index 1.
     */
    Fragment[] fragments = new Fragment[2];
    private ImageView liveCloseView;

    private RTCVideoWindow remoteVideoWindow;
    private RTCSurfaceView viceSurfaceView;
    //发布推流地址
    private String pushAddr;
    private boolean shareSelected = false;

    private boolean isVerified = true;

    private PKBgView pkBgView;
    private CheckBox pyqCheck; // 朋友圈
    private CheckBox qqCheck;  //qq
    private CheckBox qqZoneCheck;   //qq空间
    private CheckBox weiboCheck;    //微博
    private CheckBox wechatCheck;  //微信
    private ShareEntity shareEntity;
    //推流的配置对象
    CameraStreamingSetting cameraSetting;
    private StreamingProfile streamingProfile;
    /**
     * Index of the active camera, starting at the front camera's ordinal and advanced by
     * CameraSwitchTask modulo the device's camera count.
     */
    private int cameraIndex;

    private LiveRoomEntity liveRoomEntity;
    private com.faceunity.nama.FURenderer effectHandle;
    private FaceUnityBeautyProcessor effectProcessor;
    public EventCallback beautyHelper;
    /**
     * Defaults to 2 when the intent has no role extra; most branches compare it only with 1 or 2.
     */
    public int role; //role=1主播  role=2观众
    private boolean isPkMic = false;
    private boolean conferenceLeaving = false;
    private boolean conferenceStopping = false;
    private String liveRoomId;
    private boolean jumpToStreaming = false;
    private boolean servicePk = false;
    private String roomToken;
    /**
     * Read from preferences with default 1. The value 1 selects the side-by-side mix in which each
     * picture gets a full video-size slot, and any other value selects the relative overlay mix.
     * onResult stores a fresh value only for later launches.
     */
    private int pkPosition;
    private boolean conferenceConnected;
    /**
     * These four values cache closeView's window position and size; dispatchTouchEvent measures
     * them on an ACTION_UP while the width or height is still 0.
     */
    private int viewWidth;
    private int viewHeight;
    private int viewY;
    private int viewX;

    /*美颜*/
    private boolean useCustomBeauty = false;
    private PGSkinBeautyProcessor beautyProcessor;
    /**
     * Latest camera frame, copied in onPreviewFrame and handed to the skin processor in
     * onDrawFrame.
     */
    private byte[] rawFrame;
    /**
     * Last beautified, rotated frame. onPreviewFrame copies it over the outgoing camera bytes, so
     * the encoder receives the result of the previous draw.
     */
    private byte[] processedFrame;
    /**
     * While true, onPreviewFrame refreshes the processor's CameraInfo and onDrawFrame reports a
     * first frame. It is reset after camera switches, on resume and when beauty is cleared.
     */
    private boolean firstFrame = true;
    /**
     * Mirroring flag stored in CameraInfo; CameraSwitchTask flips it whenever it rebuilds the skin
     * processor.
     */
    private boolean frontMirror = true;
    /**
     * Set in onPause and cleared at the end of onResume. Callbacks that finish starting a stream
     * or a conference check it and stop what they just started if the activity paused meanwhile.
     */
    private boolean paused = false;
    private ImageView closeView;
    private ImageView waterMarkClose;
    /**
     * Whether the last ACTION_UP landed strictly inside closeView's cached bounds; exposed through
     * isShowEndicClick.
     */
    private boolean endClickShown = false;
    private LoadingDialog loadingDialog;

    /**
     * Moves to the next camera. With two cameras the index alternates 0, 1, 0, and each value maps
     * to the facing constant with the same ordinal; any other index maps to the third-camera
     * constant.
     */
    private class CameraSwitchTask implements Runnable {
        @Override
        public void run() {
            cameraIndex = (cameraIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
            CameraStreamingSetting.CAMERA_FACING_ID facingId;
            if (cameraIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            } else if (cameraIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            } else {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
            }
            streamingManager.switchCamera(facingId);

            // The skin processor is stopped and rebuilt rather than reused, and firstFrame forces
            // new CameraInfo with the flipped mirroring on the next preview frame.
            if (useCustomBeauty && beautyProcessor != null) {
                beautyProcessor.stopEngine();
                beautyProcessor = new PGSkinBeautyProcessor(getApplicationContext());
                frontMirror = !frontMirror;
                firstFrame = true;
            }
        }
    }

    private CameraSwitchTask mCameraSwitchTask = new CameraSwitchTask();

    /**
     * Texture hook that onCreate installs only when the custom skin processor or the face-effect
     * processor is in use. The texture id it returns is the one the manager carries on with.
     */
    private SurfaceTextureCallback surfaceCallback = new SurfaceTextureCallback() {
        @Override
        public void onSurfaceCreated() {
            if (ImageUtils.isFaceUnityEnabled() && effectProcessor != null) {
                // Initialization is skipped while a render-view switch is in progress, so swapping
                // surfaces does not initialize the processor again.
                if (switchingRender) {
                    return;
                }
                effectProcessor.init();
            }
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
        }

        @Override
        public int onDrawFrame(int texId, int width, int height, float[] floats) {
            // On the face-effect path, a render switch resets the processor and hands back the
            // untouched camera texture; otherwise the processed texture replaces it.
            if (ImageUtils.isFaceUnityEnabled() && effectProcessor != null) {
                if (switchingRender) {
                    effectProcessor.reset();
                    return texId;
                }
                return effectProcessor.processTexture(texId, width, height);
            }

            // A draw can arrive before any CameraInfo exists. The code waits 200 ms and then sets
            // a default with the drawn size, 270 degrees rotation and the current mirroring.
            if (beautyProcessor.getCameraInfo() == null) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                beautyProcessor.setCameraInfo(new CameraInfo(width, height, 0, 270, frontMirror));
            }
            // Beautifies rawFrame, then reads the result back as bytes and rotates it. The size
            // arguments are passed swapped, so a 720x1280 draw is rotated as a 1280-wide, 720-tall
            // frame.
            beautyProcessor.processFrame(rawFrame, texId, firstFrame, false);
            byte[] rotated = rotateFrame(beautyProcessor.readFrameBytes(), height, width);
            if (rotated == null) {
                return texId;
            }
            // Allocated on first use with the rotated size; onPreviewFrame reallocates both
            // buffers whenever the camera frame size changes.
            if (processedFrame == null) {
                processedFrame = new byte[rotated.length];
            }
            System.arraycopy(rotated, 0, processedFrame, 0, processedFrame.length);
            firstFrame = false;
            // The processor's own output texture replaces the camera texture from here on.
            return beautyProcessor.getOutputTexture();
        }

        @Override
        public void onSurfaceDestroyed() {
            // Only the face-effect processor is released here; the skin processor is stopped in
            // onPause and onDestroy.
            if (ImageUtils.isFaceUnityEnabled() && effectProcessor != null) {
                effectProcessor.release();
            }
        }
    };

    /**
     * Receives each raw camera frame. On the face-effect path it passes the bytes on through
     * exchangeFrame; otherwise it keeps the raw frame and substitutes the skin processor's latest
     * output.
     */
    private StreamingPreviewCallback previewCallback = new StreamingPreviewCallback() {
        @Override
        public boolean onPreviewFrame(byte[] rawData, int width, int height, int rotation, int fmt, long timestamp) {
            if (ImageUtils.isFaceUnityEnabled() && effectProcessor != null) {
                if (switchingRender) {
                    effectProcessor.reset();
                    return true;
                }
                effectProcessor.exchangeFrame(rawData);
                return true;
            }
            // Both buffers are reallocated when missing or when the frame length changes. For
            // example, a 1280x720 YUV420SP frame needs 1,382,400 bytes, and a camera switch to
            // another size causes a new allocation.
            if (rawFrame == null || rawFrame.length != rawData.length ||
                    processedFrame == null || processedFrame.length != rawData.length) {
                rawFrame = new byte[rawData.length];
                processedFrame = new byte[rawData.length];
            }
            // Keeps the raw bytes for the next draw, then overwrites the outgoing buffer with the
            // processed frame. Just after allocation, processedFrame is still all zero bytes.
            System.arraycopy(rawData, 0, rawFrame, 0, rawData.length);
            System.arraycopy(processedFrame, 0, rawData, 0, rawData.length);
            // CameraInfo is refreshed only while firstFrame is set, using the rotation reported
            // for this frame.
            if (firstFrame) {
                beautyProcessor.setCameraInfo(new CameraInfo(width, height, 0, rotation, frontMirror));
            }
            return true;
        }
    };

    //流状态的回调
    private StreamingStateChangedListener stateListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState streamingState, Object o) {
            switch (streamingState) {
                case UNKNOWN:
                    Log.d("CapStreamingActivity", "onStateChanged state:unknown");
                    break;
                case PREPARING:
                    Log.d("CapStreamingActivity", "onStateChanged state:preparing");
                    break;
                // An anchor who arrived for a PK session or from a streaming handoff starts the
                // live as soon as the manager is ready, on the UI thread, without pressing the
                // start button.
                case READY:
                    streamingReady = true;
                    Log.d("CapStreamingActivity", "onStateChanged state:ready");
                    if (role == 1 && (isPkMic || jumpToStreaming)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startLive();
                            }
                        });
                    }
                    break;
                case CONNECTING:
                    showLoading();
                    Log.d("CapStreamingActivity", "onStateChanged state:connecting");
                    break;
                case STREAMING:
                    hideLoading();
                    Log.d("CapStreamingActivity", "onStateChanged state:streaming");
                    break;
                // SHUTDOWN also marks the manager ready, so startLive can request a new room after
                // a stream has stopped.
                case SHUTDOWN:
                    streamingReady = true;
                    Log.d("CapStreamingActivity", "onStateChanged state:shutdown");
                    break;
                case IOERROR:
                    //推流出错后，尝试重连
                    Log.d("CapStreamingActivity", "onStateChanged state:io error");
                    showLoading();
                    // Clears any pending retry first, so a burst of errors leaves a single message
                    // 1, which uiHandler handles 500 ms later.
                    uiHandler.removeCallbacksAndMessages(null);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1), 500L);
                    break;
                case SENDING_BUFFER_EMPTY:
                    Log.d("CapStreamingActivity", "onStateChanged state:sending buffer empty");
                    break;
                case SENDING_BUFFER_FULL:
                    Log.d("CapStreamingActivity", "onStateChanged state:sending buffer full");
                    break;
                case DISCONNECTED:
                    Log.d("CapStreamingActivity", "onStateChanged state:disconnected");
                    showStatus(getString(R.string.disconnected));
                    break;
                case AUDIO_RECORDING_FAIL:
                    Log.d("CapStreamingActivity", "onStateChanged state:audio recording failed");
                    break;
                case OPEN_CAMERA_FAIL:
                    Log.d("CapStreamingActivity", "onStateChanged state:open camera failed");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * onRestartStreamingHandled retries streaming and returns whether that call succeeded; the
     * other three callbacks choose no preview size, no fps and no audio-failure handling.
     */
    private StreamingSessionListener sessionListener = new StreamingSessionListener() {
        @Override
        public boolean onRestartStreamingHandled(int i) {
            Log.d("CapStreamingActivity", "onRestartStreamingHandled, reconnect ...");
            return streamingManager.startStreaming();
        }

        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            return null;
        }

        @Override
        public boolean onRecordAudioFailedHandled(int i) {
            return false;
        }

        @Override
        public int onPreviewFpsSelected(List<int[]> list) {
            return 0;
        }
    };

    /**
     * 推流出错后延迟重连使用
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Retries only while the activity is not paused and streaming is still active. While
            // the network is down it re-posts itself every 500 ms, so a 3-second outage costs
            // about six checks before startStreaming is called again.
            if (msg.what == 1 && !paused && streamingActive) {
                if (!NetworkUtils.isNetworkAvailable(CapStreamingPKActivity.this)) {
                    showLoading();
                    uiHandler.removeCallbacksAndMessages(null);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1), 500L);
                    return;
                }
                Log.d("CapStreamingActivity", "do reconnecting ...");
                streamingManager.startStreaming();
            }
        }
    };

    /**
     * Receives the delayed what=0 messages that startStreamingUrl posts five seconds after each
     * start attempt, carrying the status text in obj.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String obj = (String) msg.obj;
                if (role == 1 && isPkMic && !StringUtils.isNullString(roomToken)) {
                    StringUtils.isNullString(liveRoomId);
                }
            }
        }
    };

    /**
     * Anchors subscribe to the video of each user who joins the conference; for viewers both
     * events are only logged.
     */
    private RTCUserEventListener userListener = new RTCUserEventListener() {
        @Override
        public void onUserJoinConference(String userId) {
            AppLogs.log(5, "Morgan", "onUserJoinConference==" + userId);
            if (role == 1) {
                streamingManager.subscribeVideoStream(userId);
            }
        }

        @Override
        public void onUserLeaveConference(String userId) {
            AppLogs.log(5, "Morgan", "onUserLeaveConference==" + userId);
        }
    };

    /**
     * Acts on the conference state's ordinal. Ordinal 0 starts the conference for the current
     * role, and the other listed ordinals finish the activity, hand off to playback, or show
     * camera and microphone failure toasts.
     */
    private RTCConferenceStateChangedListener conferenceListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int errorCode) {
            // case values are RTCConferenceState ordinals
            switch (state.ordinal()) {
                case 0:
                    AppLogs.log(5, "Morgan", "mQiniuRole==" + role + "==mRoomtoken=="
                            + (StringUtils.isNullString(roomToken) ? "" : "***") + "==getLiveRoomId=="
                            + ((ContentFragment) fragments[1]).getRoomId());
                    // Needs both the room token and the fragment's room id; with either one empty,
                    // no conference is started.
                    if (!StringUtils.isNullString(roomToken) && !StringUtils.isNullString(((ContentFragment) fragments[1]).getRoomId())) {
                        if (role == 2) {
                            startRtcConference();
                        } else if (role == 1) {
                            startAnchorConference();
                        }
                    }
                    break;
                // An anchor in PK mode returns to single-anchor streaming and reports leaving
                // before this activity finishes; viewers and non-PK anchors just finish.
                case 3:
                    showToast(getString(R.string.failed_to_connect_rtc_server));
                    if (role == 1 && isPkMic) {
                        jumpToStreaming(true);
                        leaveLive();
                    }
                    finish();
                    break;
                case 4:
                case 5:
                    finish();
                    break;
                case 6:
                case 7:
                    break;
                case 8:
                    finish();
                    break;
                // Ordinal 9 sends the user back to the playback screen before finishing;
                // jumpToPlayback does nothing in service PK.
                case 9:
                    jumpToPlayback();
                    finish();
                    break;
                case 10:
                    showToast(getString(R.string.failed_open_camera));
                    break;
                case 11:
                    showToast(getString(R.string.failed_open_microphone));
                    break;
                default:
                    break;
            }
        }
    };

    //远程视窗的回调
    private RTCRemoteWindowEventListener remoteWindowListener = new RTCRemoteWindowEventListener() {
        @Override
        public void onFirstRemoteFrameArrived(String userId) {
        }

        @Override
        public void onRemoteWindowAttached(RTCVideoWindow rtcVideoWindow, String userId) {
            Log.d("CapStreamingActivity", "onRemoteWindowAttached: " + userId);
        }

        // When the remote participant's window detaches, the link flag is cleared and the co-host
        // container is hidden on the UI thread.
        @Override
        public void onRemoteWindowDetached(RTCVideoWindow rtcVideoWindow, String userId) {
            Log.d("CapStreamingActivity", "onRemoteWindowAttached: " + userId);
            conferenceConnected = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remoteWindowLayout.setVisibility(View.GONE);
                }
            });
            // The signed-in user owns this room when their id equals the fragment's input text. In
            // a PK session, unless a stop or leave is already under way, the owner returns to
            // single streaming and this activity finishes.
            if (!StringUtils.isNullString(((ContentFragment) fragments[1]).getInputText())
                    && ApplicationBase.getUserLoginInfo().getUserid().equals(((ContentFragment) fragments[1]).getInputText())) {
                if (isPkMic && !conferenceStopping && !conferenceLeaving) {
                    jumpToStreaming(true);
                    finish();
                }
            }
            // A non-PK anchor whose guest dropped reports the leave to the server but keeps its
            // own stream running.
            if (role == 1) {
                if (!conferenceStopping && !conferenceLeaving) {
                    if (!isPkMic) {
                        leaveLive();
                    }
                }
            }
        }
    };

    private StreamStatusCallback statusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // totalAVBitrate is divided by 1024 for the kbps figure, so 819,200 becomes
                    // 800.
                    StringBuilder stringBuilder = new StringBuilder("bitrate: ");
                    stringBuilder.append(streamStatus.totalAVBitrate / 1024);
                    stringBuilder.append(" kbps");
                    stringBuilder.append("\naudio: ");
                    stringBuilder.append(streamStatus.audioFps).append(" fps").append("\nvideo: ");
                    stringBuilder.append(streamStatus.videoFps).append(" fps").toString();
                }
            });
        }
    };

    /**
     * Handles the in-app broadcasts registered in onCreate, one branch per action; a null intent
     * is ignored.
     */
    BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // Lets other screens lock or unlock pager swiping; the extra defaults to true.
            if (IntentActions.liveViewPagerScroll.equals(intent.getAction())) {
                boolean isScan = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (viewPager != null) {
                    viewPager.setScanScroll(isScan);
                }
            } else if (IntentActions.startLiveAction.equals(intent.getAction())) {
                if (shareSelected) {
                    startLive();
                }
            } else if (IntentActions.liveShowWatermark.equals(intent.getAction())) {
                LiveRoomInfo liveRoomInfo = ((ContentFragment) fragments[1]).getLiveRoomInfo();
                if (liveRoomInfo != null) {
                    if (!StringUtils.isNullString(((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername())) {
                        usernameView.setText(((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername());
                    } else {
                        usernameView.setText("");
                    }
                } else {
                    usernameView.setText("");
                }
                waterMarkLayout.setVisibility(View.VISIBLE);
                msIdLayout.setVisibility(View.GONE);
            } else if (IntentActions.liveLoadingHideWatermark.equals(intent.getAction())) {
                waterMarkLayout.setVisibility(View.GONE);
            } else if (IntentActions.liveSwitchCamera.equals(intent.getAction())) {
                scheduleCameraSwitch();
            } else if (IntentActions.liveSetMirror.equals(intent.getAction())) {
                boolean isMirror = intent.getBooleanExtra("isMirror", true);
                AppLogs.log(5, "Morgan", "isMirror-----" + isMirror);
                streamingManager.setEncodingMirror(isMirror);
            } else if (IntentActions.closeMic.equals(intent.getAction())) {
                if (role == 1 && isPkMic) {
                    kickRemoteUser();
                    isPkMic = false;
                    jumpToStreaming(true);
                    finish();
                } else if (role == 2) {
                    jumpToPlayback();
                    isPkMic = false;
                    jumpToStreaming = false;
                    finish();
                } else if (role == 1 && !isPkMic) {
                    kickLocalUser();
                }
            } else if (!IntentActions.anchorGotoPk.equals(intent.getAction())
                    && IntentActions.liveBeautyKeyUpdate.equals(intent.getAction())) {
                String oprate = intent.getStringExtra("oprate");
                if (StringUtils.isNotNullString(oprate)) {
                    // "get" requests beauty settings, which onResult handles as request 1000.
                    // "down" clears the skin processor and forces new CameraInfo on the next
                    // frame.
                    if ("get".equals(oprate)) {
                        requestLiveInfo();
                    } else if ("down".equals(oprate)) {
                        // 美颜按钮失效 清空美颜
                        if (beautyProcessor != null) {
                            beautyProcessor.clearState();
                        }
                        firstFrame = true;
                    }
                }
            }
        }
    };

    /**
     * Detects a finger lifted over closeView by comparing raw screen coordinates with its cached
     * window bounds. An anchor with a connected non-PK guest then gets the stop-connection dialog.
     * The event still goes to super, so closeView's own click handler runs as well.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // The bounds are measured while the cached width or height is still 0, which lets
                // a later touch retry if layout had not sized the view yet.
                if (viewHeight <= 0 || viewWidth <= 0) {
                    int[] location = new int[2];
                    closeView.getLocationInWindow(location);
                    viewX = location[0];
                    viewY = location[1];
                    AppLogs.log(5, "Morgan", "view--->x坐标:" + location[0] + "view--->y坐标:" + location[1]);
                    viewWidth = AppUtils.getViewWidth(closeView);
                    viewHeight = AppUtils.getViewHeight(closeView);
                }
                // The bounds are exclusive: with viewX 900 and width 96, a rawX of 950 counts as
                // inside, but 900 or 996 do not.
                if (ev.getRawY() > viewY && ev.getRawY() < viewY + viewHeight && ev.getRawX() > viewX && ev.getRawX() < viewX + viewWidth) {
                    endClickShown = true;
                } else {
                    endClickShown = false;
                }
                if (endClickShown) {
                    if (conferenceConnected && !isPkMic) {
                        AppLogs.log(5, "Morgan", "------------dispatchTouchEvent----------------");
                        showStopConnectDialog();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isShowEndicClick() {
        return endClickShown;
    }

    /**
     * Reports that this user is leaving, but only when the fragment has a room id. Plain PK sends
     * a SingleRequestTask with that id, and service PK reports through the fragment's event 1.
     */
    public void leaveLive() {
        if (!StringUtils.isNullString(((ContentFragment) fragments[1]).getRoomId())) {
            if (!servicePk) {
                new SingleRequestTask(this).start(new String[]{((ContentFragment) fragments[1]).getRoomId()});
            } else {
                ((ContentFragment) fragments[1]).reportLiveEvent(1);
            }
        }
    }

    /**
     * Back first closes overlays. Then an anchor must confirm ending the live, a connected viewer
     * must confirm ending the link, and otherwise the activity closes normally.
     */
    @Override
    public void onBackPressed() {
        // The overlay checks sit inside a catch-all, so a null fragment or view falls through to
        // the normal back handling.
        try {
            if (viewPager.getVisibility() == View.VISIBLE) {
                if (fragments != null) {
                    if (fragments[1] != null) {
                        if (((ContentFragment) fragments[1]).isRewardNoticeShown()) {
                            // An open reward notice is closed by a broadcast carrying index 13,
                            // and this back press is consumed.
                            Intent tipsIntent = new Intent(IntentActions.closeNoticeAction);
                            tipsIntent.putExtra("index", 13);
                            ApplicationBase.instance.sendBroadcast(tipsIntent);
                            return;
                        }
                    }
                }

                if (viewPager.getVisibility() == View.VISIBLE) {
                    // If ContentFragment counts any open panel, a broadcast closes the panels and
                    // the back press goes no further.
                    if (ContentFragment.openPanelCount > 0) {
                        Intent intent = new Intent(IntentActions.closeLiveNoticeAction);
                        ApplicationBase.instance.sendBroadcast(intent);
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }

        dismissLoadingOnUiThread();
        // The signed-in user is this room's anchor when their id equals the fragment's input text.
        if (StringUtils.isNotNullString(((ContentFragment) fragments[1]).getInputText()) && ApplicationBase.getUserLoginInfo() != null
                && ApplicationBase.getUserLoginInfo().getUserid().equals(((ContentFragment) fragments[1]).getInputText())) {
            showEndLiveDialog();
            return;
        }

        if (role == 2 && conferenceConnected) {
            showStopConnectDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The five share checkboxes act like a radio group: clicking one unchecks the other four, and
     * clicking a checked one leaves none selected.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_live_close) {
            finish();
        } else if (id == R.id.rb_weibo) {
            qqZoneCheck.setChecked(false);
            qqCheck.setChecked(false);
            wechatCheck.setChecked(false);
            pyqCheck.setChecked(false);
        } else if (id == R.id.rb_qqzone) {
            weiboCheck.setChecked(false);
            qqCheck.setChecked(false);
            wechatCheck.setChecked(false);
            pyqCheck.setChecked(false);
        } else if (id == R.id.rb_wechat) {
            qqZoneCheck.setChecked(false);
            qqCheck.setChecked(false);
            weiboCheck.setChecked(false);
            pyqCheck.setChecked(false);
        } else if (id == R.id.rb_qq) {
            weiboCheck.setChecked(false);
            qqZoneCheck.setChecked(false);
            wechatCheck.setChecked(false);
            pyqCheck.setChecked(false);
        } else if (id == R.id.rb_pyq) {
            weiboCheck.setChecked(false);
            qqCheck.setChecked(false);
            wechatCheck.setChecked(false);
            qqZoneCheck.setChecked(false);
        } else if (id == R.id.btn__live_start) {
            // Unverified users get an authentication prompt and cannot start; isVerified comes
            // from the 103 result.
            if (!isVerified) {
                LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                dialog.setTitle("温馨提示");
                dialog.setContent("需通过实名认证才可成为主播，且有机会进入热门列表哦！");
                dialog.setCancelText("取消");
                dialog.setConfirmText("认证成为主播");
                dialog.setListener(new CapStreamingPKAuthListener(this));
                dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                return;
            }

            // With a share target checked, the share screen opens and shareSelected is set, and
            // the live starts later when startLiveAction arrives. With none checked, startLive
            // runs at once.
            if (qqCheck.isChecked()) {
                // 启动QQ分享
                if (shareEntity != null) {
                    ShareUtils.shareToQQ2(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                }
                shareSelected = true;
            } else if (qqZoneCheck.isChecked()) {
                // 启动qq空间分享
                if (shareEntity != null) {
                    ShareUtils.shareToQzone2(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                }
                shareSelected = true;
            } else if (wechatCheck.isChecked()) {
                // 启动微信分享
                if (shareEntity != null) {
                    String imgUrl = shareEntity.getImgurl();
                    String url = shareEntity.getUrl();
                    // A missing title, body or app id falls back to built-in text, and
                    // DisplayOptions.userKey replaces a missing app id.
                    String title = !StringUtils.isNullString(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？";
                    String desc = StringUtils.isNullString(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-Chatly，我都被它惊呆了！" : shareEntity.getBody();
                    String modifyCode = StringUtils.isNullString(shareEntity.getAppid()) ? DisplayOptions.userKey : shareEntity.getAppid();
                    ShareUtils.shareWebpageToWeixin(this, imgUrl, url, title, desc, modifyCode);
                }
                shareSelected = true;
            } else if (weiboCheck.isChecked()) {
                // 启动微博分享
                if (shareEntity != null) {
                    shareToWeibo();
                }
                shareSelected = true;
            } else if (pyqCheck.isChecked()) {
                if (shareEntity != null) {
                    String imgUrl = shareEntity.getImgurl();
                    String url = shareEntity.getUrl();
                    String title = StringUtils.isNullString(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle();
                    String content = !StringUtils.isNullString(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？";
                    String desc = StringUtils.isNullString(shareEntity.getBody()) ? "" : shareEntity.getBody();
                    String summary = !StringUtils.isNullString(shareEntity.getBody()) ? shareEntity.getBody() : "";
                    String modifyCode = StringUtils.isNullString(shareEntity.getAppid()) ? DisplayOptions.userKey : shareEntity.getAppid();
                    ShareUtils.shareWebpageToWeixinByApi(this, imgUrl, url, title, content, desc, summary, modifyCode);
                }
                shareSelected = true;
            } else {
                startLive();
            }
        } else if (id == R.id.iv_water_mark_close) {
            if (StringUtils.isNotNullString(((ContentFragment) fragments[1]).getInputText()) && ApplicationBase.getUserLoginInfo() != null
                    && ApplicationBase.getUserLoginInfo().getUserid().equals(((ContentFragment) fragments[1]).getInputText())) {
                showEndLiveDialog();
            } else if (role == 2 && conferenceConnected) {
                showStopConnectDialog();
            } else {
                finish();
            }
        } else if (id == R.id.et_live_title) {
            titleEdit.setHint("");
        } else if (id == R.id.iv_close) { // 主播连麦中强制断开状态
            AppLogs.log(5, "Morgan", "ib_close");
            kickLocalUser();
        }
    }

    /**
     * Builds the session in a fixed order: intent flags, camera settings, the streaming manager
     * and its listeners, conference options, remote window geometry, then prepare. The frame
     * hooks, receiver registration and room ids follow, and capture itself only starts in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持常亮
        setContentView(R.layout.activity_camera_streaming);
        StatusBarUtil.setTranslucent(this);
        useCustomBeauty = false;
        if (ImageUtils.isPGBeautyEnabled()) {
            useCustomBeauty = true;
        }
        useCustomBeauty = false;

        if (ImageUtils.isFaceUnityEnabled()) {
            useCustomBeauty = false;
            effectProcessor = new FaceUnityBeautyProcessor(this);
            effectHandle = effectProcessor.getBeautyEngine();
        }
        beautyHelper = ImageUtils.createBeautyListener(beautyProcessor, effectHandle);

        // isPkMic selects the mixed PK layout, role defaults to 2 (viewer), and roomtoken is
        // required before any conference starts.
        isPkMic = getIntent().getBooleanExtra("isJumpToPkMic", false);
        jumpToStreaming = getIntent().getBooleanExtra("isJumpToStreaming", false);
        role = getIntent().getIntExtra("role", 2); // 默认为观众
        servicePk = getIntent().getBooleanExtra("servicePk", false);
        roomToken = getIntent().getStringExtra("roomtoken");
        liveType = getIntent().getStringExtra("live_type");

        previewView = findViewById(R.id.cameraPreview_surfaceView);
        remoteWindowLayout = findViewById(R.id.RemoteWindowA);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        viceSurfaceView = findViewById(R.id.RemoteGLSurfaceViewPK_vice);
        if (!isPkMic) {
            viceSurfaceView.setVisibility(View.GONE);
        }
        pkBgView = findViewById(R.id.pkBgView);
        usernameView = findViewById(R.id.tv_live_username);
        waterMarkLayout = findViewById(R.id.ll_water_mark);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waterMarkLayout.getLayoutParams();
        layoutParams.topMargin = AppUtils.getStatusBarHeight();
        waterMarkLayout.setLayoutParams(layoutParams);
        waterMarkLayout.setVisibility(View.GONE);
        msIdLayout = findViewById(R.id.ll_ms_id);
        waterMarkClose = findViewById(R.id.iv_water_mark_close);
        waterMarkClose.setOnClickListener(this);

        TextView liveTimeView = findViewById(R.id.tv_live_time);

        LinearLayout shareLayout = findViewById(R.id.rg_share);

        startButton = findViewById(R.id.btn__live_start);
        startButton.setOnClickListener(this);
        maskView = findViewById(R.id.view_mask);

        titleEdit = findViewById(R.id.et_live_title);
        titleEdit.setOnClickListener(this);

        beforeStartLayout = findViewById(R.id.rel_live_before_start_content);

        viewPager = findViewById(R.id.vp_live_living_content);

        viewPager.addOnPageChangeListener(new CapStreamingPKPageListener(CapStreamingPKActivity.this));
        viewPager.setVisibility(View.GONE);
        fragments[0] = new EmptyFragment();
        fragments[1] = new ContentFragment();
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);

        liveCloseView = findViewById(R.id.iv_live_close);
        liveCloseView.setOnClickListener(this);
        addressView = findViewById(R.id.tv_live_address);
        pyqCheck = findViewById(R.id.rb_pyq);
        pyqCheck.setOnClickListener(this);
        qqCheck = findViewById(R.id.rb_qq);
        qqCheck.setOnClickListener(this);
        qqZoneCheck = findViewById(R.id.rb_qqzone);
        qqZoneCheck.setOnClickListener(this);
        weiboCheck = findViewById(R.id.rb_weibo);
        weiboCheck.setOnClickListener(this);
        wechatCheck = findViewById(R.id.rb_wechat);
        wechatCheck.setOnClickListener(this);

        loadingView = findViewById(R.id.liveLoadingView);

        if (jumpToStreaming) {
            beforeStartLayout.setVisibility(View.GONE);
        }

        // pkPosition is read once here; it was stored by an earlier 103 result and defaults to 1.
        pkPosition = com.google.android.gms.common.internal.AppPrefs.getInt("pk_position", 1);
        // 创建相机配置
        CameraStreamingSetting.CAMERA_FACING_ID facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        cameraIndex = facingId.ordinal();
        cameraSetting = new CameraStreamingSetting();
        cameraSetting.setFrontCameraPreviewMirror(false);
        // The front camera's encoded picture is mirrored in every case except PK sessions outside
        // side-by-side mode, while the local preview is never mirrored.
        if (pkPosition == 1) {
            cameraSetting.setFrontCameraMirror(true);
        } else {
            if (isPkMic) {
                cameraSetting.setFrontCameraMirror(false);
            } else {
                cameraSetting.setFrontCameraMirror(true);
            }
        }
        cameraSetting.setCameraFacingId(facingId) // 前置摄像头
                .setContinuousFocusModeEnabled(true) // 是否自动对焦
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3 * 1000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9); // 采集分辨率比例

        // The SDK's built-in smoothing and beauty filter are off whenever an external processor
        // does the beauty work, so effects are not applied twice.
        if (useCustomBeauty || ImageUtils.isFaceUnityEnabled()) {
            cameraSetting.setBuiltInFaceBeautyEnabled(false)
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE); // 关闭滤镜 关闭美颜
        } else {
            cameraSetting.setBuiltInFaceBeautyEnabled(true)
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY); // 美颜滤镜系统自带的磨皮
        }

        // Anchors in side-by-side mode keep the preview from adapting to the encoding size.
        if (role == 1 && pkPosition == 1) {
            cameraSetting.setPreviewAdaptToEncodingSize(false);
        }

        //美颜动态设置的参数
        if (LiveListFragment.beautyConfig != null && !StringUtils.isNullString(LiveListFragment.beautyConfig.getBeautifymode())) {
            if ("1".equals(LiveListFragment.beautyConfig.getBeautifymode())) {
                float mobile = Float.parseFloat(LiveListFragment.beautyConfig.getBeautify()); //磨皮程度
                float whiten = Float.parseFloat(LiveListFragment.beautyConfig.getWhiten()); //美白程度
                float redden = Float.parseFloat(LiveListFragment.beautyConfig.getRedden()); //红润程度
                CameraStreamingSetting.FaceBeautySetting faceSetting = new CameraStreamingSetting.FaceBeautySetting(mobile, whiten, redden);
                cameraSetting.setFaceBeautySetting(faceSetting);
            } else {
                CameraStreamingSetting.FaceBeautySetting faceSetting = new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.6f);
                cameraSetting.setFaceBeautySetting(faceSetting);
            }
        } else {
            CameraStreamingSetting.FaceBeautySetting faceSetting = new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.6f);
            cameraSetting.setFaceBeautySetting(faceSetting);
        }

        // The manager renders the local camera into previewView, taking YUV input with hardware
        // video and audio encoding.
        streamingManager = new RTCMediaStreamingManager(getApplicationContext(), previewView, AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC);
        streamingManager.setConferenceStateListener(conferenceListener);
        streamingManager.setRemoteWindowEventListener(remoteWindowListener);
        streamingManager.setUserEventListener(userListener);
        streamingManager.setDebugLoggingEnabled(false);

        // Server config overrides the shared encoding values held as statics on
        // CapStreamingActivity, each one only when set. A zero size or an empty string keeps the
        // previous value, so videosize_w 0 leaves videoWidth unchanged.
        if (ApplicationBase.liveConfig != null) {
            CapStreamingActivity.videoWidth = (ApplicationBase.liveConfig.getVideosize_w() == 0) ? CapStreamingActivity.videoWidth : ApplicationBase.liveConfig.getVideosize_w();
            CapStreamingActivity.videoHeight = ApplicationBase.liveConfig.getVideosize_h() == 0 ? CapStreamingActivity.videoHeight : ApplicationBase.liveConfig.getVideosize_h();
            CapStreamingActivity.bitrateMin = StringUtils.isNullString(ApplicationBase.liveConfig.getRtc_bitrate_min()) ? CapStreamingActivity.bitrateMin : Integer.parseInt(ApplicationBase.liveConfig.getRtc_bitrate_min());
            CapStreamingActivity.bitrateMax = StringUtils.isNullString(ApplicationBase.liveConfig.getRtc_bitrate_max()) ? CapStreamingActivity.bitrateMax : Integer.parseInt(ApplicationBase.liveConfig.getRtc_bitrate_max());
            CapStreamingActivity.videoFps = StringUtils.isNullString(ApplicationBase.liveConfig.getFps()) ? CapStreamingActivity.videoFps : Integer.parseInt(ApplicationBase.liveConfig.getFps());
            CapStreamingActivity.rtcFps = StringUtils.isNullString(ApplicationBase.liveConfig.getRtc_fps()) ? CapStreamingActivity.rtcFps : Integer.parseInt(ApplicationBase.liveConfig.getRtc_fps());
            // Any ratio other than exactly "RATIO_4_3" selects 16:9.
            CapStreamingActivity.encodingSizeRatio = "RATIO_4_3".equals(ApplicationBase.liveConfig.getRtc_ratio()) ? RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3 : RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9;
            AppLogs.initTag("Morgan");
        }

        RTCConferenceOptions options = new RTCConferenceOptions();
        if (pkPosition == 1) {
            if (isPkMic) {
                applyConferenceOptions(options);
            } else {
                // A plain co-host link in side-by-side mode encodes at 4:3, size level 0, with the
                // configured kbps range times 1024; a range of 400 to 800 becomes 409,600 to
                // 819,200.
                options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3);
                options.setVideoEncodingSizeLevel(0);
                options.setVideoBitrateRange(CapStreamingActivity.bitrateMin * 1024, CapStreamingActivity.bitrateMax * 1024);
                options.setVideoEncodingFps(CapStreamingActivity.rtcFps);
            }
        } else {
            // Outside side-by-side mode, every anchor and every PK viewer takes the configured
            // options.
            if (role == 1 || (role == 2 && isPkMic)) {
                applyConferenceOptions(options);
            } else {
                options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3);
                options.setVideoEncodingSizeLevel(0);
                options.setVideoBitrateRange(CapStreamingActivity.bitrateMin * 1024, CapStreamingActivity.bitrateMin * 1024);
                options.setVideoEncodingFps(CapStreamingActivity.rtcFps);
            }
        }
        streamingManager.setConferenceOptions(options);

        /*加入连麦效果*/
        if (pkPosition == 1) {
            if (isPkMic) {
                beforeStartLayout.setVisibility(View.GONE);
                remoteVideoWindow = new RTCVideoWindow((RTCSurfaceView) findViewById(R.id.RemoteGLSurfaceViewPK_vice));
                streamingManager.setLocalWindowPosition(0, 0, CapStreamingActivity.videoWidth, CapStreamingActivity.videoHeight);
                remoteVideoWindow.setAbsoluteMixOverlayRect(CapStreamingActivity.videoWidth, 0, CapStreamingActivity.videoWidth, CapStreamingActivity.videoHeight);
                layoutRemoteViews();
            } else {
                // Without PK, the guest is shown in the RemoteWindowA container, which is hidden
                // or shown as the link connects and drops.
                remoteVideoWindow = new RTCVideoWindow(findViewById(R.id.RemoteWindowA), (RTCSurfaceView) findViewById(R.id.RemoteGLSurfaceViewA));
            }
        } else {
            if (isPkMic) {
                beforeStartLayout.setVisibility(View.GONE);
                remoteVideoWindow = new RTCVideoWindow((RTCSurfaceView) findViewById(R.id.RemoteGLSurfaceViewPK_vice));
                if (role == 1) {
                    // Overlay PK anchors mix the peer at a relative rectangle starting at the
                    // horizontal midpoint, with different rectangles for service PK and plain PK.
                    if (servicePk) {
                        remoteVideoWindow.setRelativeMixOverlayRect(0.5f, 0.0f, 1f, 1.0f); // 设置右侧位置
                    } else {
                        remoteVideoWindow.setRelativeMixOverlayRect(0.5f, 0.25f, 0.5f, 0.5f); // 设置右侧位置
                    }
                }
                layoutRemoteViews();
            } else {
                remoteVideoWindow = new RTCVideoWindow(findViewById(R.id.RemoteWindowA), (RTCSurfaceView) findViewById(R.id.RemoteGLSurfaceViewA));
            }
        }
        // Each path ends up adding exactly one remote window before prepare.
        streamingManager.addRemoteWindow(remoteVideoWindow);
        // Only anchors get stream status, state and session listeners and a StreamingProfile,
        // since only they publish a stream.
        if (role == 1) {
            streamingManager.setStreamStatusCallback(statusCallback);
            streamingManager.setStreamingStateListener(stateListener);
            streamingManager.setStreamingSessionListener(sessionListener);

            /**推流相关的配置 */
            streamingProfile = new StreamingProfile();
            streamingProfile.setVideoQuality(11).setAudioQuality(10)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY) // 质量优先
                    .setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)
                    .setPreferredVideoEncodingSize(CapStreamingActivity.videoWidth * 2, CapStreamingActivity.videoHeight * 2);

            // Side-by-side mode and overlay-mode PK anchors use the four-argument prepare, while a
            // single anchor in overlay mode uses the three-argument form.
            if (pkPosition == 1) {
                streamingManager.prepare(cameraSetting, null, null, streamingProfile);
            } else {
                if (role == 1 && isPkMic) {
                    streamingManager.prepare(cameraSetting, null, null, streamingProfile);
                } else {
                    streamingManager.prepare(cameraSetting, null, streamingProfile); // 开直播 单主播
                }
            }

        } else {
            // Viewers in side-by-side mode pass streamingProfile, which is never assigned for role
            // 2. Overlay PK viewers pass explicit nulls, and plain viewers pass only the camera
            // setting.
            if (pkPosition == 1) {
                streamingManager.prepare(cameraSetting, null, null, streamingProfile);
            } else {
                if (role == 2 && isPkMic) {
                    streamingManager.prepare(cameraSetting, null, null, null);
                } else {
                    streamingManager.prepare(cameraSetting, null);
                }
            }
        }

        // Frame hooks are installed only when an external processor runs; the skin processor
        // additionally has the texture rotated by 90 degrees.
        if (useCustomBeauty) {
            beautyProcessor = new PGSkinBeautyProcessor(getApplicationContext());
            applyBeautySettings();
            //这里是给推流SDK设置一个美颜的回调函数，进而实现视频的美化。
            streamingManager.setSurfaceTextureCallback(surfaceCallback);
            streamingManager.setStreamingPreviewCallback(previewCallback);
            streamingManager.setTextureRotation(90);
        } else if (ImageUtils.isFaceUnityEnabled()) {
            streamingManager.setSurfaceTextureCallback(surfaceCallback);
            streamingManager.setStreamingPreviewCallback(previewCallback);
        }

        // The start button stays disabled until a 103 result that carries share settings enables
        // it again.
        startButton.setText("正在加载...");
        startButton.setEnabled(false);

        // Every action handled in shareReceiver is registered here, and onDestroy unregisters the
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.liveViewPagerScroll);
        filter.addAction(IntentActions.startLiveAction);
        filter.addAction(IntentActions.liveShowWatermark);
        filter.addAction(IntentActions.liveLoadingHideWatermark);
        filter.addAction(IntentActions.liveSwitchCamera);
        filter.addAction(IntentActions.liveSetMirror);
        filter.addAction(IntentActions.closeMic);
        filter.addAction(IntentActions.anchorGotoPk);
        filter.addAction(IntentActions.liveBeautyKeyUpdate);
        registerReceiver(shareReceiver, filter);

        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        // The room id from the intent is shared with the fragment; later 101 and 102 results may
        // replace the fragment's copy, but liveRoomId keeps this value.
        String liveroomId = getIntent().getStringExtra("liveRoomId");
        ((ContentFragment) fragments[1]).setRoomId(liveroomId);
        liveRoomId = liveroomId;

        ImManager.getInstance().sendTextMessage(liveRoomId);
        // Viewers skip the start screen, give the fragment the anchor id, and request the room
        // through JoinLiveRoomTask two seconds later.
        if (role == 2) {
            beforeStartLayout.setVisibility(View.GONE);
            ((ContentFragment) fragments[1]).setAnchorId(getIntent().getStringExtra("liveAnchorId"));
            roomToken = getIntent().getStringExtra("roomtoken");
            startButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAnchorInfo();
                }
            }, 2000L);
        }
        // Requests the pre-live defaults; onNewIntent repeats this request.
        new FetchDefaultTask(this).start(new String[0]);
    }

    /**
     * 旋转美颜输出的 YUV420SP 帧
     */
    private byte[] rotateFrame(byte[] input, int width, int height) {
        // Performs a clockwise quarter turn. Width and height describe the input, and the output
        // is height wide and width tall. For example, width 4 and height 2 give frameSize 8 and a
        // 12-byte output.
        if (input == null) {
            return null;
        }
        int frameSize = width * height;
        int outIndex = frameSize * 3 / 2;
        byte[] output = new byte[outIndex];
        //rotate Y
        int k = 0;
        // Y plane: each input column, read from the bottom row upward, becomes one output row. For
        // width 4 and height 2, output[0] is input[4] and output[1] is input[0].
        for (int i = 0; i < width; i++) {
            for (int j = height - 1; j >= 0; j--) {
                output[k] = input[j * width + i];
                k++;
            }
        }
        //rotate UV
        outIndex--;
        for (int i = width - 1; i > 0; i -= 2) {
            for (int j = 0; j < height / 2; j++) {
                int rowStart = j * width + frameSize;
                output[outIndex] = input[rowStart + i];
                outIndex--;
                output[outIndex] = input[i - 1 + rowStart];
                outIndex--;
            }
        }
        return output;
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // Destroys the manager unless a handoff already did, then releases the beauty hooks, the
        // receiver and the loading dialog before the flags are reset.
        super.onDestroy();

        // Skipped once the manager has been destroyed, since jumpToStreaming(true) destroys the
        // manager itself.
        if (!streamingDestroyed) {
            destroyStreaming();
        }
        // The SDK hooks are cleared right after the engine stops and before the processor's state
        // is cleared.
        if (useCustomBeauty) {
            if (beautyProcessor != null) {
                beautyProcessor.stopEngine();
                streamingManager.setSurfaceTextureCallback(null);
                streamingManager.setStreamingPreviewCallback(null);

                beautyProcessor.clearState();
                beautyProcessor = null;
            }
        }

        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }

        ApplicationBase.networkAvailable = false;

        // A non-PK anchor reports leaving here; PK exits report through their own dialog and
        // callback paths.
        if (role == 1 && !isPkMic) {
            leaveLive();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // The room exit message is sent only for a real exit; a handoff to playback or to single
        // streaming keeps the user in the room.
        if (ImManager.getInstance().checkYunxinEnabled()) {
            if (!jumpedToPlayback && !jumpToStreaming) {
                Logger.debugBusinessReport("CapStreamingActivity", "Chatly-直播退出测试", "退出直播", false);
                ImManager.getInstance().sendCustomMessage(liveRoomId);
            } else {
                Logger.debugBusinessReport("CapStreamingActivity", "Chatly-直播退出测试", "如果是返回观看页面，不用退出，isJumptoPlayback：" + jumpedToPlayback + ",isJumpToStreaming:" + jumpToStreaming, false);
            }
        }
        // These flags and the static liveType are reset so that a later launch starts from the
        // intent's values.
        jumpToStreaming = false;
        isPkMic = false;
        liveType = "";
    }

    /**
     * The back key is routed through onBackPressed and is consumed even when that method returns
     * without leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A reused instance reloads the defaults and disables the start button until they arrive.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new FetchDefaultTask(this).start(new String[0]);
        startButton.setText("正在加载...");
        startButton.setEnabled(false);
    }

    /**
     * Stops capture unless the manager is destroyed and stops the skin engine; the paused flag
     * makes start callbacks still in flight undo themselves.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (!streamingDestroyed) {
            streamingManager.stopCapture();
        }
        if (useCustomBeauty) {
            if (beautyProcessor != null) {
                beautyProcessor.stopEngine();
            }
        }
    }

    /**
     * After a pause, the skin processor is rebuilt with the previous CameraInfo and the saved
     * beauty settings. Capture restarts, and paused is cleared last.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (useCustomBeauty) {
            if (beautyProcessor != null) {
                CameraInfo info = null;
                if (beautyProcessor != null) {
                    info = beautyProcessor.getCameraInfo();
                }
                beautyProcessor = new PGSkinBeautyProcessor(getApplicationContext());
                applyBeautySettings();

                if (info != null) {
                    beautyProcessor.setCameraInfo(info);
                }
                firstFrame = true;
            }
        }

        ApplicationBase.networkAvailable = true;
        streamingManager.startCapture();
        paused = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        refreshOnFocus();
    }

    public void refreshOnFocus() {
    }

    /**
     * The result comes back to onResult as request 1000.
     */
    private void requestLiveInfo() {
        new FetchIdTask(this, 1000).start(new String[0]);
    }

    /**
     * Only dismisses and keeps the field, so onDestroy can dismiss the same dialog again.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 启动直播
     */
    private void startLive() {
        // For anchors, this either starts the room request or, when already streaming, stops the
        // stream. UserLiveEnterTask receives the user id, the title, the touid extra and liveType,
        // with an empty string for a missing title or touid. The push itself starts only from
        // onResult's 101 branch, which decodes a push address.
        AppLogs.log(5, "CapStreamingActivity", "liveStart()");
        if (role == 1) {
            if (!streamingActive && streamingReady) {
                loadingDialog = new LoadingDialog(CapStreamingPKActivity.this);
                loadingDialog.showDialog();
                loadingDialog.startLoading();
                UserLiveEnterTask userLiveEnterTask = new UserLiveEnterTask(this, CapStreamingPKActivity.this);
                userLiveEnterTask.start(new String[]{ApplicationBase.getUserLoginInfo().getUserid(),
                        StringUtils.isNullString(titleEdit.getText().toString()) ? "" : titleEdit.getText().toString(),
                        !StringUtils.isEmpty(getIntent().getStringExtra("touid")) ? getIntent().getStringExtra("touid") : "",
                        liveType});
            } else if (streamingActive) {
                stopStreamingIfActive();
            }
        }
        // Cleared for every role, so a later startLiveAction does nothing until a share target is
        // picked again.
        shareSelected = false;
    }

    /**
     * Posted to the UI thread because the streaming state listener calls it.
     */
    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                loadingView.stopLoading();
            }
        });
    }

    /**
     * Posted to the UI thread for the same reason as hideLoading.
     */
    private void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startLoading();
            }
        });
    }

    /**
     * streamingDestroyed is set first so onPause and onDestroy skip the manager; capture, the
     * stream and the conference are stopped before destroy.
     */
    private void destroyStreaming() {
        AppLogs.log(5, "Morgan", "pk--mRTCStreamingManager.destroy()--start");
        streamingDestroyed = true;
        streamingManager.stopCapture();
        stopStreamingIfActive();
        stopConferenceIfActive();
        streamingManager.destroy();
        AppLogs.log(5, "Morgan", "pk--mRTCStreamingManager.destroy()--end");
    }

    /**
     * Applies skin settings only when both a processor and the server beauty config exist. Custom
     * level 1 reads whitening, eye and face values from preferences and smoothing from the server
     * config. Otherwise the current preset supplies all four values, scaled by 100, so bigeye
     * "0.3" gives 30. Without a preset, smoothing and face stay 0.
     */
    private void applyBeautySettings() {
        if (beautyProcessor != null && LiveListFragment.beautyConfig != null) {
            float whitelevel = 0;
            int bigeye = 0;
            int smallface;
            int myFocusValue;

            int mLevel = com.google.android.gms.common.internal.AppPrefs.getInt("seted_level__", 0);
            BeautyLevel beautyLevel = LiveBeautyConfigFragment.getBeautyLevel(LiveBeautyConfigFragment.getCurrentLevel());

            if (mLevel == 1) {
                whitelevel = com.google.android.gms.common.internal.AppPrefs.getInt("meibai_", 0) / 100;
                bigeye = com.google.android.gms.common.internal.AppPrefs.getInt("dayan_", 0);
                smallface = com.google.android.gms.common.internal.AppPrefs.getInt("shoulian_", 0);
                myFocusValue = (int) (StringUtils.parseFloatOrZero(LiveListFragment.beautyConfig.getBeautify()) * 100.0F);
            } else if (beautyLevel != null) {
                whitelevel = StringUtils.parseFloatOrZero(beautyLevel.getWhiten());
                bigeye = (int) (StringUtils.parseFloatOrZero(beautyLevel.getBigeye()) * 100.0F);
                smallface = (int) (StringUtils.parseFloatOrZero(beautyLevel.getSmallface()) * 100.0F);
                myFocusValue = (int) (StringUtils.parseFloatOrZero(beautyLevel.getBeautify()) * 100.0F);
            } else {
                smallface = 0;
                myFocusValue = 0;
            }

            // Pink and redness come from the preset, and the later setSmoothLevel call then sets
            // smoothing to myFocusValue.
            if (beautyLevel != null) {
                beautyProcessor.setSmoothLevel(StringUtils.parseFloatOrZero(beautyLevel.getPink()));//这里用等级控制粉
                beautyProcessor.setBrightLevel(StringUtils.parseFloatOrZero(beautyLevel.getRedden()));//这里用等级控制红
            }
            beautyProcessor.setSmoothLevel(myFocusValue);//磨皮
            beautyProcessor.setSkinParams(PGSkinBeautyProcessor.smoothLevel, whitelevel, PGSkinBeautyProcessor.brightLevel);//美白
            beautyProcessor.setBigEyeLevel(bigeye);//大眼
            beautyProcessor.setSmallFaceLevel(smallface);//瘦脸
        }
    }

    /**
     * On confirm, a room tagged "10" with a known room id opens the ending screen. The PK and
     * handoff flags are cleared so onDestroy treats this as a real exit, and the leave is reported
     * before finishing.
     */
    private void showEndLiveDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent("亲，你确定要结束直播？");
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String tag) {
                if ("10".equals(((ContentFragment) fragments[1]).getLiveTag()) && liveRoomEntity != null && !StringUtils.isNullString(liveRoomEntity.roomid)) {
                    liveEnded = true;
                    Intent intent = new Intent(CapStreamingPKActivity.this, LiveEndingActivity.class);
                    intent.putExtra("roomid", liveRoomEntity.roomid);
                    intent.putExtra("live_type", liveType);
                    startActivity(intent);
                }
                isPkMic = false;
                jumpToStreaming = false;
                leaveLive();
                finish();
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Returns true in every case; an exception from stopConference is ignored, and the flag is
     * cleared either way.
     */
    private boolean stopConferenceIfActive() {
        if (!conferenceActive) {
            return true;
        }
        try {
            if (streamingManager != null) {
                streamingManager.stopConference();
            }
        } catch (Exception e) {
        }
        conferenceActive = false;
        refreshViewState();
        return true;
    }

    /**
     * Returns false only when it actually stopped an active stream.
     */
    private boolean stopStreamingIfActive() {
        if (!streamingActive) {
            return true;
        }
        streamingManager.stopStreaming();
        streamingActive = false;
        refreshViewState();
        return false;
    }

    /**
     * Once an anchor is streaming, the start screen and mask give way to the live pager, and the
     * fragment gets the room id. liveRoomEntity is set by then, because streaming starts only
     * after the 101 result parsed it.
     */
    private void refreshViewState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (role == 1) {
                    if (streamingActive) {
                        ((ContentFragment) fragments[1]).setRoomId(liveRoomEntity.roomid);
                        viewPager.setVisibility(View.VISIBLE);
                        beforeStartLayout.setVisibility(View.GONE);
                        maskView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Viewer side of the link: joins with the user's id, the fragment's room id and the room
     * token.
     */
    private void startRtcConference() {
        AppLogs.log(5, "Morgan", "mRoomtoken==" + (StringUtils.isNullString(roomToken) ? "" : "***"));
        streamingManager.startConference(ApplicationBase.getUserLoginInfo().getUserid(), ((ContentFragment) fragments[1]).getRoomId(), roomToken, new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
                AppLogs.log(5, "Morgan", "onStartConferenceSuccess");
                conferenceConnected = true; // 连麦成功
                conferenceActive = true;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On the face-effect path, switchingRender is raised around the render
                        // swap and the capture restart so frame callbacks reset the processor
                        // instead of feeding it frames.
                        if (ImageUtils.isFaceUnityEnabled()) {
                            Logger.debugBusinessReport("CapStreamingActivity", "美颜", "onStartConferenceSuccess", false);
                            switchingRender = true;
                            streamingManager.switchRenderView(remoteVideoWindow.getRTCSurfaceView(), previewView);
                            streamingManager.startCapture();
                            switchingRender = false;
                        } else {
                            streamingManager.switchRenderView(remoteVideoWindow.getRTCSurfaceView(), previewView);
                        }
                    }
                });
                // If the activity paused before this callback arrived, the conference that just
                // started is stopped again.
                if (paused) {
                    stopConferenceIfActive();
                }
            }

            @Override
            public void onStartConferenceFailed(int errorCode) {
                AppLogs.log(5, "Morgan", "errorCode==" + errorCode);
                conferenceConnected = false;
                AppLogs.log(5, "Morgan", getString(R.string.failed_to_start_conference) + errorCode);
                // Error 1016 adds a network toast; every failure returns the viewer to playback,
                // reports the leave and finishes.
                if (errorCode == 1016) {
                    showToast("连麦失败，网络不稳定");
                }
                jumpToPlayback();
                leaveLive();
                finish();
            }
        });
    }

    /**
     * 进入房间
     */
    private void startAnchorConference() {
        // Anchor side: joins liveRoomId with the room token. In service PK, a new thread also
        // notifies the server that the PK started.
        AppLogs.log(5, "Morgan", "anchorPKConferencemRoomtoken==" + (StringUtils.isNullString(roomToken) ? "" : "***"));
        streamingManager.startConference(ApplicationBase.getUserLoginInfo().getUserid(), liveRoomId, roomToken, new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
                AppLogs.log(5, "Morgan", "onStartConferenceSuccess");
                if (servicePk) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ApiClient.notifyPkStart(liveRoomId, ApplicationBase.getUserLoginInfo().getUserid());
                        }
                    });
                    thread.start();
                }

                conferenceActive = true;
                conferenceConnected = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The co-host container is shown only for non-PK links, because PK uses
                        // the vice surface laid out in onCreate.
                        if (!isPkMic) {
                            remoteWindowLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                if (paused) {
                    stopConferenceIfActive();
                }
            }

            @Override
            public void onStartConferenceFailed(int errorCode) {
                AppLogs.log(5, "Morgan", "onStartConferenceFailed==errorCode==" + errorCode);
                conferenceConnected = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPkMic) {
                            remoteWindowLayout.setVisibility(View.GONE);
                        }
                    }
                });

                if (errorCode == 1016) {
                    showToast("连麦失败，网络不稳定");
                }
                AppLogs.log(5, "Morgan", getString(R.string.failed_to_start_conference) + errorCode);
                leaveLive();
                // A failed PK join sends the anchor back to single streaming; a failed co-host
                // join leaves the current live running.
                if (role == 1 && isPkMic) {
                    jumpToStreaming(true);
                    finish();
                }
            }
        });
    }

    private void layoutRemoteViews() {
        // The full height is the screen plus the navigation bar; each view gets half of it and a
        // 112 dp top margin. For example, 1920 plus 144 gives 1032 px per view.
        int height = ApplicationBase.screenHeight + AppUtils.getNavigationBarHeight(this);
        int topMargin = AppUtils.dp2px(this, 112);
        // Side-by-side mode also sizes previewView and shows the PK background.
        if (pkPosition == 1) {
            LinearLayout.LayoutParams previewParams = (LinearLayout.LayoutParams) previewView.getLayoutParams();
            previewParams.height = height / 2;
            previewParams.topMargin = topMargin;
            previewView.setLayoutParams(previewParams);

            LinearLayout.LayoutParams remoteParams = (LinearLayout.LayoutParams) previewView.getLayoutParams();
            previewView.setLayoutParams(remoteParams);
            pkBgView.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams remoteParams = (LinearLayout.LayoutParams) findViewById(R.id.RemoteGLSurfaceViewPK_vice).getLayoutParams();
        remoteParams.height = height / 2;
        remoteParams.topMargin = topMargin;
        findViewById(R.id.RemoteGLSurfaceViewPK_vice).setLayoutParams(remoteParams);
    }

    /**
     * Hands off to single-anchor streaming. It destroys this manager, then opens
     * CapStreamingActivity as an anchor with the handoff flag, plus the live type for private
     * lives. Passing false, or calling after the live ended, only records the flag.
     */
    public void jumpToStreaming(boolean jumpToStreaming) {
        this.jumpToStreaming = jumpToStreaming;
        if (this.jumpToStreaming && !liveEnded) {
            destroyStreaming();
            Intent intent = new Intent(CapStreamingPKActivity.this, CapStreamingActivity.class);
            intent.putExtra("role", 1);
            intent.putExtra("isJumpToStreaming", this.jumpToStreaming);
            if (!StringUtils.isNullString(liveType) && liveType.equals("private")) {
                intent.putExtra("live_type", liveType);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.pk_alpha_in, R.anim.pk_alpha_out);
        }
    }

    public void dismissLoadingOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void exit() {
    }

    public boolean isPkMicOn() {
        return isPkMic;
    }

    public boolean isJumpedToStreaming() {
        return jumpToStreaming;
    }

    public boolean isConferenceConnected() {
        return conferenceConnected;
    }

    public boolean isServicePk() {
        return servicePk;
    }

    /**
     * Sends the fragment's room id, its input text and an empty string.
     */
    public void requestAnchorInfo() {
        JoinLiveRoomTask task = new JoinLiveRoomTask(this);
        task.start(new String[]{((ContentFragment) fragments[1]).getRoomId(), ((ContentFragment) fragments[1]).getInputText(), ""});
    }

    /**
     * Outside service PK, marks jumpedToPlayback so onDestroy skips the exit message. It then
     * opens playback for this room and anchor, passing the seconds elapsed, or 0 without a chat
     * presenter.
     */
    public void jumpToPlayback() {
        if (!servicePk) {
            jumpedToPlayback = true;
            Intent intent = new Intent(this, PlaybackActivity.class);
            intent.putExtra("videoPath", "");
            intent.putExtra("roomName", "");
            intent.putExtra("liveRoomId", ((ContentFragment) fragments[1]).getRoomId());
            intent.putExtra("liveAnchorId", ((ContentFragment) fragments[1]).getInputText());
            intent.putExtra("liveBgPic", "");
            intent.putExtra("extCapture", false);
            intent.putExtra("orientation", false);
            intent.putExtra("second", ((ContentFragment) fragments[1]).chatPresenter != null ? ((ContentFragment) fragments[1]).chatPresenter.liveSeconds : 0);
            intent.putExtra("fromPK", true);

            if (!StringUtils.isNullString(liveType) && liveType.equals("private")) {
                intent.putExtra("live_type", liveType);
            }

            startActivity(intent);
            overridePendingTransition(R.anim.pk_alpha_in, R.anim.pk_alpha_out);
        }
    }

    // 主播断开连麦
    public void kickLocalUser() {
        // The guest is identified by the view id of the surface it is rendered in.
        if (streamingManager != null) {
            streamingManager.kickoutUser(R.id.RemoteGLSurfaceViewA);
        }
    }

    // 观众断开连麦
    public void kickRemoteUser() {
        // Targets the peer rendered in the vice surface; unlike kickLocalUser, it has no null
        // check on the manager.
        streamingManager.kickoutUser(R.id.RemoteGLSurfaceViewPK_vice);
    }

    /**
     * Shares the body followed by the URL, or a fixed promotional text when the body is empty,
     * along with the share image.
     */
    public void shareToWeibo() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = LiveShareActivity.buildTextObject(
                StringUtils.isNullString(shareEntity.getBody()) ? "[花心][花心]快快快~从未见过的即时语音社交APP-Chatly，点击传送门，感受不一样的超快感[阴险]>>" :
                        shareEntity.getBody() + shareEntity.getUrl());
        LiveShareActivity.shareWithImage(shareHandler, weiboMessage, shareEntity.getImgurl());
    }

    /**
     * On confirm, the leave is always reported. A co-hosting anchor then kicks the guest, and a
     * connected viewer returns to playback and finishes.
     */
    public void showStopConnectDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent("亲，你确定要结束连麦？");
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String tag) {
                leaveLive();
                if (role == 1 && conferenceConnected && !isPkMic) {
                    kickLocalUser();
                } else if (role == 2 && conferenceConnected) {
                    jumpToPlayback();
                    isPkMic = false;
                    jumpToStreaming = false;
                    finish();
                }
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Debounces switches: each call cancels the pending task and posts a new one 100 ms later, so
     * three quick taps switch once.
     */
    public void scheduleCameraSwitch() {
        previewView.removeCallbacks(mCameraSwitchTask);
        previewView.postDelayed(mCameraSwitchTask, 100L);
    }

    private void showStatus(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLogs.log(5, "Morgan", "statue--" + status);
            }
        });
    }

    private boolean startStreamingUrl(String url) {
        // Runs on an AsyncTask thread, which is why dialog dismissal is posted to the UI thread.
        // Returns false for a null or malformed URL or a failed start.
        AppLogs.log(5, "CapStreamingActivity", "liveStart()");
        if (url == null) {
            dismissLoadingOnUiThread();
            ToastUtil.showToast("创建房间失败!");
            return false;
        }
        try {
            streamingProfile.setPublishUrl(url);
        } catch (URISyntaxException e) {
            dismissLoadingOnUiThread();
            AppLogs.log(5, "CapStreamingActivity", "无效的推流地址 !");
            return false;
        }

        streamingManager.setStreamingProfile(streamingProfile);
        // A failed start posts a status message five seconds later instead of retrying.
        if (!streamingManager.startStreaming()) {
            dismissLoadingOnUiThread();
            String text = ResourceUtils.getAppString(R.string.failed_to_start_streaming);
            Message message = new Message();
            message.obj = text;
            message.what = 0;
            messageHandler.sendMessageDelayed(message, 5000L);
            return false;
        }

        dismissLoadingOnUiThread();
        {
            String text = getString(R.string.start_streaming);
            Message message = new Message();
            message.obj = text;
            message.what = 0;
            messageHandler.sendMessageDelayed(message, 5000L);
        }
        streamingActive = true;
        refreshViewState();

        // If the activity paused while the start was in flight, the new stream is stopped at once.
        if (paused) {
            stopStreamingIfActive();
        }
        return true;
    }

    public void setServicePk(boolean servicePk) {
        this.servicePk = servicePk;
    }

    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(msg);
            }
        });
    }

    public void setBeautyFilter(String filter) {
        // With the custom skin processor, a non-empty filter path loads that model and an empty
        // one stops the engine.
        if (useCustomBeauty && beautyProcessor != null) {
            if (StringUtils.isNotNullString(filter)) {
                beautyProcessor.setModelPath(filter);
            } else {
                beautyProcessor.stopEngine();
            }
        }
    }

    public void setPkMicMode(boolean pkMic) {
        // Read by the conference callbacks and dialogs, and cleared again in onDestroy.
        isPkMic = pkMic;
    }

    /**
     * Serves the two fixed fragments; getCount follows the array length of 2, so the default
     * branch is never reached by the pager.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return fragments[0];
                case 1:
                    return fragments[1];
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    /**
     * Dispatches task results by request code: 103 carries the pre-live settings, 101 the anchor's
     * room with its push address, 102 a viewer's room info, and 1000 the beauty configuration.
     */
    @Override
    public void onResult(int requestCode, Map<String, Object> map) {
        if (103 == requestCode) {
            dismissLoadingDialog();
            String resultStr = (String) map.get("resultStr");
            if (StringUtils.isNotNullString(resultStr)) {
                JSONObject jsonObject = AppHelper.parseJson(resultStr, false);
                if (jsonObject != null) {
                    // errno "0" marks success; any other value shows the server's content text.
                    if ("0".equals(jsonObject.optString("errno"))) {
                        JSONObject json = jsonObject.optJSONObject("data");
                        if (json != null) {
                            if (json.has("address")) {
                                addressView.setText(json.optString("address"));
                            }

                            if (json.has("isverifyed")) {
                                if ("1".equals(json.optString("isverifyed"))) {
                                    isVerified = true;
                                } else {
                                    isVerified = false;
                                }
                            }
                            if (json.has("gifid")) {
                                ((ContentFragment) fragments[1]).setCurrentUser(json.optString("gifid"));
                            }
                            if (json.has("msgprice")) {
                                ((ContentFragment) fragments[1]).setUserId(json.optString("msgprice"));
                            }
                            // pk_position is only stored here; onCreate reads it on the next
                            // launch.
                            if (json.has("pk_position")) {
                                try {
                                    com.google.android.gms.common.internal.AppPrefs.putInt("pk_position", json.getInt("pk_position"));
                                } catch (JSONException e) {
                                }
                            }

                            if (json.optJSONObject("mycar") != null) {
                                JSONObject carObj = json.optJSONObject("mycar");
                                LiveCar car = new LiveCar();
                                if (carObj.has("gifttype")) {
                                    car.setGifttype(carObj.optString("gifttype"));
                                }
                                if (carObj.has("id")) {
                                    car.setId(carObj.optString("id"));
                                }
                                if (carObj.has("carname")) {
                                    car.setCarname(carObj.optString("carname"));
                                }
                                ApplicationBase.getUserInfo().setCar(car);
                            }

                            // Share settings enable the start button with a private or public
                            // label and fill the placeholders. For example, a title "Watch
                            // {anchor_name}" takes the nickname, both user-id placeholders take
                            // the user id, and {roomid} becomes empty.
                            JSONObject jsonShare = json.optJSONObject("live_share_main");
                            if (jsonShare != null) {
                                if (!StringUtils.isNullString(liveType) && liveType.equals("private")) {
                                    startButton.setText("开始私播");
                                } else {
                                    startButton.setText("开始直播");
                                }
                                startButton.setEnabled(true);
                                com.google.android.gms.common.internal.AppPrefs.putString("live_share_main", jsonShare.toString());
                                shareEntity = new Gson().fromJson(jsonShare.toString(), ShareEntity.class);
                                if (shareEntity != null) {
                                    shareEntity.setAppid(com.google.android.gms.common.internal.AppPrefs.getString("wx_share_key", ""));
                                    if (ApplicationBase.getUserInfo() != null && StringUtils.isNotNullString(ApplicationBase.getUserInfo().getNickname())) {
                                        shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", ApplicationBase.getUserInfo().getNickname()));
                                    }
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", ""));
                                }
                            }
                            JSONObject jsonShareUser = json.optJSONObject("live_share_user");
                            if (jsonShareUser != null) {
                                com.google.android.gms.common.internal.AppPrefs.putString("live_share_user", jsonShareUser.toString());
                            }

                            String menu = json.optString("menu");
                            if (StringUtils.isNotNullString(menu)) {
                                com.google.android.gms.common.internal.AppPrefs.putString("live_menu_user", menu);
                            }
                        }
                    } else {
                        ToastUtil.showToast(jsonObject.optString("content"));
                    }
                }
            }
        } else if (101 == requestCode) {
            String resultStr = (String) map.get("resultStr");
            if (StringUtils.isNotNullString(resultStr)) {
                JSONObject jsonObject = AppHelper.parseJson(resultStr, false);
                if (jsonObject == null) {
                    dismissLoadingDialog();
                    return;
                }
                if ("0".equals(jsonObject.optString("errno"))) {
                    liveRoomEntity = new JsonParser().parseRoomEntity(resultStr);
                    if (liveRoomEntity == null) {
                        dismissLoadingDialog();
                        return;
                    }
                    // The fragment receives the room id as returned, before it is decoded for
                    // liveRoomEntity.
                    if (StringUtils.isNotNullString(liveRoomEntity.msgroomid)) {
                        liveRoomEntity.msgroomid = AppUtils.decode(liveRoomEntity.msgroomid);
                    }
                    if (StringUtils.isNotNullString(liveRoomEntity.roomid)) {
                        ((ContentFragment) fragments[1]).setRoomId(liveRoomEntity.roomid);
                        liveRoomEntity.roomid = AppUtils.decode(liveRoomEntity.roomid);
                    }

                    ArrayList<LiveMenu> menus = liveRoomEntity.liver_menu;
                    if (menus != null) {
                        ((ContentFragment) fragments[1]).updateMenu(menus);
                    }

                    // A decoded push address starts streaming on an AsyncTask thread; an empty one
                    // only dismisses the dialog.
                    pushAddr = AppUtils.decode((String) liveRoomEntity.pushaddr);
                    if (!StringUtils.isNullString(pushAddr)) {
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                startStreamingUrl(pushAddr);
                            }
                        });
                    } else {
                        dismissLoadingDialog();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(jsonObject.optString("content"));
                }
            } else {
                dismissLoadingDialog();
            }
        } else if (102 == requestCode) {
            String resultStr = (String) map.get("resultStr");
            LiveRoomInfo liveRoomInfo = new JsonParser().parseLiveRoomInfo(resultStr);
            if (liveRoomInfo != null) {
                if (!StringUtils.isNullString(liveRoomInfo.getUserid())) {
                    ((ContentFragment) fragments[1]).setAnchorId(liveRoomInfo.getUserid());
                }
                if (!StringUtils.isNullString(liveRoomInfo.getRoomid())) {
                    ((ContentFragment) fragments[1]).setRoomId(liveRoomInfo.getRoomid());
                }
                // A disconnected room opens the ended screen and finishes. A connected one fills
                // the fragment and shows the pager.
                if ("disconnected".equals(liveRoomInfo.getStatus())) {
                    Intent intent = new Intent(CapStreamingPKActivity.this, LiveEndedActivity.class);
                    intent.putExtra("roomid", ((ContentFragment) fragments[1]).getRoomId());
                    intent.putExtra("userId", ((ContentFragment) fragments[1]).getInputText());
                    intent.putExtra("live_type", liveType);
                    startActivity(intent);
                    isPkMic = false;
                    jumpToStreaming = false;
                    finish();
                } else if ("connected".equals(liveRoomInfo.getStatus())) {
                    if (StringUtils.isNullString(liveRoomInfo.getPlayurl())) {
                        ToastUtil.showToast("进入房间失败");
                        isPkMic = false;
                        jumpToStreaming = false;
                        finish();
                    }

                    ((ContentFragment) fragments[1]).setRoomInfo(liveRoomInfo);
                    ((ContentFragment) fragments[1]).setPlayerState(role);
                    viewPager.setVisibility(View.VISIBLE);
                }
                // A non-zero follow flag is mirrored into the local friend table, using replace
                // when a row was deleted and update otherwise.
                if (StringUtils.isNotNullString(liveRoomInfo.getIsfollow()) && !"0".equals(liveRoomInfo.getIsfollow())) {
                    String userId = liveRoomInfo.getUserid();
                    String isFollow = liveRoomInfo.getIsfollow();
                    String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    FriendDao friendDao = FriendDao.getInstance(ApplicationBase.instance, "userid");
                    if (friendDao.deleteFriendById(userId)) {
                        friendDao.replaceFriendRecord(userId, isFollow, updateTime);
                    } else {
                        friendDao.updateFriendRecord(userId, isFollow, updateTime);
                    }
                }
            } else {
                ToastUtil.showToast("进入房间失败");
                isPkMic = false;
                jumpToStreaming = false;
                finish();
            }
        } else if (requestCode == 1000) {
            // The beauty configuration string goes to SchemeRouter with its flag set to true.
            String result = (String) map.get("resultStr");
            new SchemeRouter().handleBeautyConfig(result, true);
        }
    }

    /**
     * With server config, side-by-side mode takes the configured ratio and size level, overlay
     * mode uses 16:9 at level 1, and the bitrate range is kbps times 1024. Without config it uses
     * 16:9, level 1 and kbps times 1000, so 500 gives 500,000.
     */
    private void applyConferenceOptions(RTCConferenceOptions conferenceOptions) {
        if (ApplicationBase.liveConfig != null) {
            if (pkPosition == 1) {
                conferenceOptions.setVideoEncodingSizeRatio(CapStreamingActivity.encodingSizeRatio);
                conferenceOptions.setVideoEncodingSizeLevel(ApplicationBase.liveConfig.getRtc_video());
            } else {
                conferenceOptions.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);
                conferenceOptions.setVideoEncodingSizeLevel(1);
            }
            conferenceOptions.setVideoBitrateRange(CapStreamingActivity.bitrateMin * 1024, CapStreamingActivity.bitrateMax * 1024);
            conferenceOptions.setVideoEncodingFps(CapStreamingActivity.rtcFps);
        } else {
            conferenceOptions.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);
            conferenceOptions.setVideoEncodingSizeLevel(1);
            conferenceOptions.setVideoBitrateRange(CapStreamingActivity.bitrateMin * 1000, CapStreamingActivity.bitrateMax * 1000);
            conferenceOptions.setVideoEncodingFps(CapStreamingActivity.rtcFps);
        }
    }

    /**
     * Shows the anchor's watermark: the room's username once the room info has loaded.
     */
    public void setWaterMarkLayout() {
        LiveRoomInfo liveInfo = ((ContentFragment) fragments[1]).getLiveRoomInfo();
        usernameView.setText(liveInfo != null && !StringUtils.isNullString(liveInfo.getUsername()) ? liveInfo.getUsername() : "");
        waterMarkLayout.setVisibility(View.VISIBLE);
        msIdLayout.setVisibility(View.GONE);
    }

    /**
     * Lays the room out again after the playback panel changed its height.
     */
    public void refreshLayout() {
        // Requesting layout on the decor view makes the window measure and lay out its whole view
        // tree again.
        getWindow().getDecorView().requestLayout();
    }
}
