/*
 * Runs the speed-match screen: the user waits on a radar view, is shown one matched person's card,
 * and can call that person by audio. Automatic matching starts in onCreate with
 * checkRecordPermission, which leads to requestMatch and SearchingResultTask. onResult handles two
 * result kinds, selected by callId. A matched person arrives as the "matchedGirl" intent extra; in
 * chat mode startCallMatch places the call at once, otherwise showMatchedGirl fills the card and
 * starts MatchCountdownThread, whose one-second ticks drive uiHandler. matchedGirl, isMatching and
 * matchTimer are shared across these paths, and resetUI returns everything to the searching state.
 * Voice signatures run through loadVoiceFile, voiceHandler, playVoiceFile and audioListener, and
 * quitting goes through quitMatch and onResult.
 */
package com.obdario.match.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.base.core.util.CollectionUtils;
import app.common.text.helper.CommonUtils;
import app.audio.SoundManager;

import com.rensavio.im.agora.AVChatManager;
import com.rensavio.im.agora.ImManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.match.asynctask.SearchingResultTask;
import com.obdario.match.asynctask.SearchingStatusTask;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ChatUtil;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ChatStateManager;
import com.obdario.control.util.ToastHelper;
import com.obdario.broadcast.IntentActions;
import com.obdario.contact.cache.UserSetDao;
import com.obdario.http.ApiClient;
import com.obdario.http.DownloadTask;
import com.obdario.data.user.FriendDao;
import com.obdario.data.user.UserDao;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.match.view.RadarView;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.http.NetState;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.dorrerel.tools.StringUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.json.JSONObject;

/**
 * 速配页面
 */
public class BoySearchingActivity extends BaseActivity implements DataCallback {
    /**
     * Static flag, set true in onCreate and cleared by quitMatch and onDestroy; onResume restores
     * the speaker and cue only while it is true.
     */
    public static boolean isActivityAlive;
    /**
     * Static flag set true when a card is shown, a call starts, an AVChatManager session already
     * exists, or a match request returns errno 0; nothing in this class sets it back to false.
     */
    public static boolean isCallConnected;
    private RadarView radarView;
    public ImageView avatarImage;
    private LinearLayout nameBox;
    private TextView nameText;
    private TextView ageText;
    private LinearLayout infoLayout;
    private TextView distanceText;
    private TextView priceText;
    private LinearLayout statusBox;
    private TextView statusText;
    /**
     * The person on the card, or null while searching; showMatchedGirl and callMatchGirl2 read it,
     * and continue, next and quit clear it.
     */
    public MatchedGirl matchedGirl;
    private WebView webView;
    private ImageView radarBag;
    private ImageView authHeadImage;
    private RoundProgressBar progressBar;
    private TextView onlineText;
    private RelativeLayout callHerLayout;
    private ImageView callHerIcon;
    private TextView callHerText;
    private TextView nextText;
    private Button muteButton;
    private TextView radarTipText;
    private ImageView vipImage;
    private RatingBar levelBar;
    private TextView continueText;
    private TextView continueBottomText;
    private TextView waitBackText;
    private ImageButton playButton;
    private AnimationDrawable voiceAnimation;
    private Button quitButton = null;
    /**
     * Avatar options pass the default header drawable for both image arguments and scale the
     * picture EXACTLY into the view.
     */
    private DisplayImageOptions avatarOptions = CommonUtils.imageOptions(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true, true).imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Set by callMatchGirl2 and cleared by resetUI; while true, tick 30 leaves the card alone and
     * onContactUpdate shows a rematch status instead of doing nothing.
     */
    public boolean isMatching = false;
    /**
     * In-memory copy of the persisted "mute" preference, loaded by showNextGift and flipped by the
     * mute button.
     */
    private boolean isMuted = false;
    /**
     * At most one countdown runs. Every stopper sets stopped, interrupts and nulls this field, so
     * showMatchedGirl can start a fresh one.
     */
    private MatchCountdownThread matchTimer = null;
    private SoundManager audioPlayer = new SoundManager();
    /**
     * Becomes true only when the player reports that playback started (voiceHandler message 26),
     * not when loading is requested.
     */
    private boolean isVoicePlaying = false;
    /**
     * Set in onDestroy so that a voice file that becomes ready afterwards is not played.
     */
    private boolean isDestroyed = false;
    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Tapping the call area or the avatar places the call (else branch); every other id
            // goes through the chain below.
            if (view.getId() != R.id.callher
                    && view.getId() != R.id.matchedgirl_haedpic) {
                if (view.getId() == R.id.matchedgirl_haedpic_play) {
                    // The choice is saved as "playUserVoice", which showMatchedGirl reads with
                    // default true to decide whether the next card plays its voice automatically.
                    if (isVoicePlaying) {
                        stopPlayAudio();
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
                    } else {
                        playUserVoice();
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", true);
                    }
                } else if (view.getId() == R.id.continue_tv) {
                    // Continue clears the card and returns to the radar without asking for a new
                    // match; nextMatch is the path that also requests one.
                    matchedGirl = null;
                    resetUI();
                    ChatStateManager.getInstance().stop();
                } else if (view.getId() == R.id.quit_btn) {
                    quitMatch();
                } else if (view.getId() == R.id.next) {
                    nextMatch();
                } else if (view.getId() == R.id.button_mute) {
                    // The new value is saved first; unmuting restarts the cue only while the
                    // avatar is hidden, that is, while still searching.
                    isMuted = !isMuted;
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("mute", isMuted);
                    if (isMuted) {
                        muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);
                        ChatStateManager.getInstance().stop();
                    } else {
                        muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);
                        ChatStateManager.getInstance().stop();

                        if (avatarImage.getVisibility() != View.VISIBLE) {
                            ChatStateManager.getInstance().play(0, 1);
                        }
                    }
                } else if (view.getId() == R.id.back_wait){
                    // back_wait gets this listener only when the "waiting_btn_show" preference is
                    // "1" (see findViews).
                    finish();
                }
            } else {
                // Stops the countdown before calling so no further ticks reach uiHandler while the
                // call screen opens.
                if (matchTimer != null) {
                    matchTimer.stopped = true;
                    matchTimer.interrupt();
                    matchTimer = null;
                }
                // Disabled while the call is set up; callMatchGirl2 re-enables it at its end, but
                // returns early without doing so when matchedGirl is null.
                quitButton.setEnabled(false);
                statusBox.setVisibility(View.VISIBLE);
                statusText.setText("");
                callMatchGirl2();
            }
        }
    };
    /**
     * Receives countdown ticks 1 to 30 from MatchCountdownThread, 1001 to open a profile, and 1002
     * to move to the next match.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message except 1001 clears the ring progress, so ticks 1 to 24 and 1002 also
            // reset it.
            if (msg.what != 1001) {
                progressBar.setProgress(0);
            }
            // Tick 25 opens the last five seconds: the label shows "(5)" and ticks 26 to 29 count
            // down to "(1)". For example, the tick sent after the 27th one-second sleep shows
            // "(3)".
            if (msg.what == 25) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) callHerText.getLayoutParams();
                params.leftMargin = AppUtils.dpToPx(BoySearchingActivity.this, 10.0f);
                callHerText.setText("(5)");
                progressBar.setProgress(0);
                callHerIcon.startAnimation(AnimationUtils.loadAnimation(BoySearchingActivity.this, R.anim.match_heart_scale));
                ChatStateManager.getInstance().stop();
                ChatStateManager.getInstance().play(50, 1);
                // userSet is assigned in onCreate before any path that starts the countdown, so it
                // is set when this tick arrives.
                if (userSet.m_shake == 1) {
                    ((Vibrator) getApplication().getSystemService("vibrator")).vibrate(250L);
                }
            } else if (msg.what == 26) {
                callHerText.setText("(4)");
                progressBar.setProgress(0);
                callHerIcon.clearAnimation();
            } else if (msg.what == 27) {
                callHerText.setText("(3)");
                progressBar.setProgress(0);
            } else if (msg.what == 28) {
                callHerText.setText("(2)");
                progressBar.setProgress(0);
            } else if (msg.what == 29) {
                callHerText.setText("(1)");
                progressBar.setProgress(0);
            } else if (msg.what == 30) {
                callHerText.setText("");
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) callHerText.getLayoutParams();
                params.leftMargin = AppUtils.dpToPx(BoySearchingActivity.this, 0.0f);
                if (!isMatching) {
                    if (IICallService.foregroundState == 0) {
                        callHerLayout.setVisibility(View.INVISIBLE);
                        playButton.setVisibility(View.INVISIBLE);
                        nextText.setVisibility(View.INVISIBLE);
                        continueText.setVisibility(View.VISIBLE);
                        continueBottomText.setVisibility(View.VISIBLE);
                    } else {
                        resetUI();
                        ChatStateManager.getInstance().stop();
                        if (!isMuted) {
                            ChatStateManager.getInstance().play(0, 1);
                        }
                    }
                }
            }
            // Sent by the WebView client with the id cut out of a tapped link.
            if (msg.what == 1001) {
                String userid = (String) msg.obj;
                Intent intent = new Intent(BoySearchingActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("userid", userid);
                BoySearchingActivity.this.startActivity(intent);
            }
            if (msg.what == 1002) {
                BoySearchingActivity.this.nextMatch();
            }
            super.handleMessage(msg);
        }
    };
    private ImageView locationIcon;

    /**
     * Places an outgoing audio call to matchedGirl and opens AudioChatActivity; does nothing when
     * no one is matched.
     */
    private void callMatchGirl2(){
        if (matchedGirl == null) return;

        isMatching = true;

        if (audioPlayer != null && isVoicePlaying) {
            AppLogs.log(5, "Ryan", "callMatchGirl()");
            stopPlayAudio();
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(matchedGirl.getUserid());
        userInfo.setAge(matchedGirl.getAge());
        userInfo.setAvatar(matchedGirl.getAvatar());
        // The large avatar is derived by swapping path parts, so ".../avatar/s/x.jpg" becomes
        // ".../avatar/l/x.jpg"; a URL without "avatar/s" is used unchanged.
        userInfo.setAvatar_large(matchedGirl.getAvatar().replace("avatar/s", "avatar/l"));
        userInfo.setDistance(matchedGirl.getDistance());
        userInfo.setNickname(matchedGirl.getNickname());
        // The matched person's goldcoin price string is stored in AudioChatService.currentCallId.
        AudioChatService.currentCallId = matchedGirl.getGoldcoin();

        UserDao userDBManager = UserDao.getInstance(SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getStringValue("userid"));
        if(!userDBManager.deleteUser(userInfo.getUserid())) {
            userDBManager.addUser(userInfo);
        }
        Intent intent = new Intent(ApplicationBase.instance, AudioChatActivity.class);
        AudioChatActivity.IntentBean ib = new AudioChatActivity.IntentBean();
        ib.setUserid(userInfo.getUserid()); // 用户ID
        ib.setAvatar(userInfo.getAvatar()); // 头像
        ib.setNickname(userInfo.getNickname()); // 昵称
        ib.setVoip_switch(userInfo.getVoip_switch());
        ib.setCallOut(true);
        ib.setFromMatch(true);
        intent.putExtra("intentBean", ib);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The AVChatManager path is used only when its audio mode is nonzero and ImManager reports
        // the service enabled; the user id must then be numeric, or Long.parseLong throws.
        // Otherwise DorrerelInterface.startMatch is called with an empty second argument.
        if(AVChatManager.getInstance().getAudioMode() != 0 && ImManager.getInstance().checkYunxinEnabled()){
            AVChatManager.getInstance().startCall(CallTypeEnum.AUDIO_MATCH, Long.parseLong(userInfo.getUserid())); // 呼叫中
        }else{
            DorrerelInterface.startMatch(userInfo.getUserid(), ""); // 呼叫中
        }

        ApplicationBase.instance.startActivity(intent);
        if(quitButton != null) {
            quitButton.setEnabled(true);
        }
    }

    /**
     * Without RECORD_AUDIO, opens the permission screen through ARouter with request code 9911;
     * onActivityResult then quits or calls this method again. With the permission, RxPermissions
     * still emits a result, and a grant continues into requestMatch while a denial quits.
     */
    private void checkRecordPermission(){
        if (!CollectionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)){
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION",Manifest.permission.RECORD_AUDIO)
                    .navigation(this,9911);
            return;
        }
        // Only onNext acts; an error or completion does nothing, so no match is requested in that
        // case.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer() {
            public void onComplete() {
            }

            public void onError(Throwable error) {
            }

            public void onNext(Object value) {
                Boolean granted = (Boolean)value;
                permissionChecked = false;
                if (granted) {
                    requestMatch();
                } else {
                    quitMatch();
                }

            }

            public void onSubscribe(Disposable disposable) {
            }
        });
    }
    /**
     * Created in onCreate before checkRecordPermission can run.
     */
    private RxPermissions rxPermissions;
    public boolean permissionChecked;

    /**
     * Chat-mode path: marks the call connected and broadcasts the change. Unless the persisted
     * "mute" flag is set, it vibrates for 250 ms and replaces the cue, then calls without showing
     * the card countdown.
     */
    private void startCallMatch() {
        isCallConnected = true;
        sendBroadcast(new Intent(IntentActions.nearbyMatchStatusChange));
        if(!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false)) {
            ((Vibrator) getApplication().getSystemService("vibrator")).vibrate(250L);
            ChatStateManager.getInstance().stop();
            ChatStateManager.getInstance().play(49, 1);
        }
        callMatchGirl2();
    }

    /**
     * If an AVChatManager session is already started, it only marks the call connected; otherwise
     * it runs SearchingResultTask with arguments "1","1".
     */
    private void requestMatch() {
        if (AVChatManager.getInstance().started) {
            isCallConnected = true;
            return;
        }
        new SearchingResultTask(this).execute(new String[]{"1", "1"});
    }

    /**
     * The network check comes first and shows a toast when offline, even though the file may be
     * local. Without a match or a signsound, nothing happens.
     */
    public void playUserVoice() {
        AppLogs.log(5, "Ryan", "playUserVoice=====");
        if (!NetState.checkNetConnection()) {
            CustomToast.showToast(this, "网络异常，请检查网络", 1);
        } else {
            if (matchedGirl != null && !StringUtil.stringEmpty(matchedGirl.getSignsound())) {
                loadVoiceFile(matchedGirl.getSignsound(), voiceHandler);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(0 == resultCode && requestCode==9911 ){
            quitMatch();
        }else if(-1 == resultCode && requestCode==9911){
            checkRecordPermission();
        }
    }

    /**
     * Gates the automatic start in onCreate; onNewIntent clears it in chat mode, and onResume sets
     * it back to true.
     */
    private boolean autoMatch = true;

    /**
     * Order matters: findViews must precede resetUI and showNextGift, which touch the views, and
     * the receiver is registered before the intent can trigger a call.
     */
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        // Leaves at once when an audio chat is busy; wakeLock4 is then still null, so onDestroy
        // skips unregistering a receiver that was never registered.
        if (ChatUtil.checkAudioChatBusy()) {
            finish();
            return;
        }
        setScreenFlag();
        setContentView(R.layout.activity_boy_searching);
        isActivityAlive = true;
        rxPermissions = new RxPermissions(this);

        locationIcon = (ImageView)findViewById(R.id.iv_location);


        StatusBarUtil.setStatusBar(this);
        View rootView = findViewById(R.id.root2);
        // The top padding is the status bar height only in immersive mode, and 0 otherwise.
        rootView.setPadding(0, getStatusBarHelper().isImmersive() ? getStatusBarHeight(this) : 0, 0, 0);
        JsonParser parser = new JsonParser();
        parser.load();
        findViews();
        resetUI();
        // "isGirl" defaults to true, so the hint text is replaced only when the stored value is
        // false.
        if(!com.google.android.gms.common.internal.AppPrefs.getBoolean("isGirl",true)){
            onlineText.setText("正在为你匹配有缘人，请多等一等");
        }
        showNextGift();
        loadMatchWebView();
        registerMatchReceiver();
        // Per-user settings come from UserSetDao, with a default UserSet as fallback so that
        // uiHandler never reads m_shake from null.
        UserSet userSet = UserSetDao.getUserSet(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userSet == null) {
            userSet = new UserSet();
        }
        this.userSet = userSet;
        setVolumeControlStream(3);
        // The launching intent may carry a matched person; in chat mode the screen is woken and
        // the call is placed directly, otherwise the card is shown.
        if (this.getIntent().getSerializableExtra("matchedGirl") != null) {
            MatchedGirl temp = (MatchedGirl)this.getIntent().getSerializableExtra("matchedGirl");
            if (temp != null) {
                matchedGirl = temp;
            }

            if (UserConstants.getchatMode()) {
                Window window = this.getWindow();
                window.addFlags(6815872);
                PowerManager pm = (PowerManager)this.getSystemService("power");
                pm.newWakeLock(805306394, "TAG").acquire(5000L);
                startCallMatch();
            } else {
                showMatchedGirl();
            }
        }

        //设置监听接口
        ProximityWakeLockManager.getInstance().setListener(new ProximityWakeLockManager.DistanceListener() {
            @Override
            public void onNear() {
                audioPlayer.setSpeakerOn(false);
            }

            @Override
            public void onFar() {
                if(!ChatStateManager.getInstance().isInChat()){
                    audioPlayer.setSpeakerOn(true);
                } else{
                    audioPlayer.setSpeakerOn(false);
                }
            }
        });

        // Held until onDestroy releases it; onDestroy treats a non-null value as proof that
        // onCreate ran to this point.
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock4 = powerManager.newWakeLock(805306378, "TAG");
        wakeLock4.acquire();
        if(!isMuted){
            ChatStateManager.getInstance().play(0, 1);
        }

        //自动匹配
        if(autoMatch) {
            checkRecordPermission();

            webView.reload();
        }
    }

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock4;

    /**
     * Driven by the open-music broadcast: false always stops ChatStateManager, and true stops it
     * only when not muted and no card is shown.
     */
    public void updateMusicState(boolean state){
        if (state) {

            if (!isMuted) {
                if (this.matchedGirl == null) {
                    ChatStateManager.getInstance().stop();
                }
            }
        } else {
            ChatStateManager.getInstance().stop();
        }
    }

    /**
     * Runs voice playback on the main thread: 25 and 26 come from audioListener for stop and
     * start, 2023 carries a local file path ready to play, and 2024 shows the network error toast.
     * loadVoiceFile also passes this handler to DownloadTask.
     */
    private Handler voiceHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path;
            switch(msg.what) {
                case 25:
                    playButton.setImageResource(R.drawable.ms_play_sp);
                    voiceAnimation.stop();
                    isVoicePlaying = false;
                    break;
                case 26:
                    playButton.setImageDrawable(voiceAnimation);
                    voiceAnimation.start();
                    isVoicePlaying = true;
                    break;
                case 2023:
                    path = (String)msg.obj;
                    // Skips an empty path and any file that is ready only after onDestroy.
                    if (!StringUtil.stringEmpty(path) && !isDestroyed) {
                        playVoiceFile(path);
                    }
                    break;
                case 2024:
                    CustomToast.showToast(BoySearchingActivity.this, "网络异常，请检查网络", 1);
            }

        }
    };

    private SoundManager.SoundListener audioListener = new SoundManager.SoundListener() {
        public void TrackTimerChange(SoundManager.PlayerThread arg0, long arg1, float arg2) {
        }

        // Events -1 and 2 end playback, releasing the proximity wake lock and headset receiver
        // before posting 25; event 1 posts 26; other events are ignored. Going through
        // voiceHandler keeps the view changes on its thread.
        public void TrackEventActivated(SoundManager.PlayerThread play, int event) {
            if (event != -1 && event != 2) {
                if (event == 1) {
                    voiceHandler.sendEmptyMessage(26);
                }
            } else {

                ProximityWakeLockManager.getInstance().release();
                unregisterHeadsetReceiver();
                voiceHandler.sendEmptyMessage(25);
            }

        }

        public void RecordTimerChange(SoundManager.RecordThread arg0, long arg1, float arg2) {
        }

        public void RecordEventActivated(SoundManager.RecordThread arg0, boolean arg1) {
        }
    };

    /**
     * The contact string from userPopTipsAction goes to onContactUpdate, the open-music flag goes
     * to updateMusicState, and userRemoteInitAction moves to the next match.
     */
    private BroadcastReceiver matchReceiver = new BroadcastReceiver() {
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(IntentActions.userPopTipsAction)) {
                String contact = intent.getStringExtra("contact");
                onContactUpdate(contact);
            } else if (intent.getAction().equals(IntentActions.matchStartUserOpenMusicAction)) {
                boolean isOpenMusic = intent.getBooleanExtra("isOpenMusic", false);
                updateMusicState(isOpenMusic);
            }else if (intent.getAction().equals(IntentActions.userRemoteInitAction)) {
                nextMatch();
            }
        }
    };

    /**
     * Whatever the request code, the cue restarts only when both RECORD_AUDIO and READ_PHONE_STATE
     * are granted and the screen is not muted.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) { super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if(!isMuted) {
                ChatStateManager.getInstance().play(0, 1);
            }
        }
    }
    /**
     * Cleanup runs only if onCreate reached wakeLock4. isDestroyed is set before audio stops so
     * that a later 2023 message is dropped.
     */
    protected void onDestroy() {
        if (wakeLock4 != null) {
            isActivityAlive = false;
            isDestroyed = true;
            ChatStateManager.getInstance().stop();
            ProximityWakeLockManager.getInstance().release();
            ProximityWakeLockManager.getInstance().setListener(null);
            unregisterHeadsetReceiver();
            unregisterReceiver(matchReceiver);
            if (audioPlayer != null) {
                stopPlayAudio();
            }
            wakeLock4.release();
        }

        super.onDestroy();
    }

    /**
     * Called from resetUI, onStop, onDestroy and before a call. It expects findViews to have run,
     * because playButton and voiceAnimation are used without checks.
     */
    public void stopPlayAudio() {
        AppLogs.log(5, "Ryan", "stopPlayAudio=====");
        audioPlayer.stopPlaying();
        playButton.setImageResource(R.drawable.ms_play_sp);
        voiceAnimation.stop();
        isVoicePlaying = false;
        ProximityWakeLockManager.getInstance().release();
    }

    /**
     * Back first runs quitMatch, which reports the quit and resets the screen, then passes the key
     * to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitMatch();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same intent handling as onCreate, for a match delivered while this activity exists; in chat
     * mode autoMatch is cleared before the call is placed.
     */
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        if (this.getIntent().getSerializableExtra("matchedGirl") != null) {
            MatchedGirl temp = (MatchedGirl)this.getIntent().getSerializableExtra("matchedGirl");
            if (temp != null) {
                matchedGirl = temp;
            }

            if (UserConstants.getchatMode()) {
                Window window = this.getWindow();
                window.addFlags(6815872);
                PowerManager pm = (PowerManager)this.getSystemService("power");
                pm.newWakeLock(805306394, "TAG").acquire(5000L);
                autoMatch = false;
                startCallMatch();
            } else {
                showMatchedGirl();
            }
        }

        super.onNewIntent(intent);
    }

    protected void onPause() {
        super.onPause();
        // Marks the screen as background so nextMatch is ignored, and stops the cue.
        isForeground = false;
        ChatStateManager.getInstance().stop();
    }

    /**
     * Cancels notification 261 and posts event 4 to DiscoverFragment through RxEventBus;
     * EVENT_CODE_0019 is sent with 0 here and with -1 on a successful quit. The cue restarts only
     * while no card is shown.
     */
    protected void onResume() {
        super.onResume();
        isForeground = true;
        NotifyUtil.cancelNotification(261);
        CommonUtils.postEvent(4, null, RxEventBus.getInstance(), DiscoverFragment.class.getName());
        autoMatch = true;

        if (isActivityAlive && !isMuted) {
            audioPlayer.setSpeakerOn(true);
            if (avatarImage.getVisibility() != View.VISIBLE) {
                AppLogs.log(5, "Ryan_", "imMessagePlay");
                ChatStateManager.getInstance().stop();
                ChatStateManager.getInstance().play(0, 1);
            }
        }
        com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper.getInstance().sendEvent(new com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage<>("EVENT_CODE_0019", 0));
    }

    /**
     * Cleared in onPause and onStop and set in onResume; nextMatch does nothing while it is false.
     */
    public boolean isForeground = true;

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
        ChatStateManager.getInstance().stop();
        if (audioPlayer != null) {
            AppLogs.log(5, "Ryan", "onStop()");
            stopPlayAudio();
        }
    }

    /**
     * Returns to the searching state: stops the voice, sets radar state 0, hides every card view,
     * clears isMatching and stops the countdown. It does not clear matchedGirl or request a match;
     * callers do that.
     */
    public void resetUI() {
        AppLogs.log(5, "Ryan", "initUI()");
        if (audioPlayer != null) {
            stopPlayAudio();
        }
        radarView.setState(0);
        isMatching = false;
        radarBag.setVisibility(View.VISIBLE);
        onlineText.setVisibility(android.view.View.VISIBLE);
        progressBar.setProgress(0);
        continueText.setVisibility(View.GONE);
        continueBottomText.setVisibility(View.GONE);
        avatarImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        callHerLayout.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        nextText.setVisibility(View.INVISIBLE);
        nameBox.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.INVISIBLE);
        statusBox.setVisibility(View.INVISIBLE);
        if (matchTimer != null) {
            matchTimer.stopped = true;
            matchTimer.interrupt();
            matchTimer = null;
        }

        // Reinstalled on every reset; returning true consumes the touch so that the tip is visible
        // only while pressed.
        radarBag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        radarTipText.setVisibility(View.VISIBLE);
                        radarTipText.setText("上传最美头像和录制语音签名，更容易速配到有缘人");
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        radarTipText.setVisibility(View.GONE);
                        radarTipText.setText("");
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Ignored in background. Otherwise it clears the card, restarts the cue unless muted, and
     * requests a new match.
     */
    public void nextMatch() {
        if(isForeground) {
            callHerText.setText("");
            matchedGirl = null;
            resetUI();
            ChatStateManager.getInstance().stop();
            if(!isMuted)
                ChatStateManager.getInstance().play(0, 1);
            requestMatch();
        }
    }

    /**
     * Requires a non-null matchedGirl with non-null avatar, avatar_verify and goldcoin. resetUI
     * runs first, so any previous countdown stops before the new one starts.
     */
    public void showMatchedGirl() {
        isCallConnected = true;
        sendBroadcast(new Intent(IntentActions.nearbyMatchStatusChange));
        resetUI();
        radarView.setState(1);
        // "playUserVoice" defaults to true, so the voice plays automatically until the user turns
        // it off with the play button.
        if(SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("playUserVoice", true)) {
            playUserVoice();
        }
        radarBag.setVisibility(View.INVISIBLE);
        onlineText.setVisibility(View.INVISIBLE);
        callHerLayout.setVisibility(View.VISIBLE);
        if (! StringUtil.stringEmpty(matchedGirl.getSignsound())) {
            playButton.setVisibility(View.VISIBLE);
        }
        if (matchedGirl.getAvatar_verify().equals("1")) {
            authHeadImage.setVisibility(View.VISIBLE);
        } else {
            authHeadImage.setVisibility(View.GONE);
        }
        nextText.setVisibility(View.VISIBLE);
        avatarImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        nameBox.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(matchedGirl.getAvatar(), this.avatarImage, this.avatarOptions);
        ImageLoader.getInstance().loadImage(matchedGirl.getAvatar().replace("avatar/s", "avatar/l"), avatarOptions, new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {
            }

            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        nameText.setText(matchedGirl.getNickname());
        if (!StringUtil.stringEmpty(matchedGirl.getVip_level()) && !matchedGirl.getVip_level().equals("0")) {
            vipImage.setVisibility(View.GONE);
        } else {
            vipImage.setVisibility(View.GONE);
        }

        ageText.setText(matchedGirl.getAge());
        // Gender "1" gets the male background; any other value, including null, gets the female
        // one.
        if("1".equals(matchedGirl.getGender())) {
            ageText.setBackgroundResource(R.drawable.ms_male_icon_small);
        } else {
            ageText.setBackgroundResource(R.drawable.ms_female_icon_small);
        }

        if(!TextUtils.isEmpty(matchedGirl.getDistance())){
            distanceText.setText(matchedGirl.getDistance());
            locationIcon.setVisibility(View.VISIBLE);
        }else{
            distanceText.setText("");
            locationIcon.setVisibility(View.GONE);
        }

        // A price of "0" shows as free; otherwise "20", for example, shows as "20聊豆/分钟".
        if (matchedGirl.getGoldcoin().equals("0")) {
            priceText.setText("免费");
        } else {
            priceText.setText(matchedGirl.getGoldcoin() + "聊豆/分钟");
        }

        // The star level parsed by StringUtil.cInt sets both the star count and the rating, so the
        // bar is always shown full.
        levelBar.setNumStars(StringUtil.cInt(matchedGirl.getStar_level()));
        levelBar.setRating(StringUtil.cInt(matchedGirl.getStar_level()));
        // resetUI above has already nulled matchTimer, so every showing starts a fresh 30-second
        // countdown.
        if (matchTimer == null) {
            this.matchTimer = new MatchCountdownThread();
            this.matchTimer.start();
        }

        this.getWindow().addFlags(6815872);
        ((PowerManager)getSystemService("power")).newWakeLock(805306394, "TAG").acquire(5000L);

        // Posted to the main queue, so the stop and replay run after showMatchedGirl returns.
        onlineText.post(new Runnable() {
            @Override
            public void run() {
                ChatStateManager.getInstance().stop();
                ChatStateManager.getInstance().play(49, 1);
            }
        });
    }

    /**
     * Paired with unregisterReceiver in onDestroy, which runs only when wakeLock4 was acquired.
     */
    public void registerMatchReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.userPopTipsAction);
        filter.addAction(IntentActions.matchStartUserOpenMusicAction);
        filter.addAction(IntentActions.userRemoteInitAction);
        filter.addAction(IntentActions.viewMatchGirlAction);
        BoySearchingActivity.this.registerReceiver(this.matchReceiver, filter);
    }

    private UserSet userSet = null;

    /**
     * While a call is in progress, shows the nickname, a comma when it is non-empty, and
     * "正在重新速配...", then resets. The nickname must not be null, because nickname.equals is called
     * on it.
     */
    public void onContactUpdate(String nickname) {
        if (this.isMatching) {
            CommonUtils.setTextTwo(CommonUtils.newBuilderOne(nickname), !nickname.equals("") ? "," : "", "正在重新速配...", statusText);

            // The zero delay defers the reset to a later message, and isMatching is checked again
            // at that point.
            statusText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isMatching) {
                        resetUI();
                    }
                }
            }, 0);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void loadMatchWebView() {
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(CommonUtils.newBuilderOne("http://chat.").append(ApiClient.getHost()).append("/matchlist.php?_userid=").append(SharePreferenceHelp.getInstance(this).getStringValue("userid")).append("&_token=").append(SharePreferenceHelp.getInstance(this).getStringValue("token")).append("&count=5").append("&comefrom=audio").toString());
        this.webView.setBackgroundColor(0);
        this.webView.getBackground().setAlpha(0);
        this.webView.setWebViewClient(new WebViewClient() {
            // Any SSL error cancels the page load.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // Every navigation is swallowed (returns true), and the text after the first "=" is
            // taken as a user id: "...?userid=123" gives "123". With no "=", indexOf returns -1
            // and the whole string is passed.
            public boolean shouldOverrideUrlLoading(WebView view, String str) {
                if (!StringUtil.stringEmpty(str)) {
                    String userid = str.substring(str.indexOf("=") + 1, str.length());
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.obj = userid;
                    BoySearchingActivity.this.uiHandler.sendMessage(msg);
                }

                return true;
            }
        });
    }

    /**
     * Loads the persisted "mute" flag into isMuted and sets the matching mute button image.
     */
    public void showNextGift() {
        isMuted = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false);
        if (isMuted) {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);
        } else {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);
        }
    }

    /**
     * Binds all views and the shared click listener; it must run before resetUI and showNextGift.
     */
    public void findViews() {
        if (ApplicationBase.getUserInfo() == null) {
            String localUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            if (CommonUtils.loadOtherBean(ApplicationBase.instance, "userid") != null) {
                FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getUserInfo(localUserId);
            }
        } else {
            ApplicationBase.getUserInfo();
        }

        authHeadImage = (ImageView)findViewById(R.id.img_auth_head);
        vipImage = (ImageView)findViewById(R.id.matchedgirl_vip);
        onlineText = (TextView)findViewById(R.id.online_tv);
        continueText = (TextView)findViewById(R.id.continue_tv);
        continueBottomText = (TextView)findViewById(R.id.continue_tv_bottom);
        quitButton = (Button)findViewById(R.id.quit_btn);
        callHerLayout = (RelativeLayout)findViewById(R.id.callher);
        playButton = (ImageButton)findViewById(R.id.matchedgirl_haedpic_play);
        callHerIcon = (ImageView)findViewById(R.id.callher_ico);
        callHerText = (TextView)findViewById(R.id.callher_text);
        waitBackText = (TextView)findViewById(R.id.back_wait);
        levelBar = (RatingBar)findViewById(R.id.matchedgirl_level);
        radarTipText = (TextView)findViewById(R.id.rader_bag_round_top_tv);
        nextText = (TextView)findViewById(R.id.next);
        progressBar = (RoundProgressBar)findViewById(R.id.roundProgressBar3);
        voiceAnimation = (AnimationDrawable)getResources().getDrawable(R.drawable.play_yinfu_list);

        radarView = (RadarView)findViewById(R.id.search_device_view);
        radarBag = (ImageView)findViewById(R.id.rader_bag_round);

        avatarImage = (ImageView)findViewById(R.id.matchedgirl_haedpic);
        webView = (WebView)findViewById(R.id.bottom_tv);
        nameBox = (LinearLayout)findViewById(R.id.matchedgirl_name_box);
        nameText = (TextView)findViewById(R.id.matchedgirl_name);
        ageText = (TextView)findViewById(R.id.matchedgirl_age);
        muteButton = (Button)findViewById(R.id.button_mute);
        infoLayout = (LinearLayout)findViewById(R.id.matchedgirl_info);
        distanceText = (TextView)findViewById(R.id.matchedgirl_distance);
        priceText = (TextView)findViewById(R.id.matchedgirl_price);
        statusBox = (LinearLayout)findViewById(R.id.matchedgirl_status_box);
        statusText = (TextView)findViewById(R.id.matchedgirl_status);
        callHerLayout.setOnClickListener(clickListener);
        continueText.setOnClickListener(clickListener);
        muteButton.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        nextText.setOnClickListener(clickListener);
        quitButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        // "waiting_btn_show" defaults to "1", so the back-wait button is shown unless that
        // preference holds another value.
        if("1".equals(com.google.android.gms.common.internal.AppPrefs.getString("waiting_btn_show","1"))){
            waitBackText.setOnClickListener(clickListener);
            waitBackText.setVisibility(View.VISIBLE);
        }else{
            waitBackText.setVisibility(View.GONE);
        }
    }

    /**
     * The local path is StorageUtils2.audioDir + "/" + MediaManager.getFileName(url). A URL not
     * starting with "http" skips the download and sends 2023 with that local path at once;
     * otherwise DownloadTask saves to the path and gets the handler.
     */
    public void loadVoiceFile(String url, Handler handler) {
        String fileName = MediaManager.getFileName(url);
        String localPath = CommonUtils.appendThreeB(new StringBuilder(), StorageUtils2.audioDir, "/", fileName);

        if(!url.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = localPath;
            handler.sendMessage(msg);
        } else {
            DownloadTask task = new DownloadTask(url, handler);
            task.setUrl(url);
            task.setSavePath(localPath);
            task.start();
        }
    }
    /**
     * The listener is attached before playFile so that start and end events reach audioListener.
     * The proximity wake lock taken here is released by stopPlayAudio or by the end event.
     */
    public void playVoiceFile(String localSound) {
        audioPlayer.setSpeakerOn(true);
        audioPlayer.listener = this.audioListener;
        audioPlayer.playFile(localSound);
        this.showFirstPlayTip();
        ProximityWakeLockManager.getInstance().requestWakeLock();
    }

    /**
     * Clears isActivityAlive, runs SearchingStatusTask, resets the screen and drops the card. The
     * activity itself finishes only in onResult when callId 2 reports 0.
     */
    public void quitMatch() {
        isActivityAlive = false;
        new SearchingStatusTask(this).execute(new Void[0]);
        resetUI();
        matchedGirl = null;
        ChatStateManager.getInstance().stop();
    }

    @Override
    public void onResult(int callId, Map<String, Object> resultMap) {
        // callId 1 carries a JSON string. Any parse exception is swallowed, leaving the screen
        // unchanged.
        if (callId == 1) {
            String result = (String)resultMap.get("result");
            if (StringUtil.stringNotEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errno = jsonObject.optInt("errno");
                    // A nonzero errno stops the cue. A DialogButton with a non-"0" status is shown
                    // as a non-cancellable dialog, but only when SchemeRouter.handleUrl returns
                    // true for its tag.
                    if (errno != 0) {
                        ChatStateManager.getInstance().stop();
                        Gson gson = new Gson();
                        DialogButton dialogButton = gson.fromJson(jsonObject.optString("data"), DialogButton.class);
                        if (dialogButton != null && StringUtil.stringNotEmpty(dialogButton.getStatus()) && !"0".equals(dialogButton.getStatus())) {
                            if (SchemeRouter.handleUrl(dialogButton.getTag(), this)) {
                                DialogButtonHandler buttonHandler = new DialogButtonHandler();
                                buttonHandler.setListener(BoySearchingActivity.this.dialogCallback);
                                buttonHandler.handleButtonClick(BoySearchingActivity.this, 0, dialogButton.getContent(), dialogButton);
                                if (buttonHandler.confirmDialog != null) {
                                    buttonHandler.confirmDialog.setCancelable(false);
                                }
                            }
                        } else {
                            // Without a dialog, errno 502 with content opens the bind-mobile
                            // popup. Other content shows for 5000 ms, and empty content shows
                            // "速配失败".
                            String content = jsonObject.optString("content");
                            if (StringUtil.stringNotEmpty(content)) {
                                if (errno == 502) {
                                    ChatUtil.showBindMobilePopup(this, "");
                                } else {
                                    ToastHelper.getInstance().show(this, content, 5000);
                                }
                            } else {
                                ToastHelper.getInstance().show(this, "速配失败", 1);
                            }
                        }
                    } else {
                        // Success stamps SearchingResultTask.lastTime with the current time and
                        // broadcasts the status change.
                        isCallConnected =true;
                        SearchingResultTask.lastTime = System.currentTimeMillis();
                        sendBroadcast(new Intent(IntentActions.nearbyMatchStatusChange));
                    }
                } catch (Exception e) {
                }
            }
        } else if (callId == 2) {
            // callId 2 carries an Integer: 0 sends EVENT_CODE_0019 with -1 and finishes the
            // activity; anything else shows a failure toast.
            int resultCode = (Integer)resultMap.get("result");
            if (resultCode != 0) {
                Toast.makeText(this, "退出速配失败", 0).show();
            } else {
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019", -1));
                this.finish();
            }
        }

    }

    /**
     * Dialog callback: notifyType 0 quits the match, and other types and plain events do nothing.
     */
    private EventCallback dialogCallback = new EventCallback() {
        @Override
        public void onEvent(int notifyType, Object data) {
        }

        @Override
        public void onEventDetail(int notifyType, Object dialog, Object whichButton, Object otherBean) {
            if (notifyType == 0) {
                quitMatch();
            }
        }
    };

    /**
     * Counts 30 seconds and posts tick i to uiHandler after each one-second sleep, so tick 25, for
     * example, arrives after about 25 seconds.
     */
    private class MatchCountdownThread extends Thread {
        public boolean stopped = false;

        MatchCountdownThread() {
        }

        public void run() {
            for(int i = 1; i <= 30; ++i) {
                // Every stopper sets stopped before interrupting. The InterruptedException from
                // the sleep is swallowed, and the remaining passes see stopped and post nothing.
                if (!this.stopped) {
                    try {
                        Thread.sleep(1000L);
                        uiHandler.sendEmptyMessage(i);
                    } catch (InterruptedException e) {
                    }
                }
            }

        }
    }
}
