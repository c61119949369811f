/*
 * Runs a live camera session for either the publishing side (role 1, set up by the block commented
 * as anchor settings) or a joining guest (role 2, the default), built around one
 * RTCMediaStreamingManager created in initStreamingEngine. Role 1 prepares a streaming profile,
 * asks the server to enter a room, and pushes to the decoded publish URL that comes back. Role 2
 * posts a join request after a delay, and guests link through the manager's conference calls.
 * Preview frames can pass through one of two beauty processors via the texture and preview
 * callbacks. Task results come back through onResult keyed by request code, and broadcasts from
 * other screens drive camera switching, conference start and panel closing. Shared flags such as
 * streaming, ready, paused, released, conferenceStarted and conferenceJoined tie the listeners,
 * handlers and teardown paths together, and the ContentFragment at pages[1] carries the room and
 * anchor ids.
 */
package com.obdario.live.streaming.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.agora.ImManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.AppStateUtils;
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
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.streaming.view.CheckBoxDialog;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.broadcast.IntentActions;
import com.obdario.net.constant.ShareConstants;
import com.obdario.http.ApiClient;
import com.obdario.net.json.JsonResponseUtil;
import com.obdario.share2.ShareUtils;
import com.obdario.beauty.FaceUnityBeautyProcessor;
import com.obdario.beauty.camera.PGSkinBeautyProcessor;
import com.obdario.task2.FetchDefaultTask;
import com.obdario.task2.FetchIdTask;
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
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.tauth.Tencent;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import base.app.util.text.TextChecker;
import base.common.util.helper.CommonUtils;
import us.renbenix.prettifyengine.entity.CameraInfo;

/**
 * Receives task results through DataCallback.onResult, handles every button through one onClick
 * switch, and implements the fragment-application callbacks only with an empty exit().
 */
public class CapStreamingActivity extends BaseShareActivity implements DataCallback, View.OnClickListener,
        AndroidFragmentApplication.Callbacks {
    /** 视频主宽 */
    public static int videoWidth = 544;
    /** 视频主高 */
    public static int videoHeight = 960;
    /** 编码帧率 */
    public static int videoFps = 15;
    /** 建议码率 */
    public static int videoBitrate = 1024;
    /** 最低码率 */
    public static int bitrateMin = 300;
    /** 最高码率 */
    public static int bitrateMax = 800;
    /** WebRTC帧率 */
    public static int rtcFps = 15;
    public static RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO encodingSizeRatio = RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3;
    /**
     * Static and filled from the "live_type" extra in initView. The value "private" hides the
     * title and share options, and onDestroy resets it to "".
     */
    public static String liveType = "";
    /**
     * Built once in initStreamingEngine and handed to streamingManager.prepare, only on the role 1
     * path.
     */
    CameraStreamingSetting cameraSetting;
    /* 主播预览画布 */
    GLSurfaceView cameraPreviewView;
    /** 观众所在画布 */
    private FrameLayout remoteWindowFrame;
    /**
     * Holds the beauty panel. While it is visible, onBackPressed skips releaseStreaming.
     */
    private FrameLayout beautyContainer;
    private LinearLayout beautyButton;
    /* 观众预览画布 */
    private RTCSurfaceView viceSurfaceView;
    /** 开播前页面 */
    private RelativeLayout beforeStartLayout;
    /** 推流地址 */
    private String pushUrl;
    /** 直播房间信息 */
    private LiveRoomEntity liveRoomEntity;
    private TextView addressTv;
    private TextView usernameTv;
    private LinearLayout watermarkLayout, msIdLayout;
    /** 水印关闭按钮 */
    private ImageView watermarkCloseBtn;
    private ImageView cameraCloseButton;
    private ImageView micCloseButton;
    /** 分享布局 */
    private LinearLayout shareLayout;
    private EditText titleMsgET;
    private ShareEntity shareEntity;
    /* 分享选项checkbox按钮 */
    private CheckBox pyqCheckBox, weiboCheckBox, wechatCheckBox, qqZoneCheckBox, qqCheckBox;
    /**
     * Records which share target the start button launched: 1 and 2 route activity results to the
     * share listeners in onActivityResult, 3 to 5 are set for the other targets, and 0 means none.
     * startLive resets it to 0.
     */
    private int shareType = 0;
    private LiveLoadingFrameLayout loadingView;
    private View maskView;
    /** 开始直播按钮 */
    private Button startBtn;
    /* 主播直播中的fragment容器 */
    private CustomViewPager contentPager;
    /**
     * Index 0 is an EmptyFragment and index 1 is the ContentFragment. Much of the class casts
     * pages[1] to read or set the room id, anchor id and room info.
     */
    private Fragment[] pages = new Fragment[2];
    private TabFragmentPagerAdapter pagerAdapter;
    /**
     * Set in onPause and cleared in onResume. The reconnect loop, the conference callbacks,
     * startPublish and the draw callback all check it.
     */
    private boolean paused = false;
    public boolean firstStart = true;
    /**
     * True only between a successful startStreaming in startPublish and stopStreamingIfActive.
     * reconnectHandler stops retrying once it is false.
     */
    private boolean streaming = false;
    /**
     * Set when a conference start succeeds. stopConferenceIfJoined uses it to decide whether
     * stopConference is needed.
     */
    private boolean conferenceStarted = false;
    /**
     * Set by the READY and SHUTDOWN stream states. startLive does nothing until it is true.
     */
    private boolean ready = false;
    /**
     * Read from the "role" extra with default 2. Value 1 takes the publishing path with a
     * streaming profile; 2 takes the guest join path.
     */
    private int role;
    public EventCallback cameraController;
    private String roomToken;
    /** 房间id */
    private String liveRoomId;
    /**
     * Set by openPkActivity so that onDestroy skips releaseStreaming and notifyRoomClosed, and
     * keeps the IM room joined.
     */
    public boolean pkStarted;
    /**
     * Marks the linking-only entry. The READY handler, statusHandler, the touch check and the
     * remote-window listener all branch on it.
     */
    private boolean jumpToPkMic = false;
    private boolean pkInProgress = false;
    private boolean exitingLive = false;
    /**
     * When set for role 1, the READY state starts the live session at once, and
     * initStreamingEngine hides the pre-start layout.
     */
    private boolean jumpToStreaming = false;
    /**
     * Chooses how notifyRoomClosed reports. It also makes a successful conference start report
     * through ApiClient.reportServicePk.
     */
    private boolean servicePk = false;
    /**
     * Set first in releaseStreaming. After that, onDrawFrame returns 0 without touching the
     * processors, and onPause stops the processor engine.
     */
    private boolean released;
    CheckBoxDialog beautyDialog;
    ControlCustomizeDialog moduleDialog;
    private com.faceunity.nama.FURenderer faceUnityHelper;
    private FaceUnityBeautyProcessor beautyHelper;
    private PGSkinBeautyProcessor previewProcessor;
    /**
     * True when frames go through previewProcessor (the PG path). It ends up false when the
     * FaceUnity processor is enabled.
     */
    private boolean useFaceBeauty = false;
    /**
     * Tells previewProcessor to take a fresh frame. onDrawFrame clears it after processing;
     * resume, camera switch and beauty reset set it again.
     */
    private boolean needPreviewUpdate = true;
    /**
     * Only used to build CameraInfo on the previewProcessor path. CameraSwitchTask flips it on
     * that path.
     */
    private boolean frontCamera = true;
    private RTCVideoWindow remoteVideoWindow;
    private int cameraFacingId;
    private RTCMediaStreamingManager streamingManager;
    private StreamingProfile streamingProfile;
    /* 关闭连麦按钮的位置与尺寸 */
    private int closeViewWidth;
    private int closeViewHeight;
    private int viewX;
    private int viewY;
    private boolean touchInsideView = false;

    /* 推流状态监听 */
    private StreamingStateChangedListener streamStateListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState streamingState, Object extra) {
            // Stream state callbacks can arrive off the UI thread, so every branch that touches
            // views goes through runOnUiThread or the indicator helpers.
            switch (streamingState) {
                case UNKNOWN:
                    Log.d("CapStreamingActivity", "onStateChanged state:unknown");
                    break;
                case PREPARING:
                    Log.d("CapStreamingActivity", "onStateChanged state:preparing");
                    break;
                case READY:
                    ready = true;
                    Log.d("CapStreamingActivity", "onStateChanged state:ready");
                    // For role 1 entering by jump (linking or direct streaming), the session
                    // starts itself as soon as the engine is ready, with no button press.
                    if (1 == role && (jumpToPkMic || jumpToStreaming)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startLive();
                            }
                        });
                        AppLogs.log(5, "Alex", "liveStart()-READY");
                    }
                    break;
                case CONNECTING:
                    showLoadingIndicator();
                    Log.d("CapStreamingActivity", "onStateChanged state:connecting");
                    break;
                case STREAMING:
                    hideLoadingIndicator();
                    Log.d("CapStreamingActivity", "onStateChanged state:streaming");
                    break;
                case SHUTDOWN:
                    // SHUTDOWN also counts as ready, so after streaming stops, startLive can run
                    // again.
                    ready = true;
                    Log.d("CapStreamingActivity", "onStateChanged state:shutdown");
                    break;
                case IOERROR:
                    Log.d("CapStreamingActivity", "onStateChanged state:io error");
                    showLoadingIndicator();
                    // Clearing pending messages first keeps at most one reconnect message queued,
                    // even when IOERROR repeats quickly.
                    reconnectHandler.removeCallbacksAndMessages(null);
                    reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(1), 500);
                    break;
                case SENDING_BUFFER_EMPTY:
                    Log.d("CapStreamingActivity", "onStateChanged state:sending buffer empty");
                    break;
                case SENDING_BUFFER_FULL:
                    Log.d("CapStreamingActivity", "onStateChanged state:sending buffer full");
                    break;
                case OPEN_CAMERA_FAIL:
                    Log.d("CapStreamingActivity", "onStateChanged state:open camera failed");
                    break;
                case AUDIO_RECORDING_FAIL:
                    Log.d("CapStreamingActivity", "onStateChanged state:audio recording failed");
                    break;
                case DISCONNECTED:
                    Log.d("CapStreamingActivity", "onStateChanged state:disconnected");
                    // showStatusMessage only writes to the log, so a disconnect shows nothing on
                    // screen.
                    showStatusMessage(getString(R.string.disconnected));
                    break;
                default:
                    break;
            }
        }
    };
    private StreamingSessionListener sessionListener = new StreamingSessionListener() {
        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> sizes) {
            return null;
        }

        @Override
        public boolean onRecordAudioFailedHandled(int err) {
            return false;
        }

        @Override
        public boolean onRestartStreamingHandled(int err) {
            Log.d("CapStreamingActivity", "onRestartStreamingHandled, reconnect ...");
            // Retries the push when the stream asks for a restart, and reports whether
            // startStreaming succeeded.
            return streamingManager.startStreaming();
        }

        @Override
        public int onPreviewFpsSelected(List<int[]> fpsList) {
            return 0;
        }
    };
    private Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is a reconnect request. Both the IOERROR handler and this handler's
            // own retry post it.
            if (msg.what != 1) {
                return;
            }
            // Stops the retry loop once the screen is paused or streaming has been turned off.
            if (paused || !streaming) {
                return;
            }
            if (NetworkUtils.isConnected(CapStreamingActivity.this)) {
                Log.d("CapStreamingActivity", "do reconnecting ...");
                streamingManager.startStreaming();
            } else {
                showLoadingIndicator();
                reconnectHandler.removeCallbacksAndMessages(null);
                reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(1), 500);
            }
        }
    };
    private RTCConferenceStateChangedListener conferenceStateListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int extra) {
            // 按状态序号处理
            switch (state.ordinal()) {
                case 4:
                case 5:
                    finish();
                    break;
                case 8:
                    finish();
                    break;
                case 9:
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
    /* 远端窗口事件监听 */
    private RTCRemoteWindowEventListener remoteWindowListener = new RTCRemoteWindowEventListener() {
        @Override
        public void onRemoteWindowAttached(RTCVideoWindow remoteWindow, String userId) {
            Log.d("CapStreamingActivity", "onRemoteWindowAttached: " + userId);
        }

        @Override
        public void onRemoteWindowDetached(RTCVideoWindow remoteWindow, String userId) {
            // A detached remote window means the guest link is gone. The flag is cleared before
            // the UI update and before the close checks below.
            conferenceJoined = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remoteWindowFrame.setVisibility(View.GONE);
                }
            });
            // Only when the current user is the anchor, entered through the linking path and not
            // exiting or already in PK, does a dropped guest close this screen.
            if (!StringUtils.isEmpty(((ContentFragment) pages[1]).getAnchorId()) &&
                    CommonUtils.isCurrentUser(((ContentFragment) pages[1]).getAnchorId())) {
                if (jumpToPkMic && !exitingLive && !pkInProgress) {
                    finish();
                }
            }
            // The publishing side reports the room closed when a guest drops outside an exit or
            // PK.
            if (role == 1 && !exitingLive && !pkInProgress) {
                notifyRoomClosed();
            }
        }

        @Override
        public void onFirstRemoteFrameArrived(String userId) {
            /* WebRTC SDK 收到第一帧远端帧，说明收到远端已建立链接 */
        }
    };
    private boolean conferenceJoined;
    /**
     * Created without an explicit looper, so it is bound to the looper of the thread that builds
     * the activity. startPublish posts to it with what 0 after each push attempt, successful or
     * not.
     */
    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0) {
                return;
            }
            String status = (String) msg.obj;
            /* 主播申请连麦才会被执行 */
            if (1 == role && jumpToPkMic) {

                // A conference needs both the room token from the intent or setRoomToken and the
                // liveRoomId extra. Otherwise the message is dropped.
                if (StringUtils.isEmpty(roomToken) || StringUtils.isEmpty(liveRoomId)) {
                    return;
                }

                streamingManager.startConference(ApplicationBase.getUserLoginInfo().getUserid(), liveRoomId, roomToken,
                        new RTCStartConferenceCallback() {
                            @Override
                            public void onStartConferenceSuccess() {
                                // The PK report is a blocking ApiClient call, so it runs on a
                                // separate thread.
                                if (servicePk) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ApiClient.reportServicePk(liveRoomId, ApplicationBase.getUserLoginInfo().getUserid());
                                        }
                                    }).start();
                                }
                                conferenceStarted = true;
                                conferenceJoined = true;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This path runs only with jumpToPkMic set, so the remote
                                        // frame is shown only if the flag was cleared before the
                                        // callback arrived.
                                        if (!jumpToPkMic) {
                                            remoteWindowFrame.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                // If the screen was paused while the conference was starting, it
                                // is left again right away.
                                if (paused) {
                                    stopConferenceIfJoined();
                                }
                            }

                            @Override
                            public void onStartConferenceFailed(final int errorCode) {
                                conferenceJoined = false;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!jumpToPkMic) {
                                            remoteWindowFrame.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                if (1016 == errorCode) {
                                    showToast("连麦失败，网络不稳定");
                                }
                                AppLogs.log(5, "Alex",
                                        getString(R.string.failed_to_start_conference) + errorCode);
                                // A failed link reports the room closed. On the linking entry it
                                // also closes this screen.
                                notifyRoomClosed();
                                if (1 == role && jumpToPkMic) {
                                    finish();
                                }
                            }
                        });
            }
        }
    };
    private StreamStatusCallback streamStatusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    final String stat = "bitrate: " + (streamStatus.totalAVBitrate / 1024) + " kbps"
                            + "\naudio: " + streamStatus.audioFps + " fps"
                            + "\nvideo: " + streamStatus.videoFps + " fps";
                }
            });
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the release of a touch is checked. The hit test runs before the event reaches the
        // views.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Measures the close button once, when its cached size is still 0. Later touches reuse
            // the cached position and size.
            if (closeViewHeight <= 0 || closeViewWidth <= 0) {
                int[] location = new int[2];
                micCloseButton.getLocationInWindow(location);
                viewX = location[0];
                viewY = location[1];
                AppLogs.log(5, "Alex", "view--->x坐标:" + location[0] + "view--->y坐标:" + location[1]);
                closeViewWidth = AppUtils.measureViewWidth(micCloseButton);
                closeViewHeight = AppUtils.measureViewHeight(micCloseButton);
            }
            //判断是否点击了按钮
            boolean flag = false;//点击位置在按钮范围内时为true
            // Strict bounds on raw coordinates. With the button at (600, 100) and 80 by 80, a
            // touch at (640, 150) counts, while one at exactly (600, 150) does not.
            if (event.getRawY() > viewY && event.getRawY() < viewY + closeViewHeight &&
                    event.getRawX() > viewX && event.getRawX() < viewX + closeViewWidth) {
                flag = true;
            }
            touchInsideView = flag;
            if (touchInsideView) {
                // The confirm dialog appears only during a normal guest link, not on the
                // linking-only entry.
                if (conferenceJoined && !jumpToPkMic) {
                    AppLogs.log(5, "Alex", "------------dispatchTouchEvent----------------");
                    showDisconnectDialog();
                }
            }
        }
        // The event is still dispatched, so the button's own onClick (iv_close, kickRemoteUser)
        // can run as well.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Marks streaming as running or stopped, so frames are no longer pushed once it is false.
     */
    public void setStreamingEnabled(boolean enabled) {
        this.streaming = enabled;
    }

    /**
     * Read by onRemoteWindowDetached so that a guest dropping during an intended exit does not
     * trigger finish or a room-closed report.
     */
    public boolean isExitingLive() {
        return exitingLive;
    }

    public void setExitingLive(boolean exitingLive) {
        this.exitingLive = exitingLive;
    }

    @Override
    public void finish() {
        // usernameTv stays null when onCreate finished before setContentView, and in that case
        // streamingManager was never built.
        if (usernameTv != null) {
            releaseStreaming();
        }
        super.finish();
    }

    public void initView() {
        viceSurfaceView = (RTCSurfaceView) findViewById(R.id.RemoteGLSurfaceViewPK_vice);
        viceSurfaceView.setVisibility(View.GONE);
        usernameTv = (TextView) findViewById(R.id.tv_live_username);
        TextView msIdTv = (TextView) findViewById(R.id.tv_ms_id);
        watermarkLayout = (LinearLayout) findViewById(R.id.ll_water_mark);
        // Pushes the watermark below the status bar. This assumes the layout parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) watermarkLayout.getLayoutParams();
        lp.topMargin = AppUtils.getStatusBarHeight();
        watermarkLayout.setLayoutParams(lp);
        watermarkLayout.setVisibility(View.GONE);
        msIdLayout = (LinearLayout) findViewById(R.id.ll_ms_id);
        watermarkCloseBtn = (ImageView) findViewById(R.id.iv_water_mark_close);
        watermarkCloseBtn.setOnClickListener(this);
        TextView liveTimeTv = (TextView) findViewById(R.id.tv_live_time);
        shareLayout = (LinearLayout) findViewById(R.id.rg_share);
        startBtn = (Button) findViewById(R.id.btn__live_start);
        startBtn.setOnClickListener(this);
        maskView = findViewById(R.id.view_mask);
        titleMsgET = (EditText) findViewById(R.id.et_live_title);
        titleMsgET.setOnClickListener(this);
        beforeStartLayout = (RelativeLayout) findViewById(R.id.rel_live_before_start_content);

        contentPager = (CustomViewPager) findViewById(R.id.vp_live_living_content);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Page 0 (the empty page) shows the anchor watermark; page 1 (the content page) hides
            // it.
            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    showWatermark();
                } else {
                    watermarkLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The pager stays hidden until refreshLiveView sees streaming, or a 102 result reports the
        // room connected.
        contentPager.setVisibility(View.GONE);
        pages[0] = new EmptyFragment();
        pages[1] = new ContentFragment();
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), pages);
        contentPager.setAdapter(pagerAdapter);
        // Opens on the content page, so the watermark is hidden at first.
        contentPager.setCurrentItem(1);
        cameraCloseButton = (ImageView) findViewById(R.id.iv_live_close);
        cameraCloseButton.setOnClickListener(this);

        addressTv = (TextView) findViewById(R.id.tv_live_address);

        pyqCheckBox = (CheckBox) findViewById(R.id.rb_pyq);
        pyqCheckBox.setOnClickListener(this);
        qqCheckBox = (CheckBox) findViewById(R.id.rb_qq);
        qqCheckBox.setOnClickListener(this);
        qqZoneCheckBox = (CheckBox) findViewById(R.id.rb_qqzone);
        qqZoneCheckBox.setOnClickListener(this);
        weiboCheckBox = (CheckBox) findViewById(R.id.rb_weibo);
        weiboCheckBox.setOnClickListener(this);
        wechatCheckBox = (CheckBox) findViewById(R.id.rb_wechat);
        wechatCheckBox.setOnClickListener(this);

        loadingView = (LiveLoadingFrameLayout) findViewById(R.id.liveLoadingView);
        liveType = getIntent().getStringExtra("live_type");
        // Private sessions have no title entry and no share options.
        if (!StringUtils.isEmpty(liveType) && liveType.equals("private")) {
            titleMsgET.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the hit-test result of the most recent touch release from dispatchTouchEvent.
     */
    public boolean isShowEndicClick() {
        return touchInsideView;
    }

    /**
     * 活动结果后调用方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For shareType 1 or 2, the share result is handed to the matching listener through
        // Tencent.onActivityResultData. Other types reach only super.
        if (shareType == 1) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
        } else if (shareType == 2) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qzoneShareListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // While the fragment's bottom frame is showing, the back press is swallowed.
        if (null != ((ContentFragment) pages[1]).getBottomFrame() && ((ContentFragment) pages[1]).getBottomFrame().getVisibility() == View.VISIBLE) {
            return;
        }
        // A reward notice or open panels are closed by broadcast first, so one back press only
        // closes them. Any exception here is ignored and normal back handling follows.
        try {
            if (contentPager.getVisibility() == View.VISIBLE && pages != null && null != pages[1] && ((ContentFragment) pages[1]).isRewardNoticeShown()) {
                Intent intent2 = new Intent(IntentActions.closeRewardNotice);
                intent2.putExtra("index", 13);
                ApplicationBase.instance.sendBroadcast(intent2);
                return;
            } else if (contentPager.getVisibility() == View.VISIBLE && ContentFragment.openPanelCount > 0) {
                ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.closeLivePanel));
                return;
            }
        } catch (Exception e) {
        }

        dismissProgressOnUi();

        // The anchor must confirm ending the session, and a linked guest must confirm leaving the
        // link. Everyone else leaves directly.
        if (StringUtils.isNotEmpty(((ContentFragment) pages[1]).getAnchorId()) &&
                ApplicationBase.getUserLoginInfo() != null &&
                CommonUtils.isCurrentUser(((ContentFragment) pages[1]).getAnchorId())) {
            showEndLiveDialog();
        } else if (2 == role && conferenceJoined) {
            showDisconnectDialog();
        } else {
            // Skips releasing while the beauty panel is visible. If super then calls finish, the
            // overridden finish still releases.
            if (beautyContainer.getVisibility() != View.VISIBLE) {
                releaseStreaming();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_live_close:
                finish();
                break;
            case R.id.btn_live_set_beauty:
                titleMsgET.setVisibility(View.GONE);
                // Opens the beauty panel in the container, wired to whichever of the two beauty
                // processors exists.
                com.google.android.gms.common.internal.AppPrefs.showBeautyPanel(getSupportFragmentManager(), null, R.id.fl_live_beautyconfig_container, ImageUtils.createBeautyListener(previewProcessor, faceUnityHelper));
                beautyContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close:
                AppLogs.log(5, "Alex", "ib_close");
                kickRemoteUser();
                break;
            case R.id.btn__live_start:
                // Only the first checked box in the order qq, qqZone, wechat, weibo, pyq is used.
                // Sharing starts first, and the session then starts from the startLiveAction
                // broadcast because shareType is non-zero.
                if (qqCheckBox.isChecked()) {
                    if (null != shareEntity) {
                        ShareUtils.shareToQQ2(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    shareType = 1;
                } else if (qqZoneCheckBox.isChecked()) {
                    if (null != shareEntity) {
                        ShareUtils.shareToQzone2(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    shareType = 2;
                } else if (wechatCheckBox.isChecked()) {
                    if (null != shareEntity) {
                        // Missing title, body or app id fall back to fixed text or
                        // ShareConstants.WX_APP_ID.
                        ShareUtils.shareWebpageToWeixin(this, shareEntity.getImgurl(), shareEntity.getUrl(),
                                StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-星语，我都被它惊呆了！" : shareEntity.getBody(),
                                StringUtils.isEmpty(shareEntity.getAppid()) ? ShareConstants.WX_APP_ID : shareEntity.getAppid());
                    }
                    shareType = 3;
                } else if (weiboCheckBox.isChecked()) {
                    if (null != shareEntity) {
                        shareToWeibo();
                    }
                    shareType = 4;
                } else if (pyqCheckBox.isChecked()) {
                    if (null != shareEntity) {
                        // Title and body are each passed twice, presumably because the share
                        // method takes separate variants of each; empty values become "" or fixed
                        // text.
                        ShareUtils.shareWebpageToWeixinByApi(this, shareEntity.getImgurl(), shareEntity.getUrl(),
                                StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                                StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                                StringUtils.isEmpty(shareEntity.getAppid()) ? ShareConstants.WX_APP_ID : shareEntity.getAppid());
                    }
                    shareType = 5;
                } else {
                    startLive();
                }
                break;
            case R.id.et_live_title:
                titleMsgET.setHint("");
                break;
            case R.id.iv_water_mark_close:
                // The watermark close button follows the same three-way choice as onBackPressed,
                // except that the fallback finishes directly.
                if (StringUtils.isNotEmpty(((ContentFragment) pages[1]).getAnchorId()) &&
                        ApplicationBase.getUserLoginInfo() != null &&
                        CommonUtils.isCurrentUser(((ContentFragment) pages[1]).getAnchorId())) {
                    showEndLiveDialog();
                } else if (2 == role && conferenceJoined) {
                    showDisconnectDialog();
                } else {
                    finish();
                }
                break;
            case R.id.rb_weibo:
                // Each share box clears the other four, so they act like a radio group. Clicking a
                // ticked box unticks it and leaves none selected.
                qqZoneCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_wechat:
                qqZoneCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                weiboCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_qq:
                weiboCheckBox.setChecked(false);
                qqZoneCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_qqzone:
                weiboCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_pyq:
                weiboCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                qqZoneCheckBox.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * 当activity首次启动时, 开启拍摄流程
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ends before setContentView, which is why finish and onDestroy guard on usernameTv before
        // touching the engine.
        if (AppStateUtils.shouldFinishLive()) {
            finish();
            return;
        }

        // Keeps the screen on for the whole session.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_camera_streaming);
        StatusBarUtil.init(this);
        jumpToPkMic = getIntent().getBooleanExtra("isJumpToPkMic", false);
        jumpToStreaming = getIntent().getBooleanExtra("isJumpToStreaming", false);
        // Without a role extra the activity takes the guest path (2).
        role = getIntent().getIntExtra("role", 2);
        servicePk = getIntent().getBooleanExtra("servicePk", false);
        roomToken = getIntent().getStringExtra("roomtoken");

        // The beauty-mode check may set useFaceBeauty, but the assignments that follow decide its
        // final value.
        if (null != LiveListFragment.beautyConfig && StringUtils.isNotEmpty(LiveListFragment.beautyConfig.getBeautifymode())) {
            if ("2".equals(LiveListFragment.beautyConfig.getBeautifymode()) && "com.ms.rensavio".equals(getPackageName())) {
                useFaceBeauty = true;
            }
        }
        // useFaceBeauty ends up as the PG switch, then is forced false when FaceUnity is on, so at
        // most one processor handles frames.
        useFaceBeauty = ImageUtils.isPgBeautyEnabled();
        if (ImageUtils.isFaceUnityEnabled()) {
            useFaceBeauty = false;
            beautyHelper = new FaceUnityBeautyProcessor(this);
            faceUnityHelper = beautyHelper.getBeautyEngine();
        }
        // initStreamingEngine builds streamingManager, so it must run before startCapture.
        initStreamingEngine();
        streamingManager.startCapture();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != usernameTv) {
            // After a jump to PK, openPkActivity has already released the stream, and the room
            // must not be reported closed.
            if (!pkStarted) {
                releaseStreaming();
                notifyRoomClosed();
            }
            if (ImManager.getInstance().isImEnabled()) {
                // Going to PK keeps the IM room joined. Otherwise the room from the 101 result is
                // left.
                if (null != liveRoomEntity && pkStarted) {
                    Logger.reportEvent("CapStreamingActivity", "Xingyu-直播退出测试", "去pk,不需要退出房间", false);
                } else if (null != liveRoomEntity) {
                    ImManager.getInstance().leaveRoom(liveRoomEntity.roomid);
                }
            }
            // Detaches both frame callbacks before clearing processor state, so later frames
            // cannot reach it.
            if (useFaceBeauty && null != previewProcessor) {
                previewProcessor.stopEngine();
                streamingManager.setSurfaceTextureCallback(null);
                streamingManager.setStreamingPreviewCallback(null);
                previewProcessor.clearState();
            }
            // Nulled after unregistering so the receiver is not unregistered twice.
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
                actionReceiver = null;
            }
            streamingManager.destroy();
            ApplicationBase.liveShowing = false;
            if (null != loadingDialog) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // liveType is static, so it and the jump flags are reset to avoid leaking into the
            // next instance.
            if (1 != role || !jumpToStreaming) {

            }
            jumpToStreaming = false;
            jumpToPkMic = false;
            liveType = "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and sends it through onBackPressed, so its dialogs and panel
        // checks apply.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fetches the defaults again. The start button stays disabled until onResult's 103 branch
        // re-enables it.
        new FetchDefaultTask(this).executeTask();
        startBtn.setText("正在加载...");
        startBtn.setEnabled(false);
    }

    /**
     * 暂停时，处理逻辑
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Stops the PG engine on pause only after releaseStreaming has run.
        if (useFaceBeauty && null != previewProcessor && released) {
            previewProcessor.stopEngine();
        }
    }

    /**
     * 恢复时，处理逻辑
     */
    @Override
    protected void onResume() {
        // Restarts the PG engine and forces a fresh frame on return. The flags change before
        // super.onResume.
        if (useFaceBeauty && null != previewProcessor) {
            previewProcessor.startEngine();
        }
        if (useFaceBeauty) {
            needPreviewUpdate = true;
        }
        ApplicationBase.liveShowing = true;
        paused = false;
        super.onResume();
    }

    public void handleWindowFocus() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        handleWindowFocus();
    }

    /**
     * Required by the fragment-application callbacks; this screen has nothing to do here.
     */
    @Override
    public void exit() {

    }

    /**
     * Latest raw camera frame, copied in onPreviewFrame and fed to previewProcessor in
     * onDrawFrame.
     */
    private byte[] previewFrameBuffer;
    /**
     * Latest beautified frame, rotated into NV21. onPreviewFrame copies it over the outgoing
     * camera data.
     */
    private byte[] processedFrameBuffer;

    private SurfaceTextureCallback surfaceTextureCallback = new SurfaceTextureCallback() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public int onDrawFrame(int texId, int width, int height, float[] project) {

            // Returning 0 while paused or after release keeps the processors from being used past
            // teardown.
            if (paused) {
                return 0;
            }
            if (released) {
                return 0;
            }
            // With FaceUnity on, the texture is processed there and its returned texture is drawn.
            if (ImageUtils.isFaceUnityEnabled() && null != beautyHelper) {
                return beautyHelper.processTexture(texId, width, height);
            } else {
                // CameraInfo is rebuilt when the frame size or facing changes, with rotation 270
                // on this path.
                if (previewProcessor.getCameraInfo() == null ||
                        previewProcessor.getCameraInfo().previewHeight != height ||
                        previewProcessor.getCameraInfo().previewWidth != width ||
                        previewProcessor.getCameraInfo().isFront != frontCamera) {
                    previewProcessor.setCameraInfo(new CameraInfo(width, height,
                            0, 270, frontCamera));
                }
                // Uses the raw frame copied in the most recent onPreviewFrame. needPreviewUpdate
                // tells the processor whether that data is new.
                previewProcessor.processFrame(previewFrameBuffer, texId, needPreviewUpdate, false);

                // Passed as (height, width), so inside rotateYuvFrame "width" is this frame's
                // height. The rotated result comes back as NV21 bytes.
                byte[] processedFrame = rotateYuvFrame(previewProcessor.readFrameBytes(), height, width);
                if (null == processedFrame) {
                    return texId;
                }
                // Allocated on first use, sized to the first processed frame. onPreviewFrame
                // resizes it when the camera frame length changes.
                if (null == processedFrameBuffer) {
                    processedFrameBuffer = new byte[processedFrame.length];
                }
                System.arraycopy(processedFrame, 0, processedFrameBuffer, 0, processedFrameBuffer.length);
                //需要在OnPreviewFrameCallback后调用Process.
                needPreviewUpdate = false;//已经在OnDrawFrame调用Process.需要设为false
                // The processor's output texture replaces the camera texture for preview.
                return previewProcessor.getOutputTexture();
            }
        }

        @Override
        public void onSurfaceCreated() {

            // The FaceUnity processor is set up and torn down with the GL surface, so it is
            // rebuilt whenever the surface is recreated.
            if (ImageUtils.isFaceUnityEnabled() && null != beautyHelper) {
                beautyHelper.init();
            }
        }

        @Override
        public void onSurfaceChanged(int width, int height) {

        }

        @Override
        public void onSurfaceDestroyed() {

            if (ImageUtils.isFaceUnityEnabled() && null != beautyHelper) {
                beautyHelper.release();
            }
        }
    };

    /**
     * 预览回调方法
     */
    private StreamingPreviewCallback previewCallback = new StreamingPreviewCallback() {
        @Override
        public boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegrees, int fmt, long tsInNanoTime) {

            // With FaceUnity on, the frame is swapped in place by that processor, and returning
            // true keeps it in the stream.
            if (ImageUtils.isFaceUnityEnabled() && null != beautyHelper) {
                beautyHelper.exchangeFrame(data);
                return true;
            }
            // Both buffers are reallocated together when the frame length changes. A 1280 by 720
            // NV21 frame is 1280*720*3/2 = 1,382,400 bytes.
            if (previewFrameBuffer == null || previewFrameBuffer.length != data.length ||
                    processedFrameBuffer == null || processedFrameBuffer.length != data.length) {
                previewFrameBuffer = new byte[data.length];
                processedFrameBuffer = new byte[data.length];
            }
            // The raw frame is saved for the next draw, and the last processed frame overwrites
            // data. The stream therefore carries the beautified frame from the previous draw.
            System.arraycopy(data, 0, previewFrameBuffer, 0, data.length);
            System.arraycopy(processedFrameBuffer, 0, data, 0, data.length);

            // Here CameraInfo uses the rotation reported by the camera, not the fixed 270 used in
            // onDrawFrame.
            if (needPreviewUpdate ||
                    previewProcessor.getCameraInfo() == null ||
                    previewProcessor.getCameraInfo().previewHeight != height ||
                    previewProcessor.getCameraInfo().previewWidth != width) {
                previewProcessor.setCameraInfo(new CameraInfo(width, height,
                        0, rotatedDegrees, frontCamera));
            }
            return true;
        }
    };
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // One receiver serves all eleven actions registered in initStreamingEngine, told apart
            // by action string.
            if (intent == null) {
                return;
            }
            if (IntentActions.liveViewPagerScroll.equals(intent.getAction())) {
                boolean isCanScroll = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (contentPager != null) {
                    contentPager.setScanScroll(isCanScroll);
                }
            } else if (IntentActions.startLiveAction.equals(intent.getAction())) {
                // Pairs with the start button: once a share was launched (shareType above 0), this
                // broadcast starts the session.
                if (shareType > 0) {
                    startLive();
                }
                AppLogs.log(5, "Alex", "liveStart()-" + "ACTION_START_LIVE");
            } else if (IntentActions.liveShowWatermark.equals(intent.getAction())) {
                showWatermark();
            } else if (IntentActions.liveLoadingHideWatermark.equals(intent.getAction())) {
                watermarkLayout.setVisibility(View.GONE);
            } else if (IntentActions.liveSwitchCamera.equals(intent.getAction())) {
                switchCamera();
            } else if (IntentActions.liveConference.equals(intent.getAction())) {
                // The conference uses the token carried in the broadcast and the room id from the
                // 101 result, and needs that result to have arrived.
                String mRoomtoken = intent.getStringExtra("roomtoken");
                if (null != liveRoomEntity && !StringUtils.isEmpty(liveRoomEntity.roomid)) {
                    AppLogs.log(5, "Alex", "mRoomtoken==" + !StringUtils.isEmpty(mRoomtoken));
                    streamingManager.startConference(ApplicationBase.getUserLoginInfo().getUserid(), liveRoomEntity.roomid, mRoomtoken,
                            new RTCStartConferenceCallback() {
                                @Override
                                public void onStartConferenceSuccess() {
                                    conferenceStarted = true;
                                    conferenceJoined = true;
                                    // If the screen paused while connecting, the conference is
                                    // left right after joining.
                                    if (paused) {
                                        stopConferenceIfJoined();
                                    }
                                    // The fragment's message layout is hidden whether the link
                                    // succeeds or fails.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((ContentFragment) pages[1]).getMessageLayout().setVisibility(View.GONE);
                                        }
                                    });
                                }

                                @Override
                                public void onStartConferenceFailed(final int errorCode) {
                                    AppLogs.log(5, "Alex", "errorCode==" + errorCode);
                                    conferenceJoined = false;
                                    if (1016 == errorCode) {
                                        showToast("连麦失败，网络不稳定");
                                    }
                                    AppLogs.log(5, "Alex",
                                            getString(R.string.failed_to_start_conference) + errorCode);
                                    notifyRoomClosed();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((ContentFragment) pages[1]).getMessageLayout().setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                }
            } else if (IntentActions.liveSetMirror.equals(intent.getAction())) {
                // Mirroring defaults to on when the extra is missing.
                boolean isMirror = intent.getBooleanExtra("isMirror", true);
                AppLogs.log(5, "Alex", "isMirror-----" + isMirror);
                streamingManager.setEncodingMirror(isMirror);
            } else if (IntentActions.closeMic.equals(intent.getAction())) {
                // Only the publishing side outside the linking entry can drop the guest.
                if (1 == role && !jumpToPkMic) {
                    kickRemoteUser();
                }
            } else if (IntentActions.anchorGotoPk.equals(intent.getAction())) {
                String roomid = intent.getStringExtra("roomid");
                String roomtoken = intent.getStringExtra("roomtoken");
                // Sets the flag and pkStarted (through openPkActivity) before finish, so teardown
                // skips the room-closed report.
                setJoinPkMic(true);
                openPkActivity(roomtoken, roomid, true);
                finish();
            } else if (IntentActions.liveBeautyKeyUpdate.equals(intent.getAction())) {
                String oprate = intent.getStringExtra("oprate");
                if (StringUtils.isNotEmpty(oprate)) {
                    // "get" fetches beauty settings through fetchLiveStatus. "down" resets the PG
                    // processor and forces a fresh frame.
                    if ("get".equals(oprate)) {
                        fetchLiveStatus();
                    } else if ("down".equals(oprate)) {
                        if (useFaceBeauty && null != previewProcessor) {
                            previewProcessor.clearState();
                            needPreviewUpdate = true;
                        }
                    }
                }
            } else if (IntentActions.closeBeautyConfigFragment.equals(intent.getAction())) {
                // Closing the beauty panel restores the title field, except in private sessions.
                if (!StringUtils.isEmpty(liveType) && liveType.equals("private")) {
                    titleMsgET.setVisibility(View.GONE);
                } else {
                    titleMsgET.setVisibility(View.VISIBLE);
                }
                com.google.android.gms.common.internal.AppPrefs.removeBeautyPanel(getSupportFragmentManager(), null);
                beautyContainer.setVisibility(View.GONE);
            }
        }

    };

    /* 显示主播水印 */
    private void showWatermark() {
        // The username comes from the fragment's room info, or is blank when none is loaded. The
        // id row stays hidden.
        LiveRoomInfo liveInfo = ((ContentFragment) pages[1]).getLiveRoomInfo();
        if (liveInfo != null) {
            usernameTv.setText(StringUtils.isEmpty(((ContentFragment) pages[1]).getLiveRoomInfo().getUsername()) ? "" : ((ContentFragment) pages[1]).getLiveRoomInfo().getUsername());
        } else {
            usernameTv.setText("");
        }
        watermarkLayout.setVisibility(View.VISIBLE);
        msIdLayout.setVisibility(View.GONE);
    }

    /* 协议确认弹窗 */
    void showAgreementDialog(String agreementData, String agreementName) {
        // The dialog is built once through the module service and reused. The listener is attached
        // after show, carrying the agreement data.
        if (moduleDialog == null) {
            IObdarioModuleSeivice moduleService = (IObdarioModuleSeivice) ARouter.getInstance()
                    .build("/app/ObdarioModuleServiceImple").navigation();
            moduleDialog = new ControlCustomizeDialog(this, moduleService);
        }
        moduleDialog.setContentText("请确认已经认真阅读并同意" + agreementName);
        moduleDialog.setButtonText("同意并继续", "不同意", null);
        moduleDialog.setTitle("温馨提示");
        moduleDialog.show();
        moduleDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CapStreamingTagDialogListener(this, agreementData));
    }

    public void openPkActivity(String roomToken, String roomId, boolean isServicePk) {
        // pkStarted is set before the release, so onDestroy of this screen skips its own release
        // and room-closed report.
        pkStarted = true;
        releaseStreaming();
        Intent i = new Intent(CapStreamingActivity.this, CapStreamingPKActivity.class);
        i.putExtra("role", 1);
        i.putExtra("isJumpToPkMic", true);
        i.putExtra("roomtoken", roomToken);
        i.putExtra("live_type", liveType);
        String touid = getIntent().getStringExtra("touid");
        // A missing or blank "touid" extra becomes "".
        touid = StringUtils.isEmptyText(touid) ? "" : getIntent().getStringExtra("touid");
        i.putExtra("touid", touid);
        i.putExtra("liveRoomId", roomId);
        i.putExtra("servicePk", isServicePk);
        startActivity(i);
        // This does not finish the screen itself. The anchorGotoPk broadcast path calls finish
        // afterwards.
        overridePendingTransition(R.anim.pk_alpha_in, R.anim.pk_alpha_out);
    }

    public void updateBeautyFilter(String filterName) {
        if (useFaceBeauty && null != previewProcessor) {
            // An empty filter name stops the PG engine instead of loading a model.
            if (StringUtils.isNotEmpty(filterName)) {
                previewProcessor.setModelPath(filterName);
            } else {
                previewProcessor.stopEngine();
            }
        }
    }

    /**
     * Rotates an NV21 frame 90 degrees clockwise. Width and height must be even, and data must
     * hold at least width*height*3/2 bytes.
     */
    private byte[] rotateYuvFrame(byte[] data, int width, int height) {
        // A null frame passes through as null, and onDrawFrame then returns the original texture.
        if (data == null) { return null; }

        int ySize = width * height;
        byte[] result = new byte[ySize * 3 / 2];
        int uvHeight = height / 2;
        // rotate NV21 Y data
        int index = 0;
        // Each source column becomes an output row, read bottom to top. With width 4 and height 2,
        // result[0] = data[4] and result[1] = data[0].
        for (int j = 0; j < width; j++) {
            for (int i = height - 1; i >= 0; i--) {
                result[index++] = data[width * i + j];
            }
        }

        // rotate NV21 UV data
        index = result.length - 1;
        // Steps two columns at a time to keep each V and U pair together. The loop stops at column
        // 1, so every pair is read.
        for (int i = width - 1; i > 0; i = i - 2) {
            for (int j = 0; j < uvHeight; j++) {
                result[index--] = data[ySize + width * j + i];
                result[index--] = data[ySize + width * j + i - 1];
            }
        }
        return result;
    }

    /**
     * Called before openPkActivity so the listeners treat the coming teardown as the linking path.
     */
    public void setJoinPkMic(boolean flag) {
        jumpToPkMic = flag;
    }

    public void setPkInProgress(boolean pkInProgress) {
        this.pkInProgress = pkInProgress;
    }

    /**
     * 提示是否结束连麦
     */
    public void showDisconnectDialog() {
        LiveTipsFragmentDialog mLiveTipsFragmentDialog = new LiveTipsFragmentDialog();
        mLiveTipsFragmentDialog.setTitleText("温馨提示");
        mLiveTipsFragmentDialog.setContentText("亲，你确定要结束连麦？");
        mLiveTipsFragmentDialog.setCancelText("取消");
        mLiveTipsFragmentDialog.setConfirmText("确定");
        mLiveTipsFragmentDialog.setTipsListener(new LiveTipsFragmentDialog.TipsListener() {

            @Override
            public void onConfirm(String msg) {
                // Confirming reports the room closed. The publishing side also drops the guest
                // when a normal link is active.
                notifyRoomClosed();
                if (1 == role && conferenceJoined && !jumpToPkMic) {
                    kickRemoteUser();
                }
            }

            @Override
            public void cancel() {
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mLiveTipsFragmentDialog.show(ft, "LiveTipsFragmentDialog");
    }

    private void showEndLiveDialog() {
        LiveTipsFragmentDialog mLiveTipsFragmentDialog = new LiveTipsFragmentDialog();
        mLiveTipsFragmentDialog.setTitleText("温馨提示");
        mLiveTipsFragmentDialog.setContentText("亲，你确定要结束直播？");
        mLiveTipsFragmentDialog.setCancelText("取消");
        mLiveTipsFragmentDialog.setConfirmText("确定");
        mLiveTipsFragmentDialog.setTipsListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String msg) {
                // When the fragment's live tag is "10" and a room is known, an ending screen is
                // opened before this one closes.
                if ("10".equals(((ContentFragment) pages[1]).getLiveTag())) {
                    if (null != liveRoomEntity && !StringUtils.isEmpty(liveRoomEntity.roomid)) {
                        Intent intent = new Intent(CapStreamingActivity.this, LiveEndingActivity.class);
                        intent.putExtra("live_type", liveType);
                        intent.putExtra("roomid", liveRoomEntity.roomid);
                        startActivity(intent);
                    }
                }
                // The jump flags are cleared before finish, so listeners firing during teardown do
                // not take the jump branches.
                jumpToPkMic = false;
                jumpToStreaming = false;
                notifyRoomClosed();
                finish();
            }

            @Override
            public void cancel() {
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mLiveTipsFragmentDialog.show(ft, "LiveTipsFragmentDialog");
    }

    /**
     * Returns true on every path. Failures from stopConference are ignored so teardown can
     * continue.
     */
    private boolean stopConferenceIfJoined() {
        if (!conferenceStarted) {
            return true;
        }
        try {
            if (streamingManager != null) {
                streamingManager.stopConference();
            }
        } catch (Exception e) {
        }
        conferenceStarted = false;
        refreshLiveView();
        return true;
    }

    /**
     * 断开推流
     */
    private boolean stopStreamingIfActive() {
        // Returns true when nothing was streaming, and false after actually stopping.
        if (!streaming) {
            return true;
        }
        streamingManager.stopStreaming();
        streaming = false;
        refreshLiveView();
        return false;
    }

    /* 推流中时显示直播内容 */
    private void refreshLiveView() {
        // Posted to the UI thread because startPublish calls it from a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (1 == role) {
                    // Needs liveRoomEntity to be set, which the 101 result does before
                    // startPublish runs. The fragment gets the decoded room id here.
                    if (streaming) {
                        ((ContentFragment) pages[1]).setRoomId(liveRoomEntity.roomid);
                        contentPager.setVisibility(View.VISIBLE);
                        beforeStartLayout.setVisibility(View.GONE);
                        maskView.setVisibility(View.GONE);
                    }
                } else {
                    if (conferenceStarted) {
                    }
                }
            }
        });
    }

    /**
     * Runs off the UI thread (from the 101 result), which is why every UI step here is posted.
     */
    private boolean startPublish(String publishAddr) {
        AppLogs.log(5, "Alex_", "publishAddr===" + (publishAddr != null));
        if (null == publishAddr) {
            dismissProgressOnUi();
            ToastUtil.show("创建房间失败!");
            return false;
        }
        try {
            // A malformed URL ends the attempt without a toast; it is only logged.
            streamingProfile.setPublishUrl(publishAddr);
        } catch (URISyntaxException e) {
            dismissProgressOnUi();
            AppLogs.log(5, "CapStreamingActivity", "无效的推流地址 !");
            return false;
        }
        streamingManager.setStreamingProfile(streamingProfile);
        boolean start = streamingManager.startStreaming();
        if (!start) {
            dismissProgressOnUi();
            String status = ResourceUtils.getAppString(R.string.failed_to_start_streaming);
            // The what 0 message is sent after failure as well as success. statusHandler only acts
            // on it for role 1 on the linking entry.
            Message msg = new Message();
            msg.obj = status;
            msg.what = 0;
            statusHandler.sendMessageDelayed(msg, 200);
            return false;
        }
        dismissProgressOnUi();

        String status = getString(R.string.start_streaming);
        Message msg = new Message();
        msg.obj = status;
        msg.what = 0;
        statusHandler.sendMessageDelayed(msg, 200);
        // Set only after startStreaming succeeded. refreshLiveView then shows the live content.
        streaming = true;
        refreshLiveView();
        // If the screen paused during the attempt, the new stream is stopped at once.
        if (paused) {
            stopStreamingIfActive();
        }
        return true;
    }

    private void fetchLiveStatus() {
        // Request code 1000 routes the answer to onResult's beauty-config branch.
        new FetchIdTask(this, 1000).executeTask();
    }

    private LoadingDialog loadingDialog;

    private void dismissLoadingDialog() {
        // Dismisses without nulling the field; onDestroy nulls it later.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /* 开始直播 */
    private void startLive() {
        // Only role 1 can start or stop the push. A second call while streaming stops it.
        if (role == 1) {
            if (!streaming) {
                // Starting needs the engine ready. The room-entry task's reply then drives
                // startPublish through the 101 result.
                if (!streaming && ready) {
                    loadingDialog = new LoadingDialog(CapStreamingActivity.this);
                    loadingDialog.prepare();
                    if (firstStart) {
                        loadingDialog.showProgress();
                    }
                    firstStart = true;
                    // Sends the user id, the title or "", the touid and live_type extras, and
                    // "normal".
                    new UserLiveEnterTask(this, CapStreamingActivity.this).executeTask(ApplicationBase.getUserLoginInfo().getUserid(),
                            StringUtils.isEmpty(titleMsgET.getText().toString()) ? "" : titleMsgET.getText().toString(),
                            getIntent().getStringExtra("touid"), getIntent().getStringExtra("live_type"), "normal");
                }
            } else {
                stopStreamingIfActive();
            }
        }
        // Cleared on every call, so a later startLiveAction broadcast does not start the session
        // again.
        shareType = 0;
    }

    private void hideLoadingIndicator() {
        // Called from stream state callbacks, so the view changes are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                loadingView.stopLoading();
            }
        });
    }

    private void showLoadingIndicator() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startLoading();
            }
        });
    }

    public void releaseStreaming() {
        // Set first so the draw callback stops using the processors before capture stops. This
        // runs from several exits, including finish, onBackPressed and openPkActivity.
        released = true;
        streamingManager.stopCapture();
        stopStreamingIfActive();
        stopConferenceIfJoined();
        streamingManager.destroy();
        AppLogs.print("rtcDestroy==");
    }

    public void dismissProgressOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }

    public void notifyRoomClosed() {
        // Reports only when the fragment has a room id. It sends a request with that id, or, for
        // service PK, reports event 1 through the fragment.
        if (!StringUtils.isEmpty(((ContentFragment) pages[1]).getRoomId())) {
            if (!servicePk) {
                new SingleRequestTask(CapStreamingActivity.this).executeTask(((ContentFragment) pages[1]).getRoomId());
            } else {
                ((ContentFragment) pages[1]).reportLiveEvent(1);
            }
        }
    }

    public void initStreamingEngine() {
        cameraPreviewView = (GLSurfaceView) findViewById(R.id.cameraPreview_surfaceView);
        remoteWindowFrame = (FrameLayout) findViewById(R.id.RemoteWindowA);
        beautyButton = (LinearLayout) findViewById(R.id.btn_live_set_beauty);
        // The beauty button is wired only when an external processor will be used; otherwise it is
        // hidden.
        if (useFaceBeauty || ImageUtils.isFaceUnityEnabled()) {
            beautyButton.setOnClickListener(this);
        } else {
            beautyButton.setVisibility(View.GONE);
        }
        beautyContainer = (FrameLayout) findViewById(R.id.fl_live_beautyconfig_container);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // initView must run first, since the pre-start layout and pager it finds are used just
        // below.
        initView();
        if (jumpToStreaming) {
            beforeStartLayout.setVisibility(View.GONE);
        }

        /* 摄像头预览设置 */
        cameraFacingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal();
        cameraSetting = new CameraStreamingSetting();
        cameraSetting.setFrontCameraPreviewMirror(false);
        cameraSetting.setFrontCameraMirror(false);
        cameraSetting.setCameraFacingId(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
        // The built-in beauty filter is enabled only when neither external processor is used, so
        // frames are not beautified twice.
        if (!useFaceBeauty && !ImageUtils.isFaceUnityEnabled()) {
            cameraSetting.setBuiltInFaceBeautyEnabled(true)
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        } else {
            cameraSetting.setBuiltInFaceBeautyEnabled(false)
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
        }
        if (null != LiveListFragment.beautyConfig && !StringUtils.isEmpty(LiveListFragment.beautyConfig.getBeautifymode())) {
            // Mode "1" uses the server's three strings, which must parse as floats or parseFloat
            // throws. Other modes use 0.7, 0.8 and 0.6.
            if ("1".equals(LiveListFragment.beautyConfig.getBeautifymode())) {//网络控制
                float beauty = Float.parseFloat(LiveListFragment.beautyConfig.getBeautify());
                float white = Float.parseFloat(LiveListFragment.beautyConfig.getWhiten());
                float redden = Float.parseFloat(LiveListFragment.beautyConfig.getRedden());
                CameraStreamingSetting.FaceBeautySetting beautySetting = new CameraStreamingSetting.FaceBeautySetting(beauty, white, redden);
                cameraSetting.setFaceBeautySetting(beautySetting);
            } else {
                CameraStreamingSetting.FaceBeautySetting beautySetting = new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.6f);
                cameraSetting.setFaceBeautySetting(beautySetting);
            }
        } else {
            CameraStreamingSetting.FaceBeautySetting beautySetting = new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.6f);
            cameraSetting.setFaceBeautySetting(beautySetting);
        }
        if (null != ApplicationBase.liveConfig) {
            // Zero sizes and empty strings keep the static defaults. Any non-empty string must
            // parse as an integer.
            videoWidth = ApplicationBase.liveConfig.getVideosize_w() == 0 ? videoWidth : ApplicationBase.liveConfig.getVideosize_w();
            videoHeight = ApplicationBase.liveConfig.getVideosize_h() == 0 ? videoHeight : ApplicationBase.liveConfig.getVideosize_h();
            bitrateMin = StringUtils.isEmpty(ApplicationBase.liveConfig.getRtc_bitrate_min()) ? bitrateMin : Integer.parseInt(ApplicationBase.liveConfig.getRtc_bitrate_min());
            bitrateMax = StringUtils.isEmpty(ApplicationBase.liveConfig.getRtc_bitrate_max()) ? bitrateMax : Integer.parseInt(ApplicationBase.liveConfig.getRtc_bitrate_max());
            int videowidth = ApplicationBase.liveConfig.getMicwindow_width() == 0 ? 0 : ApplicationBase.liveConfig.getMicwindow_width();
            int videoheight = ApplicationBase.liveConfig.getMicwindow_height() == 0 ? 0 : ApplicationBase.liveConfig.getMicwindow_height();
            videoFps = StringUtils.isEmpty(ApplicationBase.liveConfig.getFps()) ? videoFps : Integer.parseInt(ApplicationBase.liveConfig.getFps());
            rtcFps = StringUtils.isEmpty(ApplicationBase.liveConfig.getRtc_fps()) ? rtcFps : Integer.parseInt(ApplicationBase.liveConfig.getRtc_fps());
            videoBitrate = StringUtils.isEmpty(ApplicationBase.liveConfig.getBitrate()) ? videoBitrate : Integer.parseInt(ApplicationBase.liveConfig.getBitrate());
        }
        streamingManager = new RTCMediaStreamingManager(
                getApplicationContext(),
                cameraPreviewView,
                AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC);
        streamingManager.setConferenceStateListener(conferenceStateListener);
        streamingManager.setRemoteWindowEventListener(remoteWindowListener);
        streamingManager.setDebugLoggingEnabled(false);
        RTCConferenceOptions options = new RTCConferenceOptions();
        options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3);
        options.setVideoEncodingSizeLevel(0);
        // Bitrates are stored in kbps and passed in bits per second. The defaults 300 and 800
        // become 307,200 and 819,200.
        options.setVideoBitrateRange(bitrateMin * 1024, bitrateMax * 1024);
        options.setVideoEncodingFps(rtcFps);
        streamingManager.setConferenceOptions(options);
        remoteVideoWindow = new RTCVideoWindow(
                findViewById(R.id.RemoteWindowA),
                (RTCSurfaceView) findViewById(R.id.RemoteGLSurfaceViewA));
        // Places the guest overlay at the bottom right of the mix. At 544 by 960 this gives 136 by
        // 160 at x = 544-136-5 = 403 and y = 960-160-106 = 694.
        int overlayW = videoWidth / 4;
        int overlayH = videoHeight / 6;
        int paddingH = videoWidth / 105;
        int paddingV = videoHeight / 9;
        remoteVideoWindow.setAbsoluteMixOverlayRect(videoWidth - overlayW - paddingH,
                videoHeight - overlayH - paddingV, overlayW, overlayH);
        streamingManager.addRemoteWindow(remoteVideoWindow);

        /* 主播设置 */
        if (1 == role) {
            /* 设置推流状态监听 */
            streamingManager.setStreamStatusCallback(streamStatusCallback);
            /* 设置推流的状态监听 */
            streamingManager.setStreamingStateListener(streamStateListener);
            /* 设置推流中其他设置的监听 */
            streamingManager.setStreamingSessionListener(sessionListener);

            // Only the publishing side gets a profile, listeners and prepare. Guests rely on the
            // conference alone.
            streamingProfile = new StreamingProfile();
            streamingProfile.setAdaptiveBitrateEnable(true).setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY);
            streamingProfile.setPreferredVideoEncodingSize(videoWidth, videoHeight);
            /* 设置音频参数 */
            StreamingProfile.AudioProfile audioProfile =
                    new StreamingProfile.AudioProfile(44100, 96 * 1024);
            /* 设置视频参数 */
            StreamingProfile.VideoProfile videoProfile =
                    new StreamingProfile.VideoProfile(videoFps, videoBitrate * 1024, 48);
            /* 整合音频参数、视频参数
             * 设置编码时的配置参数, 参数1：视频编码参数，参数2：音频编码参数
             */
            StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(videoProfile, audioProfile);
            streamingProfile.setAVProfile(avProfile);
            /* 设置麦克风参数*/
            MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();
            // VOICE_COMMUNICATION is the Android audio source tuned for two-way calls, which suits
            // linking.
            microphoneStreamingSetting.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
            streamingManager.prepare(cameraSetting, microphoneStreamingSetting, null, streamingProfile);
        }
        // The PG path takes both frame callbacks plus a 90 degree texture rotation. The FaceUnity
        // path takes the callbacks without the rotation.
        if (useFaceBeauty) {
            previewProcessor = new PGSkinBeautyProcessor(getApplicationContext());
            ImageUtils.applyBeautyLevel(previewProcessor);
            streamingManager.setSurfaceTextureCallback(surfaceTextureCallback);
            streamingManager.setStreamingPreviewCallback(previewCallback);
            streamingManager.setTextureRotation(90);
        } else if (ImageUtils.isFaceUnityEnabled()) {
            streamingManager.setSurfaceTextureCallback(surfaceTextureCallback);
            streamingManager.setStreamingPreviewCallback(previewCallback);
        }
        // Built from whichever processor exists; the other argument may be null.
        cameraController = ImageUtils.createBeautyListener(previewProcessor, faceUnityHelper);

        // The start button stays disabled until defaults arrive in onResult's 103 branch.
        startBtn.setText("正在加载...");
        startBtn.setEnabled(false);
        /* 设置广播 */
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.liveViewPagerScroll);
        filter.addAction(IntentActions.startLiveAction);
        filter.addAction(IntentActions.liveShowWatermark);
        filter.addAction(IntentActions.liveLoadingHideWatermark);
        filter.addAction(IntentActions.liveSwitchCamera);
        filter.addAction(IntentActions.liveConference);
        filter.addAction(IntentActions.liveSetMirror);
        filter.addAction(IntentActions.closeMic);
        filter.addAction(IntentActions.anchorGotoPk);
        filter.addAction(IntentActions.liveBeautyKeyUpdate);
        filter.addAction(IntentActions.closeBeautyConfigFragment);
        // The receiver is not exported, so only broadcasts from this app reach it. onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The mic close button is looked up here and measured lazily by dispatchTouchEvent.
        micCloseButton = (ImageView) findViewById(R.id.iv_close);
        micCloseButton.setOnClickListener(this);
        liveRoomId = getIntent().getStringExtra("liveRoomId");
        ((ContentFragment) pages[1]).setRoomId(liveRoomId);
        // A guest skips the pre-start page, takes the anchor id and token from the intent, and
        // sends its join request after 2000 ms.
        if (2 == role) {
            beforeStartLayout.setVisibility(View.GONE);
            ((ContentFragment) pages[1]).setAnchorId(getIntent().getStringExtra("liveAnchorId"));
            roomToken = getIntent().getStringExtra("roomtoken");
            startBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPkJoin();
                }
            }, 2000);
        }
        new FetchDefaultTask(this).executeTask();
    }

    public boolean isConferenceJoined() {
        return conferenceJoined;
    }

    public void requestPkJoin() {
        // Sends the fragment's room id and anchor id with an empty third argument.
        new JoinLiveRoomTask(this).executeTask(((ContentFragment) pages[1]).getRoomId(), ((ContentFragment) pages[1]).getAnchorId(), "");
    }

    public void kickRemoteUser() {
        if (null != streamingManager) {
            // Identifies the remote participant by the id of the remote surface view added in
            // initStreamingEngine.
            streamingManager.kickoutUser(R.id.RemoteGLSurfaceViewA);
        }
    }

    public void shareToWeibo() {
        // Requires shareEntity to be non-null; both callers check it. An empty body falls back to
        // fixed text, otherwise body and URL are joined.
        String text;
        if (StringUtils.isEmpty(shareEntity.getBody())) {
            text = "[花心][花心]快快快~从未见过的即时语音社交APP-星语，点击传送门，感受不一样的超快感[阴险]>>";
        } else {
            text = shareEntity.getBody() + shareEntity.getUrl();
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        TextObject textObject = LiveShareActivity.buildTextObject(text);
        weiboMessage.textObject = textObject;
        LiveShareActivity.shareWithImage(shareHandler, weiboMessage, shareEntity.getImgurl());
    }

    public void switchCamera() {
        // Cancels any pending switch before posting a new one 100 ms later, so rapid requests
        // collapse into one switch.
        cameraPreviewView.removeCallbacks(cameraSwitchTask);
        cameraPreviewView.postDelayed(cameraSwitchTask, 100);
    }

    private class CameraSwitchTask implements Runnable {

        @Override
        public void run() {
            // Cycles the camera index modulo the device's camera count. With two cameras it
            // alternates between 0 and 1, and each index maps to the facing with the same ordinal.
            cameraFacingId = (cameraFacingId + 1) % CameraStreamingSetting.getNumberOfCameras();
            CameraStreamingSetting.CAMERA_FACING_ID facingId;
            if (cameraFacingId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            } else if (cameraFacingId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            } else {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
            }
            streamingManager.switchCamera(facingId);
            // frontCamera is only read on the PG path, so it is flipped only there, along with a
            // forced frame refresh.
            if (useFaceBeauty && null != previewProcessor) {
                frontCamera = !frontCamera;
                needPreviewUpdate = true;
            }
        }
    }

    private CameraSwitchTask cameraSwitchTask = new CameraSwitchTask();

    private void showStatusMessage(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status text is only logged; nothing is shown to the user.
                AppLogs.log(5, "Alex", "statue--" + status);
            }
        });
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(toast);
            }
        });
    }

    @Override
    public void onResult(int requestCode, Map<String, Object> result) {
        // Code 103 carries session defaults: address, fragment values, prefs and the share
        // template, and it re-enables the start button.
        if (103 == requestCode) {
            dismissLoadingDialog();
            String resultStr = (String) result.get("resultStr");
            if (StringUtils.isNotEmpty(resultStr)) {
                JSONObject jliveShare = JsonResponseUtil.parseResult(resultStr, false);
                if (null != jliveShare) {
                    String errno = jliveShare.optString("errno");
                    if ("0".equals(errno)) {
                        JSONObject data = jliveShare.optJSONObject("data");
                        if (null != data) {
                            if (data.has("address")) {
                                addressTv.setText(data.optString("address"));
                            }
                            if (data.has("isverifyed")) {
                                "1".equals(data.optString("isverifyed"));
                            }
                            if (data.has("gifid")) {
                                ((ContentFragment) pages[1]).setCurrentUser(data.optString("gifid"));
                            }
                            if (data.has("follow_time")) {
                                com.google.android.gms.common.internal.AppPrefs.putInt("sticker_follow_time", data.optInt("follow_time"));
                            }
                            if (data.has("getliveusers_refresh")) {
                                com.google.android.gms.common.internal.AppPrefs.putInt("getliveusers_refresh", data.optInt("getliveusers_refresh"));
                            }
                            if (data.has("msgprice")) {
                                ((ContentFragment) pages[1]).setUserId(data.optString("msgprice"));
                            }
                            // getInt throws when the value is not an int. The error is ignored and
                            // the pref is left unchanged.
                            if (data.has("pk_position")) {
                                try {
                                    com.google.android.gms.common.internal.AppPrefs.putInt("pk_position", data.getInt("pk_position"));
                                } catch (JSONException e) {
                                }
                            }
                            // Each car field is copied only if present, and the car replaces the
                            // one on the current user.
                            if (data.has("mycar")) {
                                JSONObject mycar = data.optJSONObject("mycar");
                                LiveCar carinfo = new LiveCar();
                                if (mycar.has("gifttype")) {
                                    carinfo.setGifttype(mycar.optString("gifttype"));
                                }
                                if (mycar.has("id")) {
                                    carinfo.setId(mycar.optString("id"));
                                }
                                if (mycar.has("carname")) {
                                    carinfo.setCarname(mycar.optString("carname"));
                                }
                                ApplicationBase.getUserInfo().setCar(carinfo);
                            }
                            JSONObject live_share_main = data.optJSONObject("live_share_main");
                            // The start button is enabled only when a share template is present.
                            if (null != live_share_main) {
                                if (!StringUtils.isEmpty(liveType) && liveType.equals("private")) {
                                    startBtn.setText("开始私播");
                                } else {
                                    startBtn.setText("开始直播");
                                }
                                startBtn.setEnabled(true);
                                com.google.android.gms.common.internal.AppPrefs.putString("live_share_main", live_share_main.toString());
                                shareEntity = new Gson().fromJson(live_share_main.toString(), ShareEntity.class);
                                if (null != shareEntity) {
                                    // The template's app id is replaced by the stored share key.
                                    shareEntity.setAppid(com.google.android.gms.common.internal.AppPrefs.getString("wx_share_key", ""));

                                    if (null != ApplicationBase.getUserInfo()) {
                                        if (StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getNickname())) {
                                            shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", ApplicationBase.getUserInfo().getNickname()));
                                        }
                                    }
                                    // Placeholders are filled in order. For user 42,
                                    // "u={from_userid}&a={anchor_userid}&r={roomid}" becomes
                                    // "u=42&a=42&r=", since no room exists yet.
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", ""));
                                }
                            }
                            JSONObject live_share_user = data.optJSONObject("live_share_user");
                            if (null != live_share_user) {
                                com.google.android.gms.common.internal.AppPrefs.putString("live_share_user", live_share_user.toString());
                            }
                            String live_menuJson = data.optString("menu");
                            if (StringUtils.isNotEmpty(live_menuJson)) {
                                com.google.android.gms.common.internal.AppPrefs.putString("live_menu_user", live_menuJson);
                            }
                        }
                    } else {
                        ToastUtil.show(jliveShare.optString("content"));
                    }
                }
            }
        } else if (101 == requestCode) {
            String resultStr = (String) result.get("resultStr");
            if (StringUtils.isNotEmpty(resultStr)) {
                JSONObject resultObj = JsonResponseUtil.parseResult(resultStr, false);
                String errno = resultObj.optString("errno");
                if ("0".equals(errno)) {
                    JsonParser json = new JsonParser();
                    liveRoomEntity = json.parseLiveRoom(resultStr);
                    if (null == liveRoomEntity) {
                        dismissLoadingDialog();
                        return;
                    }

                    if (StringUtils.isNotEmpty(liveRoomEntity.msgroomid)) {
                        liveRoomEntity.msgroomid = AppUtils.decode(liveRoomEntity.msgroomid);
                    }
                    // The fragment receives the id as delivered, before decoding. refreshLiveView
                    // later sets the decoded id once streaming starts.
                    if (StringUtils.isNotEmpty(liveRoomEntity.roomid)) {
                        ((ContentFragment) pages[1]).setRoomId(liveRoomEntity.roomid);
                        liveRoomEntity.roomid = AppUtils.decode(liveRoomEntity.roomid);
                        AppLogs.print("roomid==" + liveRoomEntity.roomid);
                    }
                    ArrayList<LiveMenu> liver_menu = liveRoomEntity.liver_menu;
                    if (null != liver_menu) {
                        ((ContentFragment) pages[1]).updateMenu(liver_menu);
                    }
                    pushUrl = AppUtils.decode((String) liveRoomEntity.pushaddr);
                    if (!StringUtils.isEmpty(pushUrl)) {
                        // The push starts on a background executor, which is why startPublish
                        // posts its UI work.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                startPublish(pushUrl);
                            }
                        });
                    } else {
                        dismissLoadingDialog();
                    }
                    JSONObject data = resultObj.optJSONObject("data");
                    String private_live_msg = data.optString("private_live_msg");
                    // The IM room and the private-message broadcast use the decoded room id and
                    // the server's message.
                    ImManager.getInstance().joinRoom(liveRoomEntity.roomid);
                    Intent intent = new Intent("private_live_send_message");
                    intent.putExtra("private_live_msg", private_live_msg);
                    ApplicationBase.instance.sendBroadcast(intent);
                } else {
                    dismissLoadingDialog();
                    String content = resultObj.optString("content");
                    // Code 303 shows a confirm dialog. It also reaches the toast in the else
                    // below, since only 304 is excluded there.
                    if ("303".equals(errno)) {
                        ConfirmDialog mConfirmDialog = new ConfirmDialog(CapStreamingActivity.this);
                        mConfirmDialog.setTitle("温馨提示");
                        mConfirmDialog.setContentText(StringUtils.toDisplayText(content));
                        mConfirmDialog.setCancelable(true);
                        mConfirmDialog.setButtonText("真人认证", "取消", null);
                        mConfirmDialog.setDialogListener(CustomzieHelp.DialogType.ok_cancel, new CapStreamingPhotoDialogListener(CapStreamingActivity.this));
                        mConfirmDialog.show();
                    }

                    if ("304".equals(errno)) {
                        if (resultObj.has("popup")) {
                            String popup = resultObj.optString("popup");
                            if (!TextChecker.isBlank(popup)) {
                                DialogButton dialogButton = (DialogButton) CommonUtils.fromJson(popup, DialogButton.class);
                                if (null == dialogButton || null == dialogButton.getButton()) {
                                    return;
                                }
                                if (beautyDialog == null) {
                                    beautyDialog = new CheckBoxDialog(this);
                                }
                                // The popup needs at least two buttons: index 1 supplies the
                                // confirm text and tag, and index 0 the cancel text.
                                dialogButton.setTag(dialogButton.getButton().get(1).getTag());
                                beautyDialog.bindButton(dialogButton);
                                beautyDialog.setTitle("温馨提示");
                                beautyDialog.setButtonText(dialogButton.getButton().get(1).getText(), dialogButton.getButton().get(0).getText(), null);
                                beautyDialog.show();
                                beautyDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CapStreamingButtonListener(CapStreamingActivity.this, dialogButton));
                            }
                        }
                    } else {
                        ToastUtil.show(content);
                    }
                }
            } else {
                dismissLoadingDialog();
            }
        } else if (102 == requestCode) {
            String resultStr = (String) result.get("resultStr");
            JsonParser json = new JsonParser();
            LiveRoomInfo livePlayerInfo = json.parseRoomInfo(resultStr);
            if (null != livePlayerInfo) {
                if (!StringUtils.isEmpty(livePlayerInfo.getUserid())) {
                    ((ContentFragment) pages[1]).setAnchorId(livePlayerInfo.getUserid());
                }
                if (!StringUtils.isEmpty(livePlayerInfo.getRoomid())) {
                    ((ContentFragment) pages[1]).setRoomId(livePlayerInfo.getRoomid());
                }
                if ("disconnected".equals(livePlayerInfo.getStatus())) {
                    Intent intent = new Intent(CapStreamingActivity.this, LiveEndedActivity.class);
                    intent.putExtra("live_type", liveType);
                    intent.putExtra("roomid", ((ContentFragment) pages[1]).getRoomId());
                    intent.putExtra("userId", ((ContentFragment) pages[1]).getAnchorId());
                    startActivity(intent);
                    jumpToPkMic = false;
                    jumpToStreaming = false;
                    finish();
                } else if ("connected".equals(livePlayerInfo.getStatus())) {
                    if (StringUtils.isEmpty(livePlayerInfo.getPlayurl())) {
                        ToastUtil.show("进入房间失败");
                        jumpToPkMic = false;
                        jumpToStreaming = false;
                        finish();
                    }
                    ((ContentFragment) pages[1]).setRoomInfo(livePlayerInfo);
                    ((ContentFragment) pages[1]).setPlayerState(role);
                    contentPager.setVisibility(View.VISIBLE);
                    ImManager.getInstance().joinRoom(livePlayerInfo.getRoomid());
                }

                // A non-"0" follow state is upserted into the follow table with the current local
                // time.
                if (StringUtils.isNotEmpty(livePlayerInfo.getIsfollow()) &&
                        !"0".equals(livePlayerInfo.getIsfollow())) {
                    String userid = livePlayerInfo.getUserid();
                    String isfollow = livePlayerInfo.getIsfollow();
                    String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                    FriendDao followedTb = CommonUtils.openFollowDao(ApplicationBase.instance, "userid");
                    if (followedTb.contains(userid)) {
                        followedTb.updateFriend(userid, isfollow, datetime);
                    } else {
                        followedTb.insertFriend(userid, isfollow, datetime);
                    }
                }
            } else {
                ToastUtil.show("进入房间失败");
                jumpToPkMic = false;
                jumpToStreaming = false;
                finish();
            }
        } else if (1000 == requestCode) {
            String schemetData = (String) result.get("resultStr");
            new SchemeRouter().handleBeautyConfig(schemetData, true);
        }
    }


    /**
     * Lays the room out again after the playback panel changed its height.
     */
    public void refreshLayout() {
        getWindow().getDecorView().requestLayout();
    }

    /**
     * Routes the button's link and then its tips link, for a beauty dialog left unticked.
     */
    void handleUrl(String url, String tipsUrl) {
        SchemeRouter.handleUrl(url, this);
        // The tips link is routed only when it is non-empty, after the main link.
        if (tipsUrl != null && tipsUrl.length() > 0) {
            SchemeRouter.handleUrl(tipsUrl, this);
        }
    }
}
