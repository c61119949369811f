/*
 * Runs the full-screen voice call page for incoming calls, outgoing calls and calls already in
 * progress, all driven by an IntentBean read from the launching intent. onCreate reads the bean
 * and a stored VoIP config, builds either the answer or the dialing button row, starts and binds
 * AudioChatService, subscribes to an RxEventBus channel keyed by this class name, and registers a
 * screen-off receiver. The bean is the shared state: button handlers, the timeout task, the event
 * consumer and release() all read or change its flags. finish() is overridden to call release(),
 * which unbinds, may stop the service, cancels the pending timeout and unregisters the event
 * channel.
 */
package com.obdario.chat.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.im.agora.AVChatManager;
import com.rensavio.im.agora.ImManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.TimeCallback;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.nearby.asynctask.LoadUserInfoTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.interfaces.DorrerelInterface;
import base.android.app.util.CollectionUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 语音通话页面
 */
@Route(path = "/app/AudioChatActivity")
public class AudioChatActivity extends BaseFragmentActivity implements View.OnClickListener, DataCallback, CompoundButton.OnCheckedChangeListener {

    //第一次跳转过来传递过来的数据
    IntentBean intentBean = null;

    /**
     * Assigned by serviceConnection once binding completes and null until then; hangUp and
     * minimizeToFloating return without doing anything while it is null.
     */
    AudioChatService audioChatService;

    /**
     * Row made visible only through setSelectorVisibility, which is called with VISIBLE only for a
     * call already in progress.
     */
    LinearLayout selectorLayout;
    /**
     * Filled in code by showDialingLayout or showAnswerLayout; each of them removes all children
     * first, so calling either one replaces the previous buttons.
     */
    LinearLayout actionLayout;
    public CheckBox muteCheckBox;
    public CheckBox loudspeakerCheckBox;
    private CheckBox hideCheckBox;
    /**
     * Shows the call time, the animated calling text or the VoIP tips; setCallStatusLayout clears
     * it only when it holds exactly the tips string.
     */
    TextView callStatusText;
    private TextView adText;

    /**
     * Created with the no-argument Handler constructor on the thread that builds the activity, and
     * used only to post and remove timeoutTask.
     */
    MessageHandler messageHandler = new MessageHandler();
    /**
     * A single shared instance: startTimeout overwrites its type and removes any pending run
     * before posting, so at most one timeout is queued at a time.
     */
    TimeoutTask timeoutTask = new TimeoutTask();

    private Gson gson = new Gson();

    private ImageView avatarView;
    private TextView nicknameText;
    private Vibrator vibrator = null;

    /**
     * Kept so that release() can unregister this same observable under the same class-name key.
     */
    private io.reactivex.Observable<EventMsg> eventSubscription;
    private RxPermissions rxPermissions;


    private UserInfoFacade userService = new UserInfoFacade();
    /**
     * Set by onCallFinished; once it is true, hangUp skips all call control and only finishes the
     * page.
     */
    boolean finishPending;
    /**
     * Holds the result of bindService, so release() unbinds at most once and skips unbinding when
     * the bind never happened.
     */
    private boolean serviceBound;
    /**
     * Guards unregisterReceiver in onDestroy, because the receiver is registered only when
     * onCreate runs all the way to its end.
     */
    private boolean screenReceiverRegistered;

    //页面创建时间，用于限制快速挂断
    private long lastClickTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        rxPermissions = new RxPermissions(this);
        fitSystemWindows = false;
        setContentView(R.layout.activity_audio_chat);
        // Reset after inflation: onClick ignores hang-up taps that come within 1500 ms of this
        // moment whenever canUseVideo() is true, and nothing updates the value after this.
        lastClickTime = System.currentTimeMillis();
        StatusBarUtil.init(this);

        // Wakes and unlocks the device, and the window flags below let the call page show over the
        // keyguard and keep the screen on.
        AppUtils.wakeUpAndUnlock("obdario:tag_" + AudioChatActivity.class.getName());
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Acquired here and released in release(), so every finish() path also gives the proximity
        // wake lock back.
        ProximityWakeLockManager.getInstance().acquire();
        // A missing bean or an empty userid finishes the page at once; release() still runs, but
        // with no bound service it touches nothing that depends on the bean.
        intentBean = (IntentBean) getIntent().getSerializableExtra("intentBean");
        //数据为空退出
        if (intentBean == null || TextUtils.isEmpty(intentBean.getUserid())) {
            finish();
            return;
        }

        // A non-empty stored "voip_conf" JSON replaces any config carried in the bean; an empty
        // preference leaves the bean's own config in place.
        String voip_cong = AppPrefs.getString("voip_conf", "");
        if (!TextUtils.isEmpty(voip_cong)) {
            intentBean.setVoip_conf(gson.fromJson(voip_cong, VoipConfig.class));
        }

        // Without a config, setup stops here: no views are looked up, no service is started or
        // bound, and no event subscription or screen receiver is set up.
        if (intentBean.getVoip_conf()==null) {
            return;
        }
        // The tips come from a separate preference and overwrite the config's own value;
        // showVoipTips and setCallStatusLayout both compare against this string.
        intentBean.getVoip_conf().setVoip_tips(AppPrefs.getString("VOIP_TIPS", ""));

        adText = (TextView) findViewById(R.id.tv_ad);
        hideCheckBox = (CheckBox) findViewById(R.id.cb_call_hide);
        hideCheckBox.setOnCheckedChangeListener(this);
        loudspeakerCheckBox = (CheckBox) findViewById(R.id.cb_call_loudspeaker);
        loudspeakerCheckBox.setOnCheckedChangeListener(this);
        muteCheckBox = (CheckBox) findViewById(R.id.cb_call_mute);
        muteCheckBox.setOnCheckedChangeListener(this);
        selectorLayout = (LinearLayout) findViewById(R.id.ll_call_selector);
        //默认进来不显示
        setSelectorVisibility(View.GONE);
        actionLayout = (LinearLayout) findViewById(R.id.ll_call);
        callStatusText = (TextView) findViewById(R.id.tv_call_iscalling);
        nicknameText = (TextView) findViewById(R.id.tv_call_nickname);
        avatarView = (ImageView) findViewById(R.id.iv_call_avatar);
        if (intentBean.getVoip_conf().getVoip_ad() != null && intentBean.getVoip_conf().getVoip_ad().size() > 0) {
            // Math.random() is in [0,1), so the truncated product falls in 0..size-1; for example,
            // size 3 and 0.72 give 2.16, which becomes index 2.
            int position = (int) (Math.random() * intentBean.getVoip_conf().getVoip_ad().size());
            if (position < intentBean.getVoip_conf().getVoip_ad().size()) {
                adText.setText(intentBean.getVoip_conf().getVoip_ad().get(position));
            }
        }
        // A non-empty msgID takes the in-progress branch: hang-up button only, controls shown, and
        // no startService call; the page only binds to the service further down.
        if (!TextUtils.isEmpty(intentBean.getMsgID())) {
            showDialingLayout();
            setSelectorVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
                //显示通话时间
                callStatusText.setText(intentBean.getTimeStr());
            }
            // 当前正在通话中，显示对方信息
            showCallerInfo();
            if (TextUtils.isEmpty(intentBean.getAvatar())) {
                loadUserInfo();
            }
        } else {
            // A direct voice call sets callingVoip up front, which turns off the voip_switch
            // condition that startTimeout uses to enable a timeout.
            if (intentBean.isCallOut()) {// 呼出，显示拨出界面
                if (intentBean.isDirectCallVoip()) {//直接语音呼叫
                    intentBean.setCallingVoip(true);
                }
                showDialingLayout();
                // 显示对方信息
                showCallerInfo();
            } else {
                // For an incoming call that did not come from a match, the ringtone loops and the
                // pattern repeats from index 0 until stopRingtone or stopVibrator cancels it.
                if (!intentBean.isFromMatch()) {
                    //语音请求铃声
                    SoundPlayer.playAudio(this, R.raw.ring, true);
                    if (vibrator != null) {
                        //开始震动
                        vibrator.vibrate(new long[]{700, 250, 700, 250}, 0);
                    }
                    // 显示电话到来界面
                    showAnswerLayout();
                    loadUserInfo();//加载用户信息
                    //IM正常连接，开始计时
                    if (isImConnected()) {
                        // The unanswered-call timeout starts only while IM is connected;
                        // startTimeout then replaces the duration with the manager's timeout
                        // anyway.
                        startTimeout(2, (int) AVChatManager.getInstance().getTimeout());
                    }
                } else {
                    showAnswerLayout();
                    loadUserInfo();
                }
            }

            //启动通话服务
            Intent intent = new Intent(this, AudioChatService.class);
            intent.putExtra("intentBean", intentBean);
            startService(intent);
        }

        Intent data = new Intent(this, AudioChatService.class);
        serviceBound = bindService(data, serviceConnection, Context.BIND_AUTO_CREATE);
        //注册订阅
        eventSubscription = RxEventBus.getInstance().subscribe(AudioChatActivity.class.getName());
        eventSubscription.subscribe(new AudioCallEventConsumer(this));
        registerScreenReceiver();
    }

    /**
     * IM是否正常连接
     */
    private boolean isImConnected() {
        // Evaluated again on every call, so a single startTimeout can query the IM manager up to
        // three times.
        return ImManager.getInstance().refreshYunxinEnabled();
    }

    /**
     * 显示来电用户的信息
     */
    private void showCallerInfo() {
        // Updates the views only when both nickname and avatar are non-empty; otherwise the views
        // are left as they are until applyUserInfo fills the bean.
        if (!TextUtils.isEmpty(intentBean.getNickname()) && !TextUtils.isEmpty(intentBean.getAvatar())) {
            nicknameText.setText(intentBean.getNickname());
            ImageLoader.getInstance().displayImage(intentBean.getAvatar(), avatarView, DisplayOptions.circleRoundedOptions);
        }
    }

    //悬浮窗最小化
    private void minimizeToFloating() {
        // Does nothing before the service is bound, and the hide box then stays checked. When it
        // runs, the floating service gets the same bean, and finish() keeps AudioChatService alive
        // because the hide box is checked.
        if (audioChatService == null) {
            return;
        }

        Intent data = new Intent(this, FloatingAudioChatService.class);
        data.putExtra("intentBean", intentBean);
        startService(data);

        finish();
    }

    //停止铃声和振动
    final void stopRingtone() {
        SoundPlayer.stopAudio();
        stopVibrator();
    }

    //停止振动
    final void stopVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    //停止语音播放
    final void stopVoice() {
        DorrerelInterface.stopVoice();
    }

    //结束通话：呼出时延时关闭页面，否则直接关闭
    void onCallFinished() {
        // An outgoing call keeps the page open for 2000 ms through timeout type 1 and then
        // finishes; an incoming call finishes at once. finishPending makes a hang-up tap during
        // that delay close the page right away.
        stopVibrator();
        finishPending = true;
        if (intentBean.isCallOut()) {
            startTimeout(1, 2000);
        } else {
            finish();
        }
    }

    /** Ends the call from the event consumer: see onCallFinished. */
    static void endCall(AudioChatActivity activity) {
        activity.onCallFinished();
    }

    /** The peer rings during a VoIP match: shows the voice tips. */
    static void showVoipCalling(AudioChatActivity activity) {
        activity.showVoipTips();
    }

    /** Records whether the call is connected (false while the peer is still ringing). */
    void updateCallState(boolean calling) {
        intentBean.setCalling(calling);
    }

    //显示语音提示
    void showVoipTips() {
        // Does nothing when the tips are empty; otherwise it appends "..." and passes the text to
        // VoipTipsTimeCallback after a 500 ms delay.
        if (!TextUtils.isEmpty(intentBean.getVoip_conf().getVoip_tips())) {
            String tips = intentBean.getVoip_conf().getVoip_tips() + "...";
            ImageUtils.runAfterDelay(500, new VoipTipsTimeCallback(this, tips));
        }
    }


    /**
     * Casts the binder to AudioChatService.LocalBinder, so this connection only works with the
     * in-process service.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // service 与 activity 成功通信后返回了 Binder
            audioChatService = ((AudioChatService.LocalBinder) iBinder).getService();
            serviceConnected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceConnected = false;
        }
    };
    private boolean serviceConnected = false;

    // 显示拨出界面
    final void showDialingLayout() {
        // A weight-1 spacer on each side centers the single hang-up button.
        actionLayout.removeAllViews();
        addSpacer(1);
        addHangUpButton();
        addSpacer(1);
    }

    /**
     * The layout params are cast to RelativeLayout.LayoutParams, so the status view has to sit
     * inside a RelativeLayout or this cast throws.
     */
    void setCallStatusLayout(int width, int gravity) {
        if (!TextUtils.isEmpty(callStatusText.getText().toString())) {
            if (callStatusText.getText().toString().equals(intentBean.getVoip_conf().getVoip_tips())) {
                callStatusText.setText("");
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) callStatusText.getLayoutParams();
        layoutParams.width = width;
        callStatusText.setLayoutParams(layoutParams);
        callStatusText.setGravity(gravity);
    }

    private void addSpacer(int weight) {
        View spacerA = new View(this);
        // The 0×0 size with a weight makes the spacer take its share of the leftover width in the
        // horizontal row.
        LinearLayout.LayoutParams spacerALayout = new LinearLayout.LayoutParams(0, 0);
        spacerALayout.weight = weight;
        spacerA.setLayoutParams(spacerALayout);
        actionLayout.addView(spacerA);
    }

    private void addHangUpButton() {
        ImageView hangUpButton = new ImageView(this);
        // The id is set so onClick can tell the hang-up button from the answer button.
        hangUpButton.setId(R.id.iv_hangup);
        hangUpButton.setOnClickListener(this);
        hangUpButton.setImageResource(R.drawable.selector_call_hang_up);
        LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(
                AppUtils.dpToPx(this, 58),
                AppUtils.dpToPx(this, 58));
        hangUpButton.setLayoutParams(imageLayout);
        actionLayout.addView(hangUpButton);
    }

    /**
     * setChecked calls onCheckedChanged only when the state actually changes, so the engine's mute
     * or speaker setting is applied again only if a box differed from the bean.
     */
    final void setSelectorVisibility(int visible) {
        selectorLayout.setVisibility(visible);
        if (visible == View.VISIBLE) {
            muteCheckBox.setChecked(intentBean.isMute());
            loudspeakerCheckBox.setChecked(intentBean.isLoudSpeaker());
            adText.setVisibility(View.GONE);
        }
    }

    final void startVoipMatch() {
        // Ends the current call before starting a match for the same user, then sets callingVoip
        // so that later startTimeout calls no longer enable a timeout through the voip_switch
        // condition.
        DorrerelInterface.endCall();
        DorrerelInterface.startMatch(intentBean.getUserid(), "V");
        intentBean.setCallingVoip(true);
    }

    //加载用户信息
    private void loadUserInfo() {
        // A cached user counts only if both avatar and nickname are non-empty; otherwise
        // requestUserInfo fetches the user in the background.
        UserInfo userInfo = userService.getUserInfo(intentBean.getUserid());
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar()) && !TextUtils.isEmpty(userInfo.getNickname())) {
            applyUserInfo(userInfo);

        } else {
            requestUserInfo();
        }
    }

    /**
     * Weights 1 : hang-up : 2 : answer : 1 place the two buttons with a double-width gap between
     * them.
     */
    private void showAnswerLayout() {
        actionLayout.removeAllViews();
        addSpacer(1);
        addHangUpButton();
        addSpacer(2);
        ImageView answerButton = new ImageView(this);
        answerButton.setId(R.id.iv_answer);
        answerButton.setOnClickListener(this);
        answerButton.setImageResource(R.drawable.selector_call_answer);
        LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(
                AppUtils.dpToPx(this, 58),
                AppUtils.dpToPx(this, 58));

        answerButton.setLayoutParams(imageLayout);
        actionLayout.addView(answerButton);
        addSpacer(1);
    }

    //使用用户信息更新界面
    private void applyUserInfo(UserInfo userInfo) {
        // Copies voip_switch into the bean as well; TimeoutTask reads it to choose between a voice
        // match and hanging up.
        intentBean.setAvatar(userInfo.getAvatar());
        intentBean.setNickname(userInfo.getNickname());
        intentBean.setVoip_switch(userInfo.getVoip_switch());
        showCallerInfo();
        if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
            //显示通话时间
            callStatusText.setText(intentBean.getTimeStr());
        } else {
            //打电话的人
            setCallStatusLayout(AppUtils.dpToPx(AudioChatActivity.this, 90), Gravity.LEFT);
            // tick modulo 3 selects one, two or three dots; for example, tick 5 gives 5 % 3 = 2,
            // which shows three dots. release() calls ImageUtils.disposeTimer().
            ImageUtils.runAfterDelay(500, new TimeCallback() {
                @Override
                public void onTick(long tick) {
                    if (tick % 3 == 0) {
                        callStatusText.setText("正在呼叫你.");
                    } else if (tick % 3 == 1) {
                        callStatusText.setText("正在呼叫你..");
                    } else if (tick % 3 == 2) {
                        callStatusText.setText("正在呼叫你...");
                    }
                }
            });
        }
    }

    /**
     * Used only to post timeoutTask; the switch has no cases, so any message it receives is
     * ignored.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    }

    class TimeoutTask implements Runnable {

        private int timeoutType;

        public void setTimeoutType(int timeoutType) {
            this.timeoutType = timeoutType;
        }

        @Override
        public void run() {
            // Type 1 just closes the page. Types 2 and 3 start a voice match when voip_switch is
            // 1; otherwise they hang up with isTimeout set.
            switch (timeoutType) {
                case 1: {
                    finish();
                    break;
                }
                case 2:
                case 3: {
                    AppLogs.log(5, "Dev", "getVoip_switch()==" + intentBean.getVoip_switch());
                    if (intentBean.getVoip_switch() == 1) {
                        startVoipMatch();
                    } else {
                        Logger.debugBusinessReport("AudioChatActivity", "RensaVio", "超时挂断", false);
                        hangUp(true);
                    }
                    break;
                }
            }
        }
    }


    /**
     * 开始超时计时
     *
     * @param type
     * @param timeoutMillis
     */
    void startTimeout(int type, int timeoutMillis) {
        // fgold is 0 for an empty gold string; a non-numeric string makes Integer.parseInt throw
        // NumberFormatException.
        int fgold = TextUtils.isEmpty(ApplicationBase.getUserInfo().getGold()) ? 0 : Integer.parseInt(ApplicationBase.getUserInfo().getGold());
        long timeout = timeoutMillis;
        // For types 2 and 3 with IM connected, the manager's timeout replaces timeoutMillis; type
        // 1 always keeps the value passed in.
        if (isImConnected()&&type == 3) {
            timeout = (int) AVChatManager.getInstance().getTimeout();
        }else if (isImConnected()&&type == 2) {
            timeout = (int) AVChatManager.getInstance().getTimeout();
        }
        //判断是否能进行超时计时
        boolean enableTimeout = (isImConnected() && type == 2) || type == 1 || (!intentBean.isCallingVoip() && intentBean.getVoip_switch() == 1 && fgold >= intentBean.getVoip_conf().getLimit_gold());
        if (enableTimeout) {
            timeoutTask.setTimeoutType(type);
            // 先 remove，再 post
            messageHandler.removeCallbacks(timeoutTask);

            Logger.debug("timeOut:" + timeout);

            messageHandler.postDelayed(timeoutTask, timeout);
        }
    }

    @Override
    public void finish() {
        // super.finish() runs first, and release() then runs for every finish() call, including
        // the early exits in onCreate.
        super.finish();
        release();
    }

    /**
     * 释放连接
     */
    private synchronized void release() {
        // Unbind errors are logged rather than rethrown, and serviceBound is cleared either way so
        // the unbind is never tried again.
        if (serviceBound) {
            try{
                unbindService(serviceConnection);
            }catch (Exception e) {
                CollectionUtils.logError("语音聊天", "语音聊天异常退出 connConnected : " + serviceConnected + " mAudioChatService : " + (null == audioChatService) + " " + e.getLocalizedMessage());
            }
            serviceBound = false;
        }
        if (null != audioChatService) {
            //用户主动点击了挂断才结束后台服务和通话
            if (!hideCheckBox.isChecked()) {
                audioChatService.stopSelf();
            }
            // Publishes the call info as a recent message change; when the call never connected
            // (isCalling false), it also broadcasts a message-count refresh.
            if (audioChatService.getCallController() != null && audioChatService.getCallController().getCallInfo() != null) {
                AppPrefs.notifyRecentMessageChanged(audioChatService.getCallController().getCallInfo());
                if (!intentBean.isCalling) {//不是通话状态需要刷新消息
                    //刷新消息数量
                    ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.msgRefreshChatMessageCount));
                }
            }
        }
        // Posts EventMsg(1, null) to the NewChatActivity channel each time release() runs.
        RxEventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg(1, null));
        ImageUtils.disposeTimer();
        stopVibrator();
        //移除超时计时
        messageHandler.removeCallbacks(timeoutTask);
        ProximityWakeLockManager.getInstance().release();
        // Null only when onCreate returned before subscribing, in which case there is nothing to
        // unregister.
        if (eventSubscription != null) {
            RxEventBus.getInstance().unregister(AudioChatActivity.class.getName(), eventSubscription);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the overlay settings screen opened in checkOverlayPermission. On
        // denial the hide box is unchecked, and onCheckedChanged does nothing for an unchecked
        // box.
        if (requestCode == 0 && Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                ToastUtil.show("授权失败");
                hideCheckBox.setChecked(false);
            } else {
                ToastUtil.show("授权成功");
                minimizeToFloating();
            }
        }
    }

    //检查悬浮窗授权
    private void checkOverlayPermission() {
        // Below API 23 no overlay grant is requested, so the page minimizes straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
            } else {
                minimizeToFloating();
            }
        } else {
            minimizeToFloating();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen-off receiver is unregistered here rather than in release(), so it stays
        // active between finish() and onDestroy.
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_001", 0));
        AppLogs.log(5, "AudioChatActivity", "onDestroy()");
        if (screenReceiverRegistered) {
            unregisterReceiver(screenOffReceiver);
            screenReceiverRegistered = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Acts only for a call in progress: the first press checks the hide box, which runs the
        // overlay check through the listener, and a later press calls checkOverlayPermission
        // directly. super is never called, so back never closes the page here.
        if (intentBean != null && !TextUtils.isEmpty(intentBean.getMsgID())) {
            //来电铃声返回键最小化悬浮窗
            if (!hideCheckBox.isChecked()) {
                hideCheckBox.setChecked(true);
            } else {
                checkOverlayPermission();
            }
        }
    }

    public void requestUserInfo() {
        // Element 1 of the location array is sent before element 0; onResult handles result code 1
        // by applying the returned UserInfo.
        Double[] location = ApplicationBase.getLocation();
        new LoadUserInfoTask(this, 1).execute(new String[]{intentBean.getUserid(), String.valueOf(location[1]), String.valueOf(location[0])});
    }

    @Override
    public void onResult(int i, Map<String, Object> map) {
        // The only case is 1; a null userInfo leaves the views unchanged.
        switch (i) {
            case 1: {
                UserInfo userInfo = (UserInfo) map.get("userInfo");
                if (userInfo != null) {
                    applyUserInfo(userInfo);
                }
            }
        }
    }

    /**
     * Carried as a Serializable intent extra to this page, AudioChatService and
     * FloatingAudioChatService; Java serialization also needs a non-null voip_conf to be
     * Serializable, or writing it fails.
     */
    public static class IntentBean implements Serializable {

        private String userid;
        private String nickname;
        private String avatar;
        private boolean loudSpeaker;
        private boolean mute;
        private String timeStr;
        private String msgID;
        private String callId;
        private boolean fromMatch;//匹配转语音
        private boolean directCallVoip;//直接语音
        private int voip_switch;//为1时超时后转为语音匹配
        /**
         * Set when a voice match starts or a direct voice call begins; once it is set,
         * startTimeout no longer enables timeouts through voip_switch.
         */
        private boolean callingVoip;
        private VoipConfig voip_conf;
        /**
         * Package-private, so hangUp and the screen-off receiver read it and callOut directly
         * instead of through the getters.
         */
        boolean isCalling;//是否正在通话
        boolean callOut;//是否是呼出

        public String getAvatar() {
            return avatar;
        }

        public String getCallId() {
            return callId;
        }


        public String getMsgID() {
            return msgID;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public String getUserid() {
            return userid;
        }

        public VoipConfig getVoip_conf() {
            return voip_conf;
        }

        public int getVoip_switch() {
            return voip_switch;
        }

        public boolean isCallOut() {
            return callOut;
        }

        public boolean isCalling() {
            return isCalling;
        }

        public boolean isCallingVoip() {
            return callingVoip;
        }

        public boolean isDirectCallVoip() {
            return directCallVoip;
        }

        public boolean isFromMatch() {
            return fromMatch;
        }

        public boolean isLoudSpeaker() {
            return loudSpeaker;
        }

        public boolean isMute() {
            return mute;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCallId(String callId) {
            this.callId = callId;
        }

        public void setCallOut(boolean callOut) {
            this.callOut = callOut;
        }

        public void setCalling(boolean isCalling) {
            this.isCalling = isCalling;
        }

        public void setCallingVoip(boolean callingVoip) {
            this.callingVoip = callingVoip;
        }

        public void setDirectCallVoip(boolean directCallVoip) {
            this.directCallVoip = directCallVoip;
        }

        public void setFromMatch(boolean fromMatch) {
            this.fromMatch = fromMatch;
        }

        public void setLoudSpeaker(boolean loudSpeaker) {
            this.loudSpeaker = loudSpeaker;
        }

        public void setMsgID(String msgID) {
            this.msgID = msgID;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setVoip_conf(VoipConfig voip_conf) {
            this.voip_conf = voip_conf;
        }

        public void setVoip_switch(int voip_switch) {
            this.voip_switch = voip_switch;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        switch (view.getId()) {
            case R.id.cb_call_hide: {
                // Minimizing is refused for outgoing calls that came from a match;
                // view.setChecked(false) re-enters this listener with checked false, and the
                // return below ends that pass too.
                if (intentBean.isFromMatch() && intentBean.isCallOut()) {
                    if (checked) {
                        ToastUtils.showBottom("暂不支持收起");
                        view.setChecked(false);
                    }
                    return;
                }
                if (checked) {
                    //检查悬浮窗授权，最小化
                    checkOverlayPermission();
                }
                break;
            }
            case R.id.cb_call_mute: {
                // Mute is applied to the engine and saved in the bean, so setSelectorVisibility
                // can restore the box later.
                DorrerelInterface.setMicMute(checked);
                intentBean.setMute(checked);
                break;
            }
            case R.id.cb_call_loudspeaker: {
                // Speaker mode goes to both the base-class setter and AVChatManager, then is saved
                // in the bean for setSelectorVisibility.
                setSpeakerMode(checked);
                AVChatManager.getInstance().setSpeakerOn(checked);
                intentBean.setLoudSpeaker(checked);
                break;
            }
        }
    }

    /**
     * 挂断电话
     *
     * @param isTimeout 超时挂断
     */
    private void hangUp(boolean isTimeout) {
        if (audioChatService == null) {
            return;
        }
        if (finishPending) {
            finish();
            return;
        }
        //来电且未接通
        if (!intentBean.callOut && !intentBean.isCalling) {
            DorrerelInterface.answerCall(isTimeout ? 408 : 486);
            audioChatService.getCallController().cancelModuleCall();
            SoundPlayer.stopAudio();
            stopVibrator();
        } else {//呼出或通话中
            DorrerelInterface.endCall();
            // An outgoing call that never connected only stops the talk timer and voice playback;
            // a connected call reports and stores its duration, using "00:00" when no time string
            // exists.
            if (intentBean.callOut && !intentBean.isCalling) {
                //停止通话计时
                audioChatService.getCallController().stopTalkTimer();
                //停止语音播放
                DorrerelInterface.stopVoice();
            } else if (intentBean.isCalling) {
                //如果正在通话订单结束上报：
                String timeStr = TextUtils.isEmpty(intentBean.getTimeStr()) ? "00:00" : intentBean.getTimeStr();
                audioChatService.getCallController().reportTalkTime(timeStr);//通话时长通知
                //保存通话时长
                AppPrefs.putLastCallTime(intentBean.getUserid(), 16, timeStr);
            }
        }
        finish();

    }

    //响应点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hangup: {
                // The 1500 ms guard applies only when canUseVideo() is true; otherwise every
                // hang-up tap ends the call straight away.
                if (AVChatManager.getInstance().canUseVideo()) {
                    if (System.currentTimeMillis() - lastClickTime < 1500) {
                        return;
                    }
                    hangUp(false);
                    return;
                }
                hangUp(false);
                break;
            }
            case R.id.iv_answer: {
                // 权限判断
                if (!CollectionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                            .navigation(this, 9911);
                    return;
                }

                rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Object t) {
                        boolean isAccept = (boolean) t;
                        if (isAccept) {
                            DorrerelInterface.answerCall(200);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * 注册screen状态广播
     */
    public void registerScreenReceiver() {
        // Registered at the end of onCreate and removed in onDestroy behind the
        // screenReceiverRegistered flag.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
        screenReceiverRegistered = true;
    }

    /**
     * 监听锁屏消息广播
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On screen-off during an incoming call, this stops the ringtone, vibration and voice
            // playback but does not hang up.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && intentBean != null && !intentBean.callOut) {
                stopRingtone();
                stopVoice();
            }
        }
    };
}
