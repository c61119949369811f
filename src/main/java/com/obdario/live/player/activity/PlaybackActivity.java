/*
 * Plays a live room for a viewer. onCreate reads the room and anchor from the intent, configures a
 * PLVideoView, builds a two-page pager whose second page is a ContentFragment, registers a
 * broadcast receiver, and starts the join, default-config and live-list tasks. Results come back
 * through onResult by task id: a "connected" room gets its decrypted play url started, and a
 * "disconnected" room is handed to LiveEndedActivity. Until the player reports its first rendered
 * frame, a separate animating ContentFragment and a loading view cover the screen. Co-host and PK
 * broadcasts check camera and microphone permissions, with onResume finishing deferred requests,
 * before switching to CapStreamingPKActivity, while gift and car animations predownload on a
 * background thread.
 */
package com.obdario.live.player.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import base.app.util.text.CollectionUtils;
import base.shared.util.helper.OutlineHelper;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.agora.ImManager;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.chat.dao.GiftDownloadDao;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.user.FriendDao;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.activity.LiveBaseActivity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.utils.LiveRoomHelper;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgView;
import com.obdario.live.task.LiveListTask;
import com.obdario.task2.FetchDefaultTask;
import com.obdario.task2.JoinLiveRoomTask;
import com.obdario.share2.ShareUtils;
import com.obdario.callback.DataCallback;
import com.obdario.service.util.TimeFormatter;
import com.obdario.data.parser.JsonParser;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.tencent.tauth.Tencent;
import com.dorrerel.tools.ZipUtil;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background tasks report to onResult through DataCallback, and the keys of their resultMap are
 * read by task id. View.OnClickListener serves only the watermark close button. The
 * AndroidFragmentApplication.Callbacks exit() is empty.
 */
public class PlaybackActivity extends LiveBaseActivity implements DataCallback, View.OnClickListener, AndroidFragmentApplication.Callbacks {
    private static final String TAG = PlaybackActivity.class.getSimpleName();
    /**
     * Starts as the "videoPath" extra. It is overwritten with the decrypted play url once a room
     * result reports "connected", and that value is what the player opens.
     */
    private String videoPath = null;
    private String avatar = null;
    private String nickname = null;
    String username = null;
    private String bgPicUrl = null;
    private FrameLayout contentContainer;
    CustomViewPager viewPager;
    private TabFragmentPagerAdapter pagerAdapter;
    /**
     * Pager pages: index 0 is an EmptyFragment and index 1 is a ContentFragment, both created in
     * onCreate. Every cast of fragments[1] to ContentFragment in this class relies on that layout,
     * and before onCreate assigns them both slots are null.
     */
    Fragment[] fragments = new Fragment[2];
    private AudioManager audioManager;
    private PLVideoView videoView;
    private DisplayImageOptions imageOptions = null;

    /**
     * Set to the newest instance in onCreate. onDestroy clears it, and resets the static liveType,
     * only while it still points at the instance being destroyed, so an older screen destroyed
     * after a newer one was created leaves the newer one's state alone.
     */
    public static PlaybackActivity activeInstance;
    /**
     * Room state from the "fettle" extra. Only the value "pking" changes anything here: onCreate
     * then applies the PK layout instead of hiding the PK background.
     */
    private String fettle;
    public boolean isReady;
    public boolean startedPkActivity;
    private String anchorId;
    /**
     * Drives onResume: the video is restarted there only when this is true. leaveLiveRoom clears
     * it, and a "connected" room result with a non-empty play url sets it.
     */
    private boolean isPlaying = false;
    private JsonParser liveListParser = new JsonParser();
    private PKBgView pkBgView;
    /**
     * Read from preferences once in onCreate, default 0. The default-config result stores a fresh
     * "pk_position" later, so a new value only takes effect for the next instance of this screen.
     */
    private int pkPosition = 0;
    private LiveLoadingFrameLayout loadingView;
    /**
     * Lets the first "connected" info event pass without showing the loading view. Any later one,
     * such as a reconnect, shows it again until the next first-frame event hides it.
     */
    private boolean firstConnect = true;
    private String roomId = "";
    private String roomType = "";
    /**
     * Filled only by the live-list result (task id 101). It is passed as a Serializable to
     * LiveEndedActivity when a room result reports "disconnected", and stays null if no non-empty
     * list has arrived by then.
     */
    private List<LiveListEntity> liveList;
    /**
     * Set while the screen is being recorded from the room.
     */
    public boolean isRecording = false;
    /**
     * Set while the viewer moves on to another room, so the current one is not left for ended.
     */
    public boolean isSwitchingRoom = false;

    /**
     * Guards the animations map inside the download callbacks, so concurrent onSuccess and onRetry
     * calls do not remove from it or iterate it at the same time.
     */
    private Object animLock = new Object();

    /**
     * Despite its name, this runs JoinLiveRoomTask with roomId, anchorId and an empty third
     * argument, after stopping onResume from restarting playback. When ImManager reports
     * checkYunxinEnabled, it also sends a text message keyed by roomId. onCreate calls it once,
     * and that is where this screen's room request is made.
     */
    public void leaveLiveRoom() {
        isPlaying = false;
        JoinLiveRoomTask joinLiveRoomTask = new JoinLiveRoomTask(this);
        joinLiveRoomTask.executeTask(new String[]{
                roomId,
                anchorId,
                ""
        });
        if (ImManager.getInstance().checkYunxinEnabled()) {
            ImManager.getInstance().sendTextMessage(roomId);
        }
    }

    /**
     * The visibility check keeps repeated calls, such as several reconnect events, from restarting
     * the animation. runOnUiThread runs the body at once when already on the UI thread and
     * otherwise posts it.
     */
    private void showLoading() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startAnim();
                }
            }
        });
    }

    /**
     * Unlike showLoading, this hides and stops the animation with no visibility check, so calling
     * it while already hidden is harmless.
     */
    private void hideLoading() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                loadingView.stopAnim();
            }
        });
    }

    @Override
    public void finish() {
        // Playback is paused and gift animations are stopped after the finish request. The
        // videoView null check also covers the early finish in onCreate, which returns before
        // videoView and fragments[1] are set.
        super.finish();
        if (videoView != null) {
            ((ContentFragment) fragments[1]).stopGiftAnimations();
            videoView.pause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LiveShareActivity.shareFlag picks which Tencent share listener gets the result: 1 goes
        // to qqShareListener, 2 goes to qzoneShareListener, and any other value skips this.
        if (LiveShareActivity.shareFlag == 1) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
        } else if (LiveShareActivity.shareFlag == 2) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qzoneShareListener);
        }
        // Restarts the video after any activity result, shared or not, because leaving for another
        // screen paused it in onPause.
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // While the ContentFragment's bottom frame is showing, back is swallowed entirely: no
        // broadcast is sent and the pager is not touched.
        if (((ContentFragment) fragments[1]).getBottomFrame() != null
                && ((ContentFragment) fragments[1]).getBottomFrame().getVisibility() == View.VISIBLE) {
            return;
        }
        // Every back press that gets past the bottom-frame check sends closeLiveNoticeAction with
        // index 3 and re-enables pager scrolling, even when the screen does not close.
        Intent intent = new Intent(IntentActions.closeLiveNoticeAction);
        intent.putExtra("index", 3);
        ApplicationBase.instance.sendBroadcast(intent);
        if (viewPager != null) {
            viewPager.setScanScroll(true);
            // The pager stays GONE until the player's first-frame event makes it visible. So back
            // only closes the screen while the stream has not yet rendered; afterwards it just
            // broadcasts and re-enables scrolling.
            if (viewPager.getVisibility() == View.GONE) {
                super.onBackPressed();
                ((ContentFragment) fragments[1]).stopGiftAnimations();
                videoView.pause();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_water_mark_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When CommonUtils reports an audio chat is busy, the screen finishes before any layout,
        // receiver or field is set up. finish() and onDestroy guard on videoView for this path.
        if (CommonUtils.checkAudioChatBusy()) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_playback);
        StatusBarUtil.apply(this);
        // Set before the background predownload starts and before any task runs, so other screens
        // reading activeInstance see this instance as soon as onCreate begins.
        activeInstance = this;
        // Starts a background thread at once. The gift download queue does not wait for the room
        // to connect.
        startPreDownload();

        videoPath = getIntent().getStringExtra("videoPath");
        avatar = getIntent().getStringExtra("avatar");
        nickname = getIntent().getStringExtra("nickname");
        username = getIntent().getStringExtra("username");
        getIntent().getStringExtra("roomName");
        getIntent().getBooleanExtra("extCapture", false);
        // The "orientation" extra is a boolean: true locks the screen to landscape and false to
        // portrait, as applied below through setRequestedOrientation.
        landscape = getIntent().getBooleanExtra("orientation", false);
        roomId = getIntent().getStringExtra("liveRoomId");
        anchorId = getIntent().getStringExtra("liveAnchorId");
        bgPicUrl = getIntent().getStringExtra("liveBgPic");
        fettle = getIntent().getStringExtra("fettle");

        String live_type = getIntent().getStringExtra("live_type");
        // The static liveType is only written here when the extra is "private". Any other value
        // leaves whatever an earlier instance or room result stored, and that value picks the live
        // list requested at the end of onCreate.
        if (!StringUtils.isNullString(live_type) && live_type.equals("private")) {
            PlaybackActivity.liveType = live_type;
            roomType = live_type;
        }

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // RGB_565 with memory and disk caching, used for the blurred audience background loaded
        // below. A missing background url is passed as an empty string rather than null.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        videoView = findViewById(R.id.VideoView);
        // Read before the default-config task runs, so this screen always uses the value stored by
        // an earlier run, or 0.
        pkPosition = AppPrefs.getInt("pk_position", 0);
        audienceBgView = findViewById(R.id.iv_live_audience_bg);
        ImageLoader.getInstance().loadImage(StringUtils.isNullString(bgPicUrl) ? "" : bgPicUrl, imageOptions, new BlurImageLoadingListener(this));
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Player options: the "timeout" value is 10 * 1000 = 10000. Live streaming and mediacodec
        // are switched on. "audio-data-callback" enables the frames that audioFrameListener
        // receives.
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", 1);
        options.setInteger("mediacodec", 1);
        options.setInteger("audio-data-callback", 1);

        videoView.setAVOptions(options);
        videoView.setDisplayAspectRatio(2);

        videoView.setOnInfoListener(infoListener);

        videoView.setOnErrorListener(errorListener);

        videoView.setOnAudioFrameListener(audioFrameListener);
        videoView.setVisibility(View.VISIBLE);

        pkBgView = findViewById(R.id.pkBgView);

        tipsView = findViewById(R.id.tv_live_tips);

        waterMarkLayout = findViewById(R.id.ll_water_mark);
        // The watermark's top margin is set to the status bar height so it is laid out below the
        // status bar. It starts hidden until a show-watermark broadcast or showWaterMark.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) waterMarkLayout.getLayoutParams();
        params.topMargin = AppUtils.getStatusBarHeight();
        waterMarkLayout.setLayoutParams(params);
        msIdLayout = findViewById(R.id.ll_ms_id);
        waterMarkLayout.setVisibility(View.GONE);
        usernameView = findViewById(R.id.tv_live_username);
        TextView msIdView = findViewById(R.id.tv_ms_id);
        waterMarkCloseView = findViewById(R.id.iv_water_mark_close);
        waterMarkCloseView.setOnClickListener(this);
        timeView = findViewById(R.id.tv_live_time);
        // The watermark date is today's date, formatted once at creation as "yyyy.MM.dd"; it does
        // not change if the screen stays open past midnight.
        timeView.setText(TimeFormatter.formatCalendar(Calendar.getInstance(), "yyyy.MM.dd"));
        viewPager = findViewById(R.id.vp_live_audience_content);
        viewPager.addOnPageChangeListener(new PlaybackPageChangeListener(this));
        loadingView = findViewById(R.id.liveLoadingView);
        viewPager.setVisibility(View.GONE);
        // The pager ContentFragment is configured before the adapter is set. The same avatar,
        // nickname and username extras also go to the cover fragment added further down.
        fragments[0] = new EmptyFragment();
        fragments[1] = new ContentFragment();
        ((ContentFragment) fragments[1]).setRoomId(roomId);
        ((ContentFragment) fragments[1]).setAnchorId(anchorId);
        ((ContentFragment) fragments[1]).setDefaultAvatar(avatar);
        ((ContentFragment) fragments[1]).setAnchorNickname(username);
        ((ContentFragment) fragments[1]).setAnchorId2(nickname);
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Opens on page 1, the ContentFragment. Page 0 is the empty page reached by swiping, and
        // the liveViewPagerScroll broadcast can turn that swipe on or off.
        viewPager.setCurrentItem(1);
        setCurrentFragment(fragments[1]);
        if ("pking".equals(fettle)) {
            applyPkLayout();
        } else {
            hidePkBg();
        }
        // The receiver is registered here and unregistered in onDetachedFromWindow, so it only
        // receives broadcasts while the window is attached.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.liveViewPagerScroll);//viewPager滑动监听
        intentFilter.addAction(IntentActions.liveShowWatermark);
        intentFilter.addAction(IntentActions.liveLoadingHideWatermark);
        intentFilter.addAction(IntentActions.liveConference);
        intentFilter.addAction(IntentActions.livePk);
        registerReceiver(playbackReceiver, intentFilter);
        // Task id 103 is handled in onResult. It stores share settings, pk_position and the user's
        // car, and sets values on the pager ContentFragment.
        FetchDefaultTask fetchDefaultTask = new FetchDefaultTask(this, 103);
        fetchDefaultTask.executeTask(new String[0]);
        leaveLiveRoom();

        contentContainer = findViewById(R.id.fl_content_container);
        // A second ContentFragment, marked as animating, is placed in fl_content_container. It
        // covers the screen until the player's first-frame event hides the container and shows the
        // pager.
        ContentFragment contentFragment = new ContentFragment();
        contentFragment.setRoomId(roomId);
        contentFragment.setAnchorId(anchorId);
        contentFragment.setDefaultAvatar(avatar);
        contentFragment.setAnchorNickname(username);
        contentFragment.setAnchorId2(nickname);
        contentFragment.setAnimating(true);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content_container, contentFragment).commitAllowingStateLoss();

        // liveList is always null on a freshly created instance, so this request always runs. A
        // "private" liveType asks for "private" and anything else for "hot", each with the
        // arguments "0" and "100".
        if (liveList == null || liveList.size() <= 0) {
            if(!StringUtils.isNullString(liveType) && liveType.equals("private")){
                new LiveListTask(this).executeTask(new String[]{"private", "0", "100"});
            }else {
                new LiveListTask(this).executeTask(new String[]{"hot", "0", "100"});
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ImManager.getInstance().checkYunxinEnabled()) {
            // Leaving for CapStreamingPKActivity sets leavingToPk, and then the room message is
            // not sent on destroy. Any other exit sends sendCustomMessage for roomId when
            // ImManager reports checkYunxinEnabled.
            if (leavingToPk) {
                Logger.debugBusinessReport(TAG,"RensaVio-直播退出测试", "如果是跳转到连麦或者pk,界面销毁不用退出", false);
            } else {
                ImManager.getInstance().sendCustomMessage(roomId);
            }
        }
        // The cleanup runs only when onCreate got as far as setting videoView. It stops playback,
        // clears the app-wide live flags and releases LiveRoomHelper.
        if (videoView != null) {
            if (activeInstance == this) {
                PlaybackActivity.liveType = "";
            }
            videoView.stopPlayback();
            ApplicationBase.isLiveShowing = false;
            LiveUserInfoFragment.isFragmentVisible = false;
            LiveRoomHelper.release();
            if (activeInstance == this) {
                activeInstance = null;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(playbackReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes through onBackPressed and is always consumed. The volume keys adjust
            // STREAM_MUSIC with the system UI and a click sound, and are consumed as well.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Request code from the last permission result, or -1 for none. Results are only recorded
     * here, and the follow-up runs in the next onResume.
     */
    private int pendingPermissionRequest = -1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read. onResume re-checks each permission with
        // checkSelfPermission, so the outcome is taken from the current permission state.
        pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts only if a connected room result has set isPlaying. Before that, or
        // after leaveLiveRoom, the player is left as it is.
        if (isPlaying) {
            videoView.start();
        }
        ApplicationBase.isLiveShowing = true;
        // Request code 1 comes from the PK broadcast and leads to jumpToPkMic. Code 2 comes from
        // the conference broadcast and leads to startPkActivity. With both permissions granted the
        // switch happens; otherwise a settings dialog is shown.
        switch (pendingPermissionRequest) {
            case 1:
                if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(PlaybackActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    jumpToPkMic(roomToken, requestUserId);
                } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ImageUtils.showPermissionDialog(this, 1, "爱聊需要获取麦克风权限，才能直播。\n\n请在设置-应用-爱聊-权限中开启相关权限",
                            new String[]{Manifest.permission.CAMERA});
                } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ImageUtils.showPermissionDialog(this, 1, "爱聊需要获取照相机权限，才能拍照。\n\n请在设置-应用-爱聊-权限中开启相关权限",
                            new String[]{Manifest.permission.CAMERA});
                }
                break;
            case 2:
                if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(PlaybackActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startPkActivity(roomToken);
                } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ImageUtils.showPermissionDialog(this, 2, "爱聊需要获取麦克风权限，才能直播。\n\n请在设置-应用-爱聊-权限中开启相关权限",
                            new String[]{Manifest.permission.CAMERA});
                } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ImageUtils.showPermissionDialog(this, 2, "爱聊需要获取照相机权限，才能拍照。\n\n请在设置-应用-爱聊-权限中开启相关权限",
                            new String[]{Manifest.permission.CAMERA});
                }
                break;
        }
        // Reset after handling, so each permission result triggers its follow-up in one onResume
        // only.
        pendingPermissionRequest = -1;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {

            // The cases that act are 3, which the log calls first render, and 200, which the log
            // calls connected. The other listed cases only log or do nothing.
            switch (what) {
                case 701:
                case 702:
                    break;
                // First frame rendered: the cover container, loading view, tips text and blurred
                // background are removed and the pager with its ContentFragment is shown.
                case 3:
                    AppLogs.log(5, TAG, "first video render time: " + extra + "ms");
                    viewPager.setVisibility(View.VISIBLE);
                    contentContainer.setVisibility(View.GONE);
                    hideLoading();
                    tipsView.setVisibility(View.GONE);
                    audienceBgView.setVisibility(View.GONE);
                    break;
                case 10003:
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                case 802:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case 340:
                    break;
                case 20001:
                case 20002:
                    break;
                case 10001:
                    OutlineHelper.logWithLevel("Rotation changed: ", extra, 5, TAG);
                    break;
                // Example: the first connect only clears firstConnect. A later connect, for
                // instance after the stream drops, shows the loading view until case 3 hides it.
                case 200:
                    AppLogs.log(5, TAG, "Connected !");
                    if (!firstConnect) {
                        showLoading();
                    } else {
                        firstConnect = false;
                    }
                    break;
                case 10004:
                    Log.i(TAG, "video frame rendering, ts = " + extra);
                    break;
                case 10005:
                    Log.i(TAG, "audio frame rendering, ts = " + extra);
                    break;
                default:
                    break;
            }
        }
    };
    private PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            CollectionUtils.reportLog("视频播放报错====PLOnErrorListener====" + errorCode);
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            // Code -3, logged as IO Error, returns false and leaves the screen open. Every other
            // code, including unknown ones, finishes the screen and returns true.
            switch (errorCode) {
                case -2:
                    AppLogs.log(5, TAG, "failed to open player !");
                    break;
                case -3:
                    AppLogs.log(5, TAG, "IO Error!");
                    return false;
                case -4:
                    AppLogs.log(5, TAG, "failed to seek !");
                    break;
                default:
                    AppLogs.log(5, TAG, "unknown error !");
                    break;
            }
            finish();
            return true;
        }
    };
    /**
     * Holds the "orientation" extra from onCreate; it decides only the orientation lock there.
     */
    private boolean landscape = false;
    /**
     * Set by both PK hand-offs just before finish, so onDestroy skips the room message and
     * isLeaving reports true.
     */
    private boolean leavingToPk = false;

    private PLOnAudioFrameListener audioFrameListener = new PLOnAudioFrameListener() {
        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels, int format, long ts) {
            // Only logs each frame's size, sample rate, channels, format and timestamp. These
            // frames arrive because the "audio-data-callback" option is on.
            Log.i(TAG, "onAudioFrameAvailable: " + size + ", " + sampleRate + ", " + channels + ", " + format + ", " + ts);
        }
    };
    public boolean isLeaving() {
        return leavingToPk;
    }

    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The "live_viewpager_scroll" extra defaults to true, so a broadcast without it
            // enables swiping. The same flag goes to both the pager and setEnabled.
            if (IntentActions.liveViewPagerScroll.equals(intent.getAction())) {
                boolean flag = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (viewPager != null) {
                    viewPager.setScanScroll(flag);
                }
                setEnabled(flag);
            } else if (IntentActions.liveShowWatermark.equals(intent.getAction())) {
            // The steps match showWaterMark: the room info username wins over the intent username,
            // and the ms id row is hidden.
            if(((ContentFragment) fragments[1]).getLiveRoomInfo()!=null){
                    usernameView.setText(StringUtils.isNullString(((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername()) ? "" : ((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername());
                }else{
                    usernameView.setText("" + username);
                }
                waterMarkLayout.setVisibility(View.VISIBLE);
                msIdLayout.setVisibility(View.GONE);
            } else if (IntentActions.liveLoadingHideWatermark.equals(intent.getAction())) {
                waterMarkLayout.setVisibility(View.GONE);
            }else if (IntentActions.liveConference.equals(intent.getAction())) {
                roomToken = intent.getStringExtra("roomtoken");
                // Runtime checks apply only above LOLLIPOP_MR1 (API 22). On older versions the PK
                // screen opens directly. When permissions are missing, request code 2 makes
                // onResume call startPkActivity after the user answers.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(PlaybackActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PlaybackActivity.this,
                                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 2);
                    } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PlaybackActivity.this,
                                new String[]{Manifest.permission.RECORD_AUDIO}, 2);
                    } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PlaybackActivity.this,
                                new String[]{Manifest.permission.CAMERA}, 2);
                    } else {
                        startPkActivity(roomToken);
                    }
                } else {
                    startPkActivity(roomToken);
                }
            } else if (IntentActions.livePk.equals(intent.getAction())) {
                // roomToken and requestUserId are stored in fields before any check, because
                // onResume reads them once a permission request returns.
                roomToken = intent.getStringExtra("roomtoken");
                requestUserId = intent.getStringExtra("userid");
                if (StringUtils.isNullString(requestUserId)) {
                    return;
                }
                // Only acts when OutlineHelper.isCurrentUserK accepts the requested user id.
                // Request code 1 routes the permission result to jumpToPkMic.
                if (OutlineHelper.isCurrentUserK(requestUserId)) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(PlaybackActivity.this,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PlaybackActivity.this,
                                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 1);
                        } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PlaybackActivity.this,
                                    new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PlaybackActivity.this,
                                    new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            jumpToPkMic(roomToken, requestUserId);
                        }
                    } else {
                        jumpToPkMic(roomToken, requestUserId);
                    }
                }
            }
        }
    };
    private String roomToken;
    private String requestUserId;

    /**
     * Checks the user id again because onResume can call this too. It opens CapStreamingPKActivity
     * as role 2 with isJumpToPkMic set. Setting leavingToPk before finish keeps onDestroy from
     * sending the room message.
     */
    private void jumpToPkMic(String token, String requestUserId) {
        if (StringUtils.isNullString(requestUserId)) {
            return;
        }
        if (OutlineHelper.isCurrentUserK(requestUserId)) {
            Intent intent = new Intent(this, CapStreamingPKActivity.class);
            intent.putExtra("role", 2);
            intent.putExtra("liveRoomId", roomId);
            intent.putExtra("liveAnchorId", this.anchorId);
            intent.putExtra("roomtoken", token);
            intent.putExtra("live_type", liveType);
            intent.putExtra("isJumpToPkMic", true);
            startActivity(intent);
            overridePendingTransition(R.anim.pk_alpha_in, R.anim.pk_alpha_out);
            leavingToPk = true;
            finish();
        }
    }

    /**
     * Opens CapStreamingPKActivity as role 2 with no user check, and passes the live seconds
     * counted so far. It sets startedPkActivity and leavingToPk before finishing this screen.
     */
    private void startPkActivity(String token) {
        Intent intent = new Intent(this, CapStreamingPKActivity.class);
        intent.putExtra("role", 2);
        intent.putExtra("liveRoomId", roomId);
        intent.putExtra("liveAnchorId", this.anchorId);
        intent.putExtra("roomtoken", token);
        intent.putExtra("live_type", liveType);
        intent.putExtra("second", ((ContentFragment) fragments[1]).chatPresenter != null ? ((ContentFragment) fragments[1]).chatPresenter.liveSeconds : 0);
        // The "second" extra falls back to 0 when the pager fragment has no live timer (chatPresenter) yet.
        startedPkActivity = true;
        startActivity(intent);
        overridePendingTransition(R.anim.pk_alpha_in, R.anim.pk_alpha_out);
        leavingToPk = true;
        finish();
    }
    private ImageView waterMarkCloseView;
    TextView usernameView;
    LinearLayout waterMarkLayout;
    LinearLayout msIdLayout;
    private TextView timeView;
    private TextView tipsView;
    ImageView audienceBgView;

    @Override
    public void onResult(int taskId, Map<String, Object> resultMap) {
        // Task 102, which the log names the join-live-room result. Error codes are handled first;
        // only errno 619 returns early, so other codes, including 502 after its broadcast, still
        // go on to room-info parsing below.
        if (102 == taskId) {
            AppLogs.log(5, TAG, "PlaybackActivity ASYNCTASK_JOIN_LIVE_ROOM");
            String result = (String) resultMap.get("resultStr");
            if (!StringUtils.isNullString(result)) {
                JSONObject jsonObject = AppHelper.parseJson(result, false);
                if (jsonObject != null) {
                    if (jsonObject.has("errno")) {
                        try {
                            int errNo = jsonObject.getInt("errno");
                            // A "live_type" field in the response overwrites the static liveType
                            // and roomType, whatever the intent supplied.
                            if (jsonObject.has("live_type")) {
                                PlaybackActivity.liveType = jsonObject.getString("live_type");
                                roomType = PlaybackActivity.liveType;
                            }
                            if (errNo == 619) {
                                // When CommonUtils.isFirstCharge is true, a toast is shown and the
                                // button dialog is skipped.
                                if (CommonUtils.isFirstCharge()) {
                                    CommonUtils.showToast(this, "");
                                    return;
                                }

                                // The dialog needs a "button" object. "content", "tag" and "text"
                                // each default to an empty string, and the tag is later passed to
                                // SchemeRouter on confirm.
                                if (jsonObject.has("button")) {
                                    JSONObject buttonObj = jsonObject.getJSONObject("button");

                                    String content = "";
                                    if (jsonObject.has("content")) {
                                        content = jsonObject.getString("content");
                                    }
                                    String buttonOkTag = "";
                                    if (buttonObj.has("tag")) {
                                        buttonOkTag = buttonObj.getString("tag");
                                    }
                                    String buttonTextOK = "";
                                    if (buttonObj.has("text")) {
                                        buttonTextOK = buttonObj.getString("text");
                                    }
                                    showTipsDialog(content, buttonTextOK, buttonOkTag);
                                }
                                return;
                            } else if (errNo == 502) {
                                // Only for private rooms with a "data" object. It expects at least
                                // two buttons: index 0 becomes the cancel button and index 1 the
                                // ok button. These go out in the "enter_private_live_alert_502"
                                // broadcast and the screen finishes. A missing key raises
                                // JSONException, which is caught, and parsing continues below.
                                if (!StringUtils.isNullString(liveType) && liveType.equals("private") && jsonObject.has("data")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String content = data.getString("content");
                                    JSONArray buttonArr = data.getJSONArray("button");
                                    String buttonJson0 = ((JSONObject) buttonArr.get(0)).toString();
                                    DialogButton cancelButton = new Gson().fromJson(buttonJson0, DialogButton.class);
                                    String buttonJson1 = ((JSONObject) buttonArr.get(1)).toString();
                                    DialogButton okButton = new Gson().fromJson(buttonJson1, DialogButton.class);
                                    Intent intent = new Intent();
                                    intent.setAction("enter_private_live_alert_502");
                                    intent.putExtra("content", content);
                                    intent.putExtra("button_cancel", cancelButton);
                                    intent.putExtra("button_ok", okButton);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            }
            // Non-empty user and room ids from the response replace the intent values, both here
            // and on the pager ContentFragment, before the status is acted on.
            JsonParser jsonParser = new JsonParser();
            LiveRoomInfo liveRoomInfo = jsonParser.parseLiveRoomInfo(result);
            if (liveRoomInfo != null) {
                if (!StringUtils.isNullString(liveRoomInfo.getUserid())) {
                    anchorId = liveRoomInfo.getUserid();
                    ((ContentFragment) fragments[1]).setAnchorId(anchorId);
                }
                if (!StringUtils.isNullString(liveRoomInfo.getRoomid())) {
                    roomId = liveRoomInfo.getRoomid();
                    ((ContentFragment) fragments[1]).setRoomId(roomId);
                }
                if(CollectionUtils.isNotEmpty(liveRoomInfo.getWarning_tips())){
                    ((ContentFragment) fragments[1]).setWarnMessages(liveRoomInfo.getWarning_tips());
                }
                if(CollectionUtils.isNotEmpty(liveRoomInfo.getProhibit_tips())) {
                    ((ContentFragment) fragments[1]).setProhibitList(liveRoomInfo.getProhibit_tips());
                }
                // "disconnected" opens LiveEndedActivity with the current ids, liveType and the
                // live list, then finishes. "connected" with an empty play url returns before the
                // follow data below is stored.
                if ("disconnected".equals(liveRoomInfo.getStatus())) {
                    Intent intent = new Intent(PlaybackActivity.this, LiveEndedActivity.class);
                    intent.putExtra("roomid", roomId);
                    intent.putExtra("userId", anchorId);
                    intent.putExtra("live_type", PlaybackActivity.liveType);
                    intent.putExtra("liveList",(Serializable) this.liveList);
                    startActivity(intent);
                    finish();
                } else if ("connected".equals(liveRoomInfo.getStatus())) {
                    if (StringUtils.isNullString(liveRoomInfo.getPlayurl())) {
                        return;
                    }
                    isPlaying = true;
                    ((ContentFragment) fragments[1]).setRoomInfo(liveRoomInfo);
                    // The play url is decrypted with AppUtils.decrypt. An empty result is passed
                    // to the player as an empty path rather than null.
                    videoPath = AppUtils.decrypt(liveRoomInfo.getPlayurl());
                    videoView.setVideoPath(!StringUtils.isNullString(videoPath) ? videoPath : "");
                    videoView.start();
                }
                // Any non-empty isfollow other than "0" is stored as a friend row with the current
                // time as "yyyy-MM-dd HH:mm:ss": updated if the anchor's user id already exists,
                // inserted otherwise.
                if (StringUtils.isNotNullString(liveRoomInfo.getIsfollow()) && !"0".equals(liveRoomInfo.getIsfollow())) {
                    String talkuserid = liveRoomInfo.getUserid();
                    String isfollow = liveRoomInfo.getIsfollow();
                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String adddate = dateFormat.format(now);
                    FriendDao friendDao = OutlineHelper.loadOtherBean(ApplicationBase.instance, "userid");
                    if (friendDao.exists(talkuserid)) {
                        friendDao.updateFriend(talkuserid, isfollow, adddate);
                    } else {
                        friendDao.insertFriend(talkuserid, isfollow, adddate);
                    }
                }
            }
        } else if (103 == taskId) {
            // Task 103, the FetchDefaultTask started in onCreate. Every field is optional and read
            // only when errno is "0".
            String result = (String) resultMap.get("resultStr");
            if (StringUtils.isNotNullString(result)) {
                JSONObject jsonObject = AppHelper.parseJson(result, false);
                if (jsonObject != null) {
                    String errno = jsonObject.optString("errno");
                    // optString turns a numeric errno 0 into "0", so both number and string forms
                    // pass this check.
                    if ("0".equals(errno)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            JSONObject live_share_main = data.optJSONObject("live_share_main");
                            if (live_share_main != null) {
                                AppPrefs.putString("live_share_main", live_share_main.toString());
                            }
                            JSONObject live_share_user = data.optJSONObject("live_share_user");
                            if (live_share_user != null) {
                                AppPrefs.putString("live_share_user", live_share_user.toString());
                            }
                            if (data.has("gifid")) {
                                ((ContentFragment) fragments[1]).setCurrentUser(data.optString("gifid"));
                            }
                            if (data.has("follow_time")) {
                                AppPrefs.putInt("sticker_follow_time", data.optInt("follow_time"));
                            }
                            if (data.has("getliveusers_refresh")) {
                                AppPrefs.putInt("getliveusers_refresh", data.optInt("getliveusers_refresh"));
                            }
                            if (data.has("msgprice")) {
                                ((ContentFragment) fragments[1]).setUserId(data.optString("msgprice"));
                            }
                            // Stored for the next instance only; this screen's pkPosition was read
                            // in onCreate and is not updated here.
                            if (data.has("pk_position")) {
                                try {
                                    AppPrefs.putInt("pk_position", data.getInt("pk_position"));
                                } catch (JSONException e) {
                                }
                            }
                            // Builds a LiveCar from whichever of gifttype, id and carname are
                            // present and stores it on the current user.
                            if (data.has("mycar")) {
                                JSONObject mycarObject = data.optJSONObject("mycar");
                                LiveCar liveCar = new LiveCar();
                                if (mycarObject.has("gifttype")) {
                                    liveCar.setGifttype(mycarObject.optString("gifttype"));
                                }
                                if (mycarObject.has("id")) {
                                    liveCar.setId(mycarObject.optString("id"));
                                }
                                if (mycarObject.has("carname")) {
                                    liveCar.setCarname(mycarObject.optString("carname"));
                                }
                                ApplicationBase.getCurrentUser().setCar(liveCar);
                            }
                        }
                    }
                }
            }
        } else if (106 == taskId) {
            // Task 106 carries the room status. "cutstream" shows the anchor-away tip, "connected"
            // hides it, and "disconnected" hides it and finishes the screen.
            String result = (String) resultMap.get("resultStr");
            if (StringUtils.isNotNullString(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        if (errno == 0) {
                            if (jsonObject.has("data")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data.has("status")) {
                                    String status = data.getString("status");
                                    if ("cutstream".equals(status)) {
                                        tipsView.setText("主播暂离，马上回来");
                                        tipsView.setVisibility(View.VISIBLE);
                                    } else if ("connected".equals(status)) {
                                        tipsView.setVisibility(View.GONE);
                                    } else if ("disconnected".equals(status)) {
                                        tipsView.setVisibility(View.GONE);
                                        // The ended screen opens only when both ids are known, but
                                        // the finish below happens in either case.
                                        if (StringUtils.isNotNullString(roomId) && StringUtils.isNotNullString(anchorId)) {
                                            Intent intent = new Intent(this, LiveEndedActivity.class);
                                            intent.putExtra("roomid", roomId);
                                            intent.putExtra("live_type", PlaybackActivity.liveType);
                                            intent.putExtra("userId", anchorId);
                                            startActivity(intent);
                                        }
                                        finish();
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }else if (taskId == 101) {
            // Task 101, the live list. A null or empty parse keeps the previous list; a non-empty
            // one replaces its contents in place.
            String result = (String) resultMap.get("resultStr");

            if (!StringUtils.isNullString(result)) {
                List<LiveListEntity> livesList = liveListParser.parseLiveList(result);
                if (livesList != null && livesList.size() > 0) {
                    if (liveList == null) {
                        liveList = new ArrayList<>();
                    }
                    liveList.clear();
                    liveList.addAll(livesList);
                }
            }
        }
    }

    @Override
    public void exit() {

    }

    /**
     * Confirming hands the button tag to SchemeRouter.handleUrl with this screen as context;
     * cancel only closes the dialog.
     */
    private void showTipsDialog(String content, String textOk, String tag) {
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitle("温馨提示");
        liveTipsFragmentDialog.setContent(content);
        liveTipsFragmentDialog.setCancelText("取消");
        liveTipsFragmentDialog.setOkText(textOk);
        liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String value) {
                SchemeRouter.handleUrl(tag, PlaybackActivity.this);
            }

            @Override
            public void cancel() {
            }
        });
        liveTipsFragmentDialog.show(
            getSupportFragmentManager().beginTransaction(),
            "LiveTipsFragmentDialog");
    }

    public void clearState() {
    }

    /**
     * Runs preDownloadAnimations off the UI thread, since it reads the gift database and the file
     * system.
     */
    public void startPreDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                preDownloadAnimations();
            }
        }).start();
    }

    /**
     * 预加载礼物动画
     */
    private void preDownloadAnimations() {
        // Beans in state 0 are always queued. Other gifts and cars are queued only when their
        // extracted folder is missing or empty, and types other than "gift" or "car" are skipped.
        HashMap<String, FileDownloader> animations = new HashMap<>();
        GiftDownloadDao giftDownloadDao = GiftDownloadDao.getInstance(ApplicationBase.getUserInfo().getUserid());
        ArrayList<LiveAnimBean> liveAnimBeans = giftDownloadDao.getAllGifts();
        final String anim_list_time = AppPrefs.getString("anim_list_time", "0");
        for (final LiveAnimBean liveAnimBeen : liveAnimBeans) {
            if (liveAnimBeen.state == 0) {
                downloadAnim(giftDownloadDao, animations, liveAnimBeen, anim_list_time);
            } else {
                if ("gift".equals(liveAnimBeen.type)) {
                    // Example: a gift with id "15" counts as present when the folder
                    // "anim_gift_15" under giftSrcGiftsDir has at least one entry.
                    File file = new File(StorageUtils2.giftSrcGiftsDir + "anim_gift_" + liveAnimBeen.id);
                    if (file.exists() && file.listFiles().length > 0) {
                        continue;
                    }
                    downloadAnim(giftDownloadDao, animations, liveAnimBeen, anim_list_time);
                } else if ("car".equals(liveAnimBeen.type)) {
                    File file = new File(StorageUtils2.giftSrcCarsDir + "anim_car_" + liveAnimBeen.id);
                    if (file.exists() && file.listFiles().length > 0) {
                        continue;
                    }
                    downloadAnim(giftDownloadDao, animations, liveAnimBeen, anim_list_time);
                }
            }
        }
        // count > 2 stops the loop after three downloaders, with count 0, 1 and 2, each set to
        // state 2022 and started. HashMap order decides which three, and the rest stay in the map
        // for onSuccess to start one by one.
        int count = 0;
        for (Map.Entry<String, FileDownloader> entry : animations.entrySet()) {
            if (count > 2) {
                break;
            }
            FileDownloader downloader = entry.getValue();
            downloader.setState(2022);
            downloader.start();
            count++;
        }
    }

    /**
     * pkPosition 1 shows the PK background and pads the video 224dp from the top. Any other value
     * pads it 120dp and leaves the background as it is.
     */
    public void applyPkLayout() {
        if (pkPosition == 1) {
            pkBgView.setVisibility(View.VISIBLE);
            videoView.setPadding(0, AppUtils.dpToPx(this, 224), 0, 0);
        } else {
            videoView.setPadding(0, AppUtils.dipToPx(this, 120.0F), 0, 0);
        }
    }

    public void hidePkBg() {
        pkBgView.setVisibility(View.GONE);
    }

    /**
     * Only builds and registers a downloader; it does not start it. The map key is the zip path,
     * so a later bean with the same id replaces the earlier downloader.
     */
    private void downloadAnim(GiftDownloadDao giftDownloadDao, HashMap<String, FileDownloader> animations, LiveAnimBean liveAnimBeen, String animListTime) {
        FileDownloader fileDownloader = new FileDownloader(liveAnimBeen.anim_zip, new DownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                OutlineHelper.logInfoString("preDownload_downloadComplete==", filePath, TAG);
                boolean upZipFile = false;
                synchronized (animLock) {
                    // The finished downloader is looked up by the path the callback reports, which
                    // has to equal the path used as its map key.
                    FileDownloader fileDownloadertemp = animations.get(filePath);
                    LiveAnimBean liveAnimBeen = (LiveAnimBean) fileDownloadertemp.getTag();
                    AppLogs.log(5, "Morgan", "liveAnimBeen.id--" + liveAnimBeen.id + "-filepath--" + filePath);
                    animations.remove(filePath);
                    // After each success, the first remaining downloader in state 2024 is set to
                    // 2022 and started, so the queue moves on one download per completion.
                    for (Map.Entry<String, FileDownloader> entry : animations.entrySet()) {
                        FileDownloader downloader = entry.getValue();
                        if (downloader.getState() == 2024) {
                            downloader.setState(2022);
                            downloader.start();
                            break;
                        }
                    }
                    // The zip is extracted into the gift or car folder by type. The stored state
                    // becomes 1 when extraction succeeds and 0 otherwise, so a failed bean is
                    // queued again on the next predownload.
                    if ("gift".equals(liveAnimBeen.type)) {
                        upZipFile = ZipUtil.upZipFile(new File(filePath), StorageUtils2.giftSrcGiftsDir);
                    } else if ("car".equals(liveAnimBeen.type)) {
                        upZipFile = ZipUtil.upZipFile(new File(filePath), StorageUtils2.giftSrcCarsDir);
                    }
                    Logger.debugWithTag(TAG, "preDownload_upZip==" + upZipFile);
                    if (upZipFile) {
                        giftDownloadDao.updateGiftState(liveAnimBeen.id, animListTime, 1);
                    } else {
                        giftDownloadDao.updateGiftState(liveAnimBeen.id, animListTime, 0);
                    }
                }
            }

            @Override
            public void onRetry(String filePath, int handler) {
                OutlineHelper.logInfoInt("preDownload_downloadFailed==", handler, TAG);
                synchronized (animLock) {
                    // Only handler 0 removes the gift record and its map entry. A path no longer
                    // in the map, for example already removed, returns quietly.
                    if (handler == 0) {
                        FileDownloader fileDownloadertemp = animations.get(filePath);
                        if (fileDownloadertemp == null) return;
                        LiveAnimBean liveAnimBeen = (LiveAnimBean) fileDownloadertemp.getTag();
                        if (liveAnimBeen != null && !StringUtils.isNullString(liveAnimBeen.id)) {
                            giftDownloadDao.deleteGift(liveAnimBeen.id);
                        }
                        animations.remove(filePath);
                    }
                }

            }

            @Override
            public void onFailure(int curByte) {
            }
        }, false);
        // Gifts and cars alike download to giftSrcDir under "anim_gift_" plus the id plus ".zip",
        // for example "anim_gift_15.zip" for id "15".
        fileDownloader.setPath(StorageUtils2.giftSrcDir + "anim_gift_" + liveAnimBeen.id + ".zip");
        fileDownloader.setTag(liveAnimBeen);
        animations.put(fileDownloader.getPath(), fileDownloader);
    }

    /**
     * Static, so it outlives this screen and is shared with whatever reads
     * PlaybackActivity.liveType. Only the destroy of the instance still held in activeInstance
     * resets it to empty.
     */
    public static String liveType = "";

    /**
     * Shows the anchor's watermark over the video: the room's username once the room info has
     * loaded, else the one from the intent.
     */
    public void showWaterMark() {
        if (((ContentFragment) fragments[1]).getLiveRoomInfo() != null) {
            usernameView.setText(StringUtils.isNullString(((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername()) ? "" : ((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername());
        } else {
            usernameView.setText("" + username);
        }
        waterMarkLayout.setVisibility(View.VISIBLE);
        msIdLayout.setVisibility(View.GONE);
    }

    /**
     * True once the room is left for ended: this screen is finishing.
     */
    public boolean isLiveEnded() {
        // Returns isFinishing(), so it is true after any finish: back, a player error, a PK
        // hand-off or an ended room.
        return isFinishing();
    }

    /**
     * The PK is over: the PK background goes and the video gets its usual 120dp top padding.
     */
    public void hidePkLayout() {
        // Unlike applyPkLayout with a non-1 position, this always hides the PK background as well.
        pkBgView.setVisibility(View.GONE);
        videoView.setPadding(0, AppUtils.dipToPx(this, 120.0F), 0, 0);
    }
}
