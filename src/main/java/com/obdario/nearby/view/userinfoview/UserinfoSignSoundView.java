/*
 * Shows a user's voice signature on a profile, either as a play bubble with its duration and
 * praise count or, on the user's own profile when none exists, as an entry to record one. setData
 * picks the layout and may start playback once. Playback runs playSignSound, then an optional
 * server check (request 8601 answered in onResult), then startPlayback and resolveSoundFile, which
 * downloads remote URLs or posts message 2023 to WeakHandler, which plays the local file and
 * starts the animation. Player end or error events come back as message 25 and restore the static
 * icon. release() must run, directly or through EVENT_CODE_0008, to stop audio, drop the handler
 * and unregister from EventBus.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CustonRecordView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.helper.AppHelper;
import com.obdario.http.DownloadTask;
import com.obdario.http.NetworkUtil;
import com.obdario.nearby.asynctask.PraisesoundsignAsyncTaskNew;
import com.obdario.nearby.asynctask.ResultStringTask;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.ms.rensavio.R;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import app.audio.SoundManager;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 用户详情--语音签名
 */
@com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg
public class UserinfoSignSoundView extends FrameLayout implements AsyncTaskCallback, DataCallback, View.OnClickListener, CustonRecordView.UploadListener {

    /**
     * Stores praise state through saveUserSetting once a praise request succeeds.
     */
    private UserInfoFacade praiseStore = null;
    /**
     * Taken lazily from signSoundAnimImage's background on first playback, then shared by the
     * handler and stopSignSound.
     */
    private AnimationDrawable animDrawable = null;
    /**
     * One player for the view's lifetime; its listener is set on every playAudio call and cleared
     * by stopPlayer.
     */
    private SoundManager audioPlayer;

    private LinearLayout recordLayout;
    private LinearLayout signSoundLayout;
    private ImageView recordImage;
    private ImageView signSoundAnimImage;
    private ImageView signSoundImage;
    private ImageView signSoundIcon;
    private RelativeLayout praiseLayout;
    private TextView secondsText;
    private TextView praiseCountText;

    CustonRecordView recordView;
    /**
     * Limits autoPlay to the first setData call that carries a sound, so later redraws such as the
     * one after an upload do not replay it.
     */
    private boolean signSoundLoaded = false;
    /**
     * Set to true when the player reports track state 1.
     */
    boolean trackPlaying;
    /**
     * The bean last passed to setData; the handler, the upload callback and the praise callback
     * all change it in place.
     */
    private UserinfoHeaderBean.SignSoundBean signSound;
    /**
     * 界面是否已经回收
     */
    private boolean destroyed = false;

    /**
     * Becomes null in release, which is why callers check it before posting.
     */
    private Handler mHandler;

    /**
     * Only TrackEventActivated acts: state 1 marks the track as playing, and states -1 and 2 are
     * posted as message 25 so the UI reset runs on the handler's looper thread rather than inside
     * the player callback.
     */
    private SoundManager.SoundListener playerListener = new SoundManager.SoundListener() {
        @Override
        public void RecordEventActivated(SoundManager.RecordThread arg0, boolean arg1) {
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread arg0, long arg1, float arg2) {
        }

        @Override
        public void TrackEventActivated(SoundManager.PlayerThread arg0, int arg1) {
            if (arg1 == 1) {
                trackPlaying = true;
            } else if (arg1 == -1 || arg1 == 2) {
                // After release the handler is null, so late player events are dropped instead of
                // touching the view.
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = 25;
                    // The state code travels in arg1, though case 25 in the handler does not read
                    // it.
                    message.arg1 = arg1;
                    mHandler.sendMessage(message);
                }
            }
        }

        @Override
        public void TrackTimerChange(SoundManager.PlayerThread arg0, long arg1, float arg2) {
        }
    };

    public UserinfoSignSoundView(Context context) {
        this(context, null);
    }

    public UserinfoSignSoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with this view as the root, so its children attach directly.
     * recordView is created but never added to the layout; this view only registers as its upload
     * listener. The handler is created last, on the constructing thread's looper.
     */
    public UserinfoSignSoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        praiseStore = new UserInfoFacade();
        // The class carries @BindEventMsg, so it registers here, and release applies the same test
        // so registration and unregistration stay paired.
        if (UserinfoSignSoundView.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().register(this);
        }

        audioPlayer = new SoundManager();
        View view = LayoutInflater.from(context).inflate(R.layout.userinfo_signsound_view, this);
        RelativeLayout mRelAllSignsound = (RelativeLayout) view.findViewById(R.id.rel_signsound);
        signSoundLayout = (LinearLayout) view.findViewById(R.id.ll_signsound);
        recordLayout = (LinearLayout) view.findViewById(R.id.ll_record);
        recordLayout.setOnClickListener(this);
        recordImage = (ImageView) view.findViewById(R.id.iv_record);
        recordImage.setOnClickListener(this);
        signSoundAnimImage = (ImageView) view.findViewById(R.id.iv_signsound_anim);
        signSoundAnimImage.setOnClickListener(this);
        signSoundImage = (ImageView) view.findViewById(R.id.iv_signsound);
        signSoundImage.setOnClickListener(this);
        signSoundIcon = (ImageView) view.findViewById(R.id.iv_signsound_icon);
        praiseLayout = (RelativeLayout) view.findViewById(R.id.rel_signsound_layout);
        RelativeLayout mRelSignsoundLayout1 = (RelativeLayout) view.findViewById(R.id.rel_signsound_layout1);
        RelativeLayout mRelSignsoundLayout2 = (RelativeLayout) view.findViewById(R.id.rel_signsound_layout2);
        secondsText = (TextView) view.findViewById(R.id.tv_signsound_seconds);
        praiseCountText = (TextView) view.findViewById(R.id.tv_signsound_zan_num);
        recordView = new CustonRecordView(getContext());
        recordView.setOnUploadListener(this);
        mHandler = new WeakHandler(this);
    }

    /**
     * Holds the view only weakly, so queued messages or a running download do not keep a discarded
     * view alive.
     */
    static class WeakHandler extends Handler {
        WeakReference<UserinfoSignSoundView> viewRef;

        WeakHandler(UserinfoSignSoundView mView) {
            viewRef = new WeakReference<>(mView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) {
                return;
            }
            switch (msg.what) {
                case 25://播放结束
                    // The view may already be collected, in which case the message is ignored.
                    UserinfoSignSoundView mView = viewRef.get();
                    if (mView != null) {
                        if (mView.animDrawable != null && mView.animDrawable.isRunning()) {
                            mView.animDrawable.stop();
                        }

                        if (mView.audioPlayer != null) {
                            mView.stopPlayer();
                        }

                        mView.signSoundAnimImage.setVisibility(GONE);
                        mView.signSoundImage.setVisibility(VISIBLE);
                    }
                    break;
                // msg.obj is expected to be a local file path String.
                case 2023://语音文件就绪
                    String path = (String) msg.obj;
                    if (!StringUtils.isNullString(path)) {
                        UserinfoSignSoundView mView2 = viewRef.get();
                        if (mView2 != null) {
                            // Replacing the URL with the local path means later resolveSoundFile
                            // calls for this bean take the non-http branch instead of downloading
                            // again.
                            if (mView2.signSound != null) {
                                mView2.signSound.setSignsound(path);
                            }
                            // Once released, a file that arrives late is not played.
                            if (!mView2.destroyed) {
                                mView2.playAudio(path);
                                //播放动画
                                if (mView2.animDrawable == null) {
                                    // The cast needs iv_signsound_anim's background to be an
                                    // AnimationDrawable, or it fails on first playback.
                                    mView2.animDrawable = (AnimationDrawable) mView2.signSoundAnimImage.getBackground();
                                }
                                mView2.animDrawable.start();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Hides both sections, then shows at most one. A duration of "0" hides the seconds label and
     * fixes the bubble at 60dp wide with no praise area. "12" shows 12'' and the praise area, with
     * the count shown as "(5)" for "5" and blank for empty or "0". A non-numeric duration makes
     * Integer.parseInt throw.
     */
    public void setData(UserinfoHeaderBean.SignSoundBean signSound) {
        recordLayout.setVisibility(GONE);
        signSoundLayout.setVisibility(GONE);
        if (signSound != null) {
            this.signSound = signSound;
            if (!StringUtils.isNullString(signSound.getSignsound())) {
                signSoundLayout.setVisibility(VISIBLE);
                if (!StringUtils.isNullString(signSound.getSignsoundtime())) {
                    if (Integer.parseInt(signSound.getSignsoundtime()) == 0) {
                        secondsText.setVisibility(GONE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) signSoundLayout.getLayoutParams();
                        params.width = AppPrefs.dpToPx(getContext(), 60.0f);
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        signSoundLayout.setLayoutParams(params);
                    } else {
                        praiseLayout.setVisibility(VISIBLE);
                        secondsText.setText(signSound.getSignsoundtime() + "''");
                        if (StringUtils.isNullString(signSound.getSoundsignpraise()) || signSound.getSoundsignpraise().equals("0")) {
                            praiseCountText.setText("");
                        } else {
                            praiseCountText.setText(new StringBuilder("(").append(signSound.getSoundsignpraise()).append(")").toString());
                        }
                        praiseLayout.setOnClickListener(this);
                    }
                }
                // Shows the liked icon when the server says this viewer already praised; there is
                // no branch that resets it.
                if ("1".equals(signSound.getSoundsign_praised())) {//是否已经赞过
                    signSoundIcon.setBackgroundResource(R.drawable.ms_play_like_h_icon);
                }

                // Auto-play fires here at most once per view, and autoPlay itself still checks the
                // user preference.
                if (!signSoundLoaded) {
                    autoPlay();
                    signSoundLoaded = true;
                }
            } else if (CommonUtils.isSelf(signSound.getUserid())) {
                recordLayout.setVisibility(VISIBLE);
            }

        }
    }

    /**
     * Only local paths are played; an http path is ignored silently, since remote files reach here
     * only after resolveSoundFile has stored them locally. A failure to play stops the player and
     * is logged.
     */
    public void playAudio(String path) {
        if (StringUtils.isNotNullString(path)) {
            if (!path.startsWith("http")) {
                try {
                    // Set again on every play because stopPlayer clears it.
                    audioPlayer.listener = playerListener;
                    audioPlayer.playFile(path);
                } catch (Exception e) {
                    stopPlayer();
                    AppLogs.logException(e);
                }
            }
        }
    }

    /**
     * Shows the earpiece tip once per install, using the "FirstPlay" preference, and returns true
     * only on the call that shows it.
     */
    public boolean showFirstPlayTip() {
        if (!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("FirstPlay")) {//未播放过
            ToastUtil.show("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(getContext()).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    public void autoPlay() {
        // "playUserVoice" defaults to true. stopSignSound and a rejected signature turn it off,
        // and tapping play turns it back on.
        boolean autoPlayEnabled = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getBooleanValue("playUserVoice", true);

        if (autoPlayEnabled && !destroyed) {
            //自动播放语音签名
            playSignSound();
        }
    }

    /**
     * Upload result. A missing errno defaults to -1 and counts as failure. On success, the URL,
     * the duration from recordView.recordSeconds and the status go into the bean and the global
     * user info, then setData redraws. If the bean had no sound before, signSoundLoaded is still
     * false, so the new recording auto-plays.
     */
    @Override
    public void onFinished(JSONObject result) {
        if (result != null) {
            int errno = result.optInt("errno", -1);
            if (errno == 0) {
                String signsound = AppHelper.optStringValue(result, "signsound");
                String content = AppHelper.optStringValue(result, "content");
                String signsoundstatus = AppHelper.optStringValue(result, "signsoundstatus");
                if (signSound != null) {
                    signSound.setSignsound(signsound);
                    signSound.setSignsoundtime(String.valueOf(recordView.recordSeconds));
                    signSound.setSignsoundstatus(signsoundstatus);
                    ApplicationBase.getUserInfo().setSignsoundstatus(signsoundstatus);
                    setData(signSound);
                }
                return;
            }
        }
        // Reached for a null result or any nonzero errno.
        CommonUtils.showToast(getContext(), R.string.upload_failed);
    }

    /**
     * Switches to the animated image before the file is ready, so the UI shows playback while a
     * download may still be running.
     */
    private void startPlayback() {
        if (signSound != null && !TextUtils.isEmpty(signSound.getSignsound())) {
            resolveSoundFile(signSound.getSignsound(), mHandler);
            signSoundAnimImage.setVisibility(View.VISIBLE);
            signSoundImage.setVisibility(View.GONE);
            showFirstPlayTip();
        }
    }

    public void playSignSound() {
        if (signSound != null && !StringUtils.isNullString(signSound.getSignsound())) {
            // Without a connection the request returns silently, even if the file is already
            // local.
            if (!NetState.checkNetConnection()) {
                return;
            }
            String check_signsound = AppPrefs.getString("check_signsound", "0");
            // A stored "check_signsound" of "1" sends playback through the server check first; any
            // other value plays directly.
            if (StringUtils.isNotNullString(check_signsound) && check_signsound.equals("1")) {
                getServiceCheckSign();
            } else {
                startPlayback();
            }
        }
    }

    /**
     * 检查语音签名合法性
     */
    private void getServiceCheckSign() {
        if (signSound != null && !TextUtils.isEmpty(signSound.getUserid())) {
            // 8601 is the request id that onResult matches to handle the reply.
            ResultStringTask task = new ResultStringTask(this, 8601);
            task.executeTask(new String[]{signSound.getUserid()});
        }
    }

    /**
     * Builds the target path from StorageUtils2.audioDir and MediaManager.getFileName(url). A
     * remote URL goes to a DownloadTask that saves to that path and is given the handler.
     * Otherwise message 2023 is posted with the built path rather than the url argument.
     */
    public void resolveSoundFile(String url, Handler mHandler) {
        String fileNameWithoutExtension = MediaManager.getFileName(url);
        String audio = new StringBuilder().append(StorageUtils2.audioDir).append("/").append(fileNameWithoutExtension).toString();
        if (url.startsWith("http")) {
            DownloadTask download = new DownloadTask(url, mHandler);
            download.setUrl(url);
            download.setSavePath(audio);
            download.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = audio;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 停止语音播放
     */
    public void stopSignSound() {
        // Turning the preference off stops later profiles from auto-playing until the user taps
        // play again.
        SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .setBooleanValue("playUserVoice", false);

        //如果在播放语音签名,则停止
        stopPlayer();

        // animDrawable is null until the first file has been played.
        if (animDrawable != null) animDrawable.stop();
        signSoundAnimImage.setVisibility(View.GONE);
        signSoundImage.setVisibility(View.VISIBLE);

    }


    /**
     * The listener is cleared before stopPlaying, so playerListener no longer receives events
     * through this player.
     */
    public void stopPlayer() {
        if (audioPlayer != null) {
            audioPlayer.listener = null;
            audioPlayer.stopPlaying();
        }
    }

    /**
     * The order matters. Audio stops, queued 25 and 2023 messages are dropped, the handler is set
     * to null so player events stop posting, destroyed blocks autoPlay and late file playback, and
     * EventBus registration is removed.
     */
    public void release() {
        stopPlayer();
        if (mHandler != null) {
            LogUtils.log("UserinfoSignSoundView", "UserinfoSignSoundView ondestroy mHandler release");
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        destroyed = true;

        if (UserinfoSignSoundView.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_record:
            case R.id.iv_record:
                EventTracker.onEvent(57);
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtil.show("网络异常，请检查网络");
                } else {
                    // The record screen opens only when this view is hosted in
                    // UserInfoDetailActivity; in other hosts the tap does nothing after tracking.
                    if (getContext() instanceof UserInfoDetailActivity) {
                        ARouter.getInstance().build("/app/UserSignatureAudioActivity").navigation();
                    }
                }
                break;
            case R.id.iv_signsound_anim:
                // Tapping the animated image both stops playback and disables auto-play.
                stopSignSound();
                break;
            case R.id.iv_signsound:
                com.obdario.control.tools.EventTracker.onEvent(25);
                // Turns auto-play back on before playing, which undoes stopSignSound's setting.
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", true);
                playSignSound();
                break;
            // Repeat taps are blocked only once a successful reply has marked the bean as praised
            // "1". The icon turns to liked before the request runs and is not reverted if the
            // request fails.
            case R.id.rel_signsound_layout:
                if (signSound != null && "1".equals(signSound.getSoundsign_praised())) {
                    ToastUtil.show("你今天已经赞过了");
                    return;
                }
                signSoundIcon.setBackgroundResource(R.drawable.ms_play_like_h_icon);
                if (signSound != null && !TextUtils.isEmpty(signSound.getUserid())) {
                    PraisesoundsignAsyncTaskNew task = new PraisesoundsignAsyncTaskNew(this);
                    task.executeTask(new String[]{signSound.getUserid()});
                }
                break;
        }
    }

    /**
     * EVENT_CODE_0008 tears the view down on the main thread; other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {

        switch (event.getTag()) {
            case "EVENT_CODE_0008":
                release();
                break;
        }
    }

    /**
     * 异步任务回调,包含任务{@link PraisesoundsignAsyncTaskNew}任务的返回值
     *
     * @param result 异步任务返回结果
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        // Only praise results are handled. On errno 0 the bean becomes praised and its count goes
        // up by one, so "5" becomes "6" and shows as "(6)". The new count is saved with a null
        // user id stored as empty.
        if (result instanceof PraisesoundsignAsyncTaskNew.SignSoundPraiseBean) {
            if (result.getErrno() == 0) {//点赞成功
                if (signSound != null) {
                    signSound.setSoundsign_praised("1");//标记为已赞
                    int soundsignpraise = StringUtils.parseIntOrZero(signSound.getSoundsignpraise());
                    signSound.setSoundsignpraise(new StringBuilder("").append(soundsignpraise + 1).toString());

                    praiseStore.saveUserSetting(StringUtils.emptyIfNull(signSound.getUserid()),
                            "1", signSound.getSoundsignpraise());
                    praiseCountText.setText(new StringBuilder("(").append(signSound.getSoundsignpraise()).append(")").toString());
                }


            }
        }
    }

    /**
     * 请求结果回调
     *
     * @param requestID
     * @param mapResult
     */
    @Override
    public void onResult(int requestID, Map<String, Object> mapResult) {
        // For 8601, errno 0 plays the signature. optInt gives 0 when errno is absent, so a reply
        // without errno also plays. Otherwise the "dialog" JSON is read as a DialogButton; if
        // present, auto-play is turned off and the dialog is handled. Any parse error is
        // swallowed, so nothing plays.
        switch (requestID) {
            case 8601: {//检查声音签名合法性
                String result = (String) mapResult.get("result");
                try {
                    if (!StringUtils.isNullString(result)) {
                        JSONObject jo = AppPrefs.parseJsonObject(result, false);
                        if (jo != null) {
                            int errno2 = jo.optInt("errno");
                            if (errno2 == 0) {
                                //正常播放语音签名
                                startPlayback();
                            } else {
                                String dialogStr = jo.optString("dialog");
                                DialogButton dialog = new Gson().fromJson(dialogStr, DialogButton.class);
                                if (dialog != null) {
                                    //不合法的语音签名，关闭自动播放
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                            .setBooleanValue("playUserVoice", false);

                                    new DialogButtonHandler().handleButtonClick(getContext(), 0, "", dialog);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
        }

    }
}
