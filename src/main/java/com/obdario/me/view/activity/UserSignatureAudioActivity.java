/*
 * Runs a voice-introduction recording screen: it loads a config of example scripts and time
 * limits, lets the user tap or hold a touch area to record, shows a growing progress bar with
 * elapsed time, then offers playback, retry and upload. Recorder and player callbacks arrive
 * through recorderListener and are posted as messages to messageHandler, whose handleMessage
 * switch applies the resulting state changes, while timerHandler ticks the progress bar every 100
 * ms. The flags isRecording, isPlaying, isEncoding and canStopRecord decide which actions may run.
 * Retry, exit or submit requested while a stopped recording is still encoding is stored in
 * pendingAction and replayed when RECORD_FINISH arrives.
 */
package com.obdario.me.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.util.ClickUtils;
import com.rensavio.obdario.commonlibrary.util.WeakHandler;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.PermissionDialogUtils;
import com.obdario.common.util.PlayTipUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ResourceUtil;
import com.obdario.control.util.TimeFormatUtil;
import com.obdario.me.model.bean.SingsoundConfBean;
import com.obdario.me.model.bean.audio.RecordExampleModel;
import com.obdario.me.view.view.RecordProgressBar;
import com.obdario.me.view.view.RecordTouchView;
import com.obdario.presenter.profile.ProfilePresenter;
import com.obdario.presenter.profile.ProfilePresenterImpl;
import com.obdario.presenter.profile.SingsoundConfView;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.NetworkUtil;
import com.obdario.view.BaseObdaRioActivity;
import com.ms.rensavio.R;
import app.audio.SoundManager;
import app.audio.VoiceRecorder;
import app.common.util.helper.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registered as a router destination under this path, so other screens open it by path rather than
 * by class.
 */
@Route(path = "/app/UserSignatureAudioActivity")
public class UserSignatureAudioActivity extends BaseObdaRioActivity implements SingsoundConfView {
    /**
     * Maximum recording length in milliseconds; the default 1000 * 60 * 3 is 180000 ms (three
     * minutes), and showSingsoundConf replaces it with max_time seconds times 1000. The progress
     * bar max uses the same millisecond unit.
     */
    int maxRecordTime = 1000 * 60 * 3;
    /**
     * Minimum accepted length in seconds; shorter recordings are discarded in handleMessage and
     * rejected in submitVoice. Replaced by min_time from the config.
     */
    private int minRecordSeconds = 5;
    private CommonTitleView titleBar4;
    private TextView contentText;
    /**
     * 下一个按钮
     */
    private TextView nextButton;
    private RecordTouchView touchView;
    private TextView recordHintText;
    private TextView exampleTitleText;
    private TextView loadingTitleText;
    private LinearLayout loadingLayout;
    private ImageView recordIconImage;
    private ImageView playIconImage;
    private RecordProgressBar progressBar;
    private ImageView restartImage;
    private LinearLayout textLayout;
    private RelativeLayout leftRestartLayout;
    private RelativeLayout leftSaveLayout;
    private ImageView saveImage;
    private AnimatorSet scaleUpAnimator;
    private AnimatorSet scaleBackAnimator;
    ImageView whiteAnimationImage;
    AnimatorSet whiteAnimationSet;
    /**
     * Each message it receives runs one updateRecordProgress step, which re-posts itself every 100
     * ms while recording.
     */
    private TimerHandler timerHandler = new TimerHandler(this);
    /**
     * Receives recorder and player events from recorderListener so that view updates go through
     * handleMessage instead of being done inside the callbacks.
     */
    MessageHandler messageHandler = new MessageHandler(this);

    /**
     * Examples not yet shown in the current round; pickRandomExample removes from it and refills
     * it from allExamples once it is empty.
     */
    private List<RecordExampleModel> remainingExamples = new ArrayList<>();
    private List<RecordExampleModel> allExamples = new ArrayList<>();
    private RecordExampleModel currentExample;
    // 是否录音中
    boolean isRecording = false;
    // 是否正在动画中
    boolean isAnimating;
    //是否播放中
    public boolean isPlaying = false;

    /**
     * Records and plays the voice clip; its callbacks reach recorderListener once initDatas wires
     * them up.
     */
    public SoundManager audioRecorder = new SoundManager();

    // 录音在自己机器的保存路径
    public String voicePath = "";
    /**
     * Length of the finished recording in whole seconds, set from the RECORD_FINISH payload and
     * cleared by resetRecordUi.
     */
    public long recordTimeSeconds = 0;
    /**
     * Passed to setSpeakerOn before each playback.
     */
    public boolean saveToFile = true;
    //内部是否完成录音结束
    private boolean canStopRecord = true;
    /**
     * Latest elapsed time reported by RecordTimerChange, in milliseconds; RECORD_FINISH and
     * message 8 read it as the recording length.
     */
    long elapsedMillis;
    private ProfilePresenter presenter;
    /**
     * True between stopping the recorder (max-time branch or message 8) and the RECORD_FINISH
     * message; while it is set, deferIfEncoding postpones user actions.
     */
    private boolean isEncoding = false;
    private RxPermissions rxPermissions;

    // 是否获取录音权限
    boolean hasRecordPermission = false;

    @Override
    protected int initContentView() {
        return R.layout.me_activity_user_signature_audio;
    }

    @Override
    protected void initViews() {
        titleBar4 = findViewById(R.id.titleBar);
        contentText = findViewById(R.id.textViewContent);
        nextButton = findViewById(R.id.textViewNext);
        touchView = findViewById(R.id.touchView);
        recordHintText = findViewById(R.id.textViewRecord);
        exampleTitleText = findViewById(R.id.textViewExampleTitle);
        loadingTitleText = findViewById(R.id.textViewExampleTitleLoading);
        loadingLayout = findViewById(R.id.layoutLoading);
        recordIconImage = findViewById(R.id.imageViewSelectRecording);
        playIconImage = findViewById(R.id.imageViewRecord);
        whiteAnimationImage = findViewById(R.id.imageViewWhiteAniamtion);
        restartImage = findViewById(R.id.imageLeftRestart);
        textLayout = findViewById(R.id.layoutText);
        progressBar = findViewById(R.id.progressBarRecord);
        leftRestartLayout = findViewById(R.id.layoutLeftRestart);
        leftSaveLayout = findViewById(R.id.layoutLeftSave);
        saveImage = findViewById(R.id.imageViewSave);

        // Starts with the generic start prompt; showExample later replaces it with the example's
        // slogan as long as no recording exists.
        recordHintText.setText(getResources().getString(R.string.ms_me_recording_start));
    }

    @Override
    protected void initDatas() {
        restartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry waits until encoding finishes, and RECORD_FINISH then calls resetRecordUi
                // through pendingAction.
                if (deferIfEncoding(RECORD_ACTION_RETRY)) {
                    return;
                }
                // Discards the current clip, which also lifts the voicePath block in onLongClick
                // so a new recording can start.
                resetRecordUi();
            }
        });
        touchView.setOnViewListener(new RecordTouchView.TouchListener() {
            @Override
            public void onClick(View v, int screenFlag) {
                Logger.debugWithTag(TAG, "点击事件");
                // A flag of 2 gets the pressed icon and starts a record request; any other flag
                // only restores the normal icon.
                if (2 == screenFlag) {
                    recordIconImage.setImageResource(R.drawable.recording_voice_bg_n);
                    requestRecord();
                } else {
                    recordIconImage.setImageResource(R.drawable.recording_voice_bg_h);
                }
            }

            @Override
            public void onLongClick(int screenFlag) {
                Logger.debugWithTag(TAG, "长按事件,state:" + screenFlag);
                // 已经存在录音记录情况下屏蔽录音
                if (!CollectionUtils.isEmpty(voicePath))
                    return;
                // A flag of 1 means the press is still inside the area. Leaving the area while
                // recording sends a second request, which goes through the same checks as the
                // first.
                boolean isPressedInside = (1 == screenFlag);
                if (isPressedInside) {
                    requestRecord();
                    recordIconImage.setImageResource(R.drawable.recording_voice_bg_n);
                } else {
                    if (isRecording) {
                        requestRecord();
                    }
                    recordIconImage.setImageResource(R.drawable.recording_voice_bg_h);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the next example at random; a null pick (no examples loaded) leaves the
                // current text unchanged.
                showExample(pickRandomExample());
            }
        });
        nextButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    nextButton.setScaleX(1.2f);
                    nextButton.setScaleY(1.2f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    nextButton.setScaleX(1f);
                    nextButton.setScaleY(1f);
                }
                // Returning false lets the click listener above still receive the tap; this
                // listener only adds the press scale.
                return false;
            }
        });

        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped so that only one upload broadcast goes out.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                submitVoice();
            }
        });

        // Connects recorder and player callbacks to this activity before any recording can start.
        audioRecorder.listener = recorderListener;
    }

    // 白色闪烁动画
    void startWhiteAnimation() {
        // The set is built once and reused, so later calls restart the same infinite blink instead
        // of stacking new animators.
        if (whiteAnimationSet == null) {
            // Animates the int visibility property between GONE and VISIBLE; with infinite repeats
            // and an 800 ms duration the overlay keeps blinking until the set is cancelled.
            ObjectAnimator animator = ObjectAnimator.ofInt(whiteAnimationImage, "visibility", View.GONE, View.VISIBLE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            whiteAnimationSet = new AnimatorSet();
            whiteAnimationSet.setDuration(800);
            whiteAnimationSet.playTogether(animator);
        }
        whiteAnimationSet.start();
    }

    // 申请录音权限
    private void requestRecord() {
        // Marked selected before the checks below, so the icon changes even when the request is
        // then ignored.
        recordIconImage.setSelected(true);
        // Requests are ignored during rapid taps and while the scale animation runs; isAnimating
        // stays true from showRecordingStart until scaleBackAnimator ends.
        if (ClickUtils.isFastClick()) {
            Logger.debugWithTag(TAG, "快速点击");
        } else if (isAnimating) {
            Logger.debugWithTag(TAG, "animationRunning：" + isAnimating);
        } else if (!CollectionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            // Without the permission it opens the permissions screen and does not record; with it,
            // rxPermissions runs the request and PermissionObserver receives the result.
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                    .navigation();
        } else {
            rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new PermissionObserver(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving while encoding is postponed; RECORD_FINISH calls this method again once the clip
        // is ready.
        if (deferIfEncoding(RECORD_ACTION_EXIT)) {
            return;
        }
        // An existing recording requires confirmation before leaving, because leaving drops the
        // clip; with no recording the screen closes at once.
        if (CollectionUtils.isNotEmpty(voicePath)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle("提示");
            confirmDialog.setMessage("已有录制好的语音哦，退出将会清除当前语音，是否确认退出");
            confirmDialog.setCancelable(true);
            confirmDialog.setButtons("确定", "取消", null);
            confirmDialog.setOnPickListener(CustomzieHelp.DialogType.ok_cancel, new DialogFinishListener(this));
            confirmDialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because requestRecord depends on it; it must exist before the first touch.
        rxPermissions = new RxPermissions(this);
        // Afterwards the presenter field is read and cast, and setPresenter is the only place that
        // assigns it, so a ProfilePresenterImpl must have been handed back by this point.
        new ProfilePresenterImpl(this);
        // A missing config title falls back to an empty string, so the title bar never shows null.
        String title = ApplicationBase.getAfterBean().getSignsound_title();
        title = CollectionUtils.isEmpty(title) ? "" : title;
        titleBar4.getTv_title().setText(title);

        // The title-bar back arrow uses the same exit path as the system back key, confirmation
        // and encoding deferral included.
        titleBar4.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((ProfilePresenterImpl) presenter).loadSingsoundConf();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued timer ticks and recorder messages are removed first, so none of them run against
        // views being torn down below.
        timerHandler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.stop();
        }
        if (whiteAnimationSet != null) {
            whiteAnimationSet.cancel();
        }
        // Stops an ongoing recording, synchronously in mode "1" or on a background thread in mode
        // "2".
        toggleRecording(false);
        // Clears the listener on the shared VoiceRecorder singleton.
        VoiceRecorder.getInstance().setListener(null);
        progressBar = null;
        if (audioRecorder != null)
            stopRecorder();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen stays awake only while this activity is in the foreground; onResume sets the
        // flag again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.errorWithTag(TAG, "权限:" + ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO));
        Logger.errorWithTag(TAG, "权限2:" + PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO));
        // 没有录音权限时重置标记
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            hasRecordPermission = false;
            Logger.errorWithTag(TAG, "重置 hasRecordPermission:" + hasRecordPermission);
        }
        Logger.errorWithTag(TAG, "hasRecordPermission:" + hasRecordPermission);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 页面不可见时重置录音权限标记
        hasRecordPermission = false;
        Logger.errorWithTag(TAG, "hasRecordPermission:" + hasRecordPermission);
    }

    final void playVoice() {
        Logger.errorWithTag(TAG, "播放语音，voicePath：" + voicePath);
        // With no recording, the tap does nothing. Otherwise it toggles: stopping restores the
        // play icon and the full duration text, and starting shows the pause icon and plays
        // voicePath.
        if (CollectionUtils.isNotEmpty(voicePath)) {
            playIconImage.setVisibility(View.VISIBLE);
            if (isPlaying) {
                isPlaying = false;
                playIconImage.setImageResource(R.drawable.recording_voice_play_icon);
                audioRecorder.stopPlaying();
                recordHintText.setText(TimeFormatUtil.formatDuration(recordTimeSeconds));
            } else {
                isPlaying = true;
                playIconImage.setImageResource(R.drawable.recording_voice_suspend_icon);
                playAudio(voicePath);
            }
        }
    }

    private void submitVoice() {
        // Without a network only an error toast is shown, and the clip stays in place for another
        // try.
        if (NetworkUtil.isNetworkConnected()) {
            Logger.debugWithTag(TAG, "timeLength:" + recordTimeSeconds);
            if (deferIfEncoding(RECORD_ACTION_SUBMIT)) {
                return;
            }
            // Example: with minRecordSeconds 5, a 3-second clip only gets the toast; 5 seconds or
            // more passes.
            if (recordTimeSeconds < minRecordSeconds) {
                ToastUtils.showBottom("为了更好的展现自己，请录制" + minRecordSeconds + "秒以上的语音介绍");
                return;
            } else {
                ToastUtils.showBottom("正在上传中...");
            }
            // The upload is requested by broadcast with the path and the length as a string, and
            // the screen closes right after, so it does not wait for the upload result.
            Intent intent = new Intent(IntentActions.voiceUploadAction);
            intent.putExtra("event_tag", 10003);
            intent.putExtra("me_KEY_VOICE_PATH", voicePath);
            intent.putExtra("me_KEY_VOICE_TIME", String.valueOf(recordTimeSeconds));
            ApplicationBase.instance.sendBroadcast(intent);
            finish();
        } else {
            ToastUtils.showBottom(getResources().getString(R.string.http_network_error));
        }
    }


    private RecordExampleModel pickRandomExample() {
        RecordExampleModel model = null;
        // Example with three examples: three calls return each of them once in random order; the
        // fourth call refills the list and a new round starts.
        if (CollectionUtils.isNotEmpty(allExamples) && CollectionUtils.isEmpty(remainingExamples)) {
            remainingExamples.addAll(allExamples);
        }
        if (CollectionUtils.isNotEmpty(remainingExamples)) {
            Random random = new Random();
            int index = random.nextInt(remainingExamples.size());
            model = remainingExamples.get(index);
            // Removing by index takes the chosen model out of this round so it does not repeat
            // before the others are shown.
            remainingExamples.remove(index);
        }
        return model;
    }

    /**
     * Shrinks the progress bar from 1.2 back to 1.0 over 300 ms and clears isAnimating when done,
     * which unblocks requestRecord.
     */
    void animateProgressBack() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(progressBar, "scaleX", 1.2f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(progressBar, "scaleY", 1.2f, 1.0f);
        // The set is built only on the first call, from the animators created then; later calls
        // restart that same set, and the animators made on those calls are not added to it.
        if (scaleBackAnimator == null) {
            scaleBackAnimator = new AnimatorSet();
            scaleBackAnimator.setDuration(300);
            scaleBackAnimator.playTogether(animatorX, animatorY);
            scaleBackAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimating = false;
                }
            });
        }
        scaleBackAnimator.start();
    }

    private void postResetMessage() {
        // Handled by handleMessage, whose switch has no RECORD_RESET branch, so the message only
        // passes through the queue.
        messageHandler.sendEmptyMessage(RECORD_RESET);
    }

    /**
     * Values stored in pendingAction and replayed by RECORD_FINISH; NONE means nothing is waiting.
     */
    static final int RECORD_ACTION_NONE = -1;
    static final int RECORD_ACTION_EXIT = 1;
    static final int RECORD_ACTION_PLAY = 3;
    static final int RECORD_ACTION_RETRY = 2;
    static final int RECORD_ACTION_SUBMIT = 4;
    private int pendingAction = RECORD_ACTION_NONE;

    /**
     * True while the blocking wait dialog from deferIfEncoding is showing; RECORD_FINISH replays
     * pendingAction only when it is set.
     */
    private boolean showLoading = false;

    /**
     * Returns true when the caller must stop: it records the action, shows a dialog that cannot be
     * cancelled, and leaves the replay to RECORD_FINISH. A second call before that overwrites the
     * first action, so only the last one runs.
     */
    public boolean deferIfEncoding(int action) {
        Logger.debugWithTag(TAG, "ACTION:" + action + ",voiceEecoding:" + isEncoding);
        if (isEncoding) {
            pendingAction = action;
            showLoading = true;
            showDialog2();
            dialog.setCancelable(false);
            return true;
        }
        return false;
    }

    public void showRecordingStart() {
        // 动画准备工作
        isAnimating = true;
        // 显示时间，启动计时器
        timerHandler.sendEmptyMessageDelayed(0, 500);
        // Progress counts milliseconds toward maxRecordTime, which showSingsoundConf also sets as
        // the bar maximum.
        progressBar.setProgress(0);
        isAnimating = true;
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(progressBar, "scaleX", 1.0f, 1.2f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(progressBar, "scaleY", 1.0f, 1.2f);
        // The grow animation set is created once and reused like scaleBackAnimator;
        // AnimatorVisibilityListener is attached only on creation.
        if (scaleUpAnimator == null) {
            scaleUpAnimator = new AnimatorSet();
            scaleUpAnimator.setDuration(300);
            scaleUpAnimator.playTogether(animatorX, animatorY);
            scaleUpAnimator.addListener(new AnimatorVisibilityListener(this));
        }
        scaleUpAnimator.start();
        // 隐藏相关控件
        leftRestartLayout.setVisibility(View.GONE);
        leftSaveLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);

        isRecording = true;
        playIconImage.setVisibility(View.GONE);

        // Switching examples is blocked mid-recording and re-enabled by showRecordedState or
        // resetRecordUi.
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.5f);
    }

    public void stopRecorder() {
        // Stops playback and turns the speaker off; it does not stop recording, which goes through
        // toggleRecording(false).
        audioRecorder.stopPlaying();
        audioRecorder.setSpeakerOn(false);
    }


    public void updateRecordProgress() {
        // Each tick adds 100 ms. Example with maxRecordTime 180000: after 1800 ticks progress is
        // 180000, and the next tick computes 180100, which is above the max, so the loop ends.
        int current = progressBar.getCurrentProgress() + 100;
        Logger.debugWithTag(TAG, "current:" + current + ",isRecording:" + isRecording);
        // When the stored length already reaches the limit, the bar is set straight to full
        // instead of stepping.
        if (recordTimeSeconds >= maxRecordTime / 1000) {
            current = maxRecordTime;
            Logger.debugWithTag(TAG, "最大值，录音自动结束，current:" + current + ",isRecording:" + isRecording);
        }
        // Ticking goes on only while both hold; a stop clears isRecording and ends the loop on the
        // next tick, which also stops the blink.
        if (current <= progressBar.getMaxProgress() && isRecording) {
            progressBar.setProgress(current);
            timerHandler.sendEmptyMessageDelayed(0, 100);
        } else {
            if (whiteAnimationSet != null) {
                whiteAnimationSet.cancel();
            }
            whiteAnimationImage.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the UI to the recorded state: retry, save and text come back, the bar empties and
     * shrinks, the play icon appears, and the next button becomes active again.
     */
    private void showRecordedState() {
        leftRestartLayout.setVisibility(View.VISIBLE);
        leftSaveLayout.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        if (whiteAnimationSet != null) {
            whiteAnimationSet.cancel();
        }
        whiteAnimationImage.setVisibility(View.GONE);
        // Cancelling the animator set alone leaves the last blink state, so visibility is forced
        // to GONE first.
        whiteAnimationImage.clearAnimation();
        playIconImage.setVisibility(View.VISIBLE);
        playIconImage.setImageResource(R.drawable.recording_voice_play_icon);
        animateProgressBack();
        isRecording = false;
        // 重置按钮
        nextButton.setEnabled(true);
        nextButton.setAlpha(1f);
    }

    /**
     * Returns to the empty state: playback stops, the clip path and length are cleared, and the
     * prompt shows the current example's slogan or nothing when no example is loaded.
     */
    public void resetRecordUi() {
        Logger.debugWithTag(TAG, "录音UI初始化状态");
        stopRecorder();
        isPlaying = false;
        // An empty path re-enables long-press recording and makes playVoice and onBackPressed
        // treat the screen as having no recording.
        voicePath = "";
        recordTimeSeconds = 0;
        progressBar.setProgress(0);
        leftRestartLayout.setVisibility(View.GONE);
        leftSaveLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        isRecording = false;
        if (null != currentExample) {
            recordHintText.setText(currentExample.getBottom_slogan());
        } else {
            recordHintText.setText("");
        }
        playIconImage.setVisibility(View.VISIBLE);
        playIconImage.setImageResource(R.drawable.recording_voice_start_icon);
        if (whiteAnimationSet != null) {
            whiteAnimationSet.cancel();
        }
        whiteAnimationImage.clearAnimation();

        whiteAnimationImage.setVisibility(View.GONE);
        animateProgressBack();
        // 重置按钮
        nextButton.setEnabled(true);
        nextButton.setAlpha(1f);
    }

    /**
     * A null model, which happens when no examples exist, leaves the screen unchanged, so the
     * loading views stay visible.
     */
    private void showExample(RecordExampleModel model) {
        if (null != model) {
            currentExample = model;
            contentText.setText(model.getContent());
            exampleTitleText.setText(model.getTitle());
            contentText.setVisibility(View.VISIBLE);
            exampleTitleText.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);

            loadingLayout.setVisibility(View.GONE);
            loadingTitleText.setVisibility(View.GONE);

            // The slogan replaces the prompt only without a recording, so the duration text of a
            // finished clip is not overwritten.
            if (CollectionUtils.isEmpty(voicePath)) {
                recordHintText.setText(model.getBottom_slogan());
            }
        }
    }

    static class MessageHandler extends WeakHandler {
        public MessageHandler(Object object) {
            super(object);
        }

        @Override
        public void onMessage(Message msg, Object object) {
            // Forwards to handleMessage only when the object is this activity type; for anything
            // else the message is dropped.
            if (object instanceof UserSignatureAudioActivity) {
                ((UserSignatureAudioActivity) object).handleMessage(msg.what, msg.obj);
            }
        }
    }

    private static class TimerHandler extends WeakHandler {
        public TimerHandler(Object object) {
            super(object);
        }

        @Override
        public void onMessage(Message msg, Object object) {
            // Each delivered tick runs one progress step; the step itself decides whether to post
            // the next one.
            if (object instanceof UserSignatureAudioActivity) {
                ((UserSignatureAudioActivity) object).updateRecordProgress();
            }
        }
    }

    /**
     * Message codes sent to messageHandler and switched on in handleMessage; message 8 is handled
     * there as a literal.
     */
    public static final int RECORD_START = 1;
    public static final int RECORD_RESET = 2;
    public static final int RECORD_FINISH = 3;
    public static final int RECORD_REFLASH = 4;
    public static final int PLAYER_FINISH = 5;
    public static final int RECORD_MAX_TIME = 6;
    public static final int PLAYER_TIME_CHANGE = 7;
    // 录音与播放状态回调
    public SoundManager.SoundListener recorderListener = new SoundManager.SoundListener() {

        @Override
        public void RecordEventActivated(SoundManager.RecordThread recorder, boolean result) {
            // True carries the output path and the last elapsed milliseconds to RECORD_FINISH;
            // false shows the microphone-permission dialog.
            if (result) {
                // Uses the last RecordTimerChange value as the length, so the length is only as
                // precise as the latest tick.
                long recordTimeLength = elapsedMillis;
                Object[] times = new Object[]{recorder.getOutputPath(), recordTimeLength};
                messageHandler.sendMessage(messageHandler.obtainMessage(RECORD_FINISH, times));
            } else {
                PermissionDialogUtils.showPermissionDialog(UserSignatureAudioActivity.this, 2,
                        "星语需要获取麦克风权限，才能录音。" + (AppUtils.isManufacturer(5) ? "\n\n请在安全中心-应用权限管理-星语-权限中开启相关权限" : "\n\n请在设置-应用-星语-权限中开启相关权限"), null);
            }
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread recorder, long milliSeconds, float maxAmp) {
            long maxRecordTime = UserSignatureAudioActivity.this.maxRecordTime;
            elapsedMillis = milliSeconds;
            // Whole seconds, truncated: 4999 ms becomes 4.
            long times = elapsedMillis / 1000;

            String timeInterval = TimeFormatUtil.formatDuration(times);
            messageHandler.sendMessage(messageHandler.obtainMessage(UserSignatureAudioActivity.RECORD_REFLASH, timeInterval));

            // Once the seconds reach maxRecordTime / 1000 (180 with the default), RECORD_MAX_TIME
            // is posted on each tick; canStopRecord in handleMessage makes sure it acts only once.
            if (times != 1 && (times >= maxRecordTime / 1000)) {
                UserSignatureAudioActivity.this.messageHandler.sendMessage(messageHandler.obtainMessage(
                        UserSignatureAudioActivity.RECORD_MAX_TIME, false));
            }
        }

        @Override
        public void TrackEventActivated(SoundManager.PlayerThread track, int state) {
            // States -1 and 2 both count as playback end and go through PLAYER_FINISH; state 1
            // sets isPlaying here directly.
            if (state == -1 || state == 2) {
                Logger.debugWithTag(TAG, "语音播放完毕，playState：" + state);
                Message msg = new Message();
                msg.what = PLAYER_FINISH;
                msg.arg1 = state;
                UserSignatureAudioActivity.this.messageHandler.sendMessage(msg);
            } else if (state == 1) {
                isPlaying = true;
            }
        }


        @Override
        public void TrackTimerChange(SoundManager.PlayerThread track, long milliSeconds, float maxAmp) {
            long times = milliSeconds / 1000;
            Logger.debugWithTag(TAG, "播放语音回调时间:" + times + ",timeLength:" + recordTimeSeconds);
            // Shows time left. Example: a 12-second clip after 4500 ms of playback gives 4 seconds
            // played, so 8 seconds are shown.
            long remainTimes = recordTimeSeconds - times;
            messageHandler.sendMessage(messageHandler.obtainMessage(PLAYER_TIME_CHANGE, TimeFormatUtil.formatDuration(remainTimes)));
        }
    };

    void toggleRecording(boolean op) {
        // The mode comes from a stored preference with default "1": "1" drives the recorder on the
        // calling thread, "2" starts and stops it through new threads, and any other value does
        // nothing.
        String conf = com.google.android.gms.common.internal.AppPrefs.getString("signsound_conf", "1");
        if ("1".equals(conf)) {
            if (op) {
                // Recording requires mounted external storage; otherwise only a toast is shown.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // RECORD_START is queued before the recorder starts, so canStopRecord and the
                    // progress UI are set by the time recording begins.
                    messageHandler.sendMessage(messageHandler.obtainMessage(RECORD_START));
                    // Any playback running is stopped first, so the new recording does not start
                    // while the old clip is still playing.
                    if (audioRecorder != null && isPlaying) {
                        stopRecorder();
                        isPlaying = false;
                        postResetMessage();
                    }
                    // Stops any recording in progress before starting a new one, so only one
                    // recording runs at a time.
                    if (audioRecorder != null) {
                        audioRecorder.stopRecording();
                    }
                    postResetMessage();
                    if (audioRecorder != null) {
                        audioRecorder.startRecording();
                    }
                } else {
                    Toast.makeText(UserSignatureAudioActivity.this, ResourceUtil.getString(R.string.chating_media_error_nocard), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (audioRecorder != null) {
                    audioRecorder.stopRecording();
                }
            }
        } else if ("2".equals(conf)) {
            Logger.debugBusinessReport(TAG, "", "线程:" + CollectionUtils.currentThreadName(), false);
            if (op) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    messageHandler.sendMessage(messageHandler.obtainMessage(RECORD_START));
                    if (audioRecorder != null && isPlaying) {
                        stopRecorder();
                        isPlaying = false;
                    }
                    // In mode "2" the recorder starts on a separate thread through RecordStarter.
                    new Thread(new RecordStarter(this)).start();
                } else {
                    Toast.makeText(UserSignatureAudioActivity.this, ResourceUtil.getString(R.string.chating_media_error_nocard), Toast.LENGTH_SHORT).show();
                }
            } else {
                Logger.debugWithTag(TAG, "取消录音=====");
                // Cleared before the stop thread starts, so a RECORD_MAX_TIME message that is
                // already queued cannot stop the recording a second time.
                canStopRecord = false;
                new Thread(new RecordStopper(this)).start();
            }
        }


    }

    public void playAudio(String path) {
        // The first-time tip runs before every playback; showing it only once is left to
        // PlayTipUtils.
        PlayTipUtils.playFirstTimeTip((Context) this);
        audioRecorder.setSpeakerOn(saveToFile);
        audioRecorder.playFile(path);
    }

    public void handleMessage(int what, Object obj) {
        // Messages that arrive while the activity is finishing are dropped, so views are not
        // updated during teardown.
        if (isFinishing()) return;
        switch (what) {
            case RECORD_START:
                Logger.debugWithTag(TAG, "录音开始");
                // 可以进行录音停止操作
                canStopRecord = true;
                showRecordingStart();
                break;
            case RECORD_FINISH:
                Object[] recordInfos = (Object[]) obj;
                voicePath = recordInfos[0].toString();
                // Milliseconds become whole seconds by truncation: 7900 ms gives 7. With
                // minRecordSeconds 5, a 4999 ms clip gives 4 and is then discarded below.
                recordTimeSeconds = (int) ((Long) recordInfos[1] / 1000);
                Logger.debugWithTag(TAG, "录音结束,voicePath:" + voicePath + ",timeLength:" + recordTimeSeconds + ",isRecording:" + isRecording + ",showLoaidng:" + showLoading);
                isRecording = false;
                // Clearing isEncoding here ends the deferral period, so replayed actions no longer
                // return early from deferIfEncoding.
                isEncoding = false;
                if (recordTimeSeconds < minRecordSeconds) {
                    voicePath = "";
                    recordTimeSeconds = 0;
                }
                // Replays only when the wait dialog was shown. Each branch closes the dialog
                // before calling the action, and the action then runs its own checks against the
                // updated path and length.
                if (showLoading) {
                    if (RECORD_ACTION_EXIT == pendingAction) {
                        showLoading = false;
                        dismissDialog();
                        onBackPressed();
                    } else if (RECORD_ACTION_SUBMIT == pendingAction) {
                        showLoading = false;
                        dismissDialog();
                        submitVoice();
                    } else if (RECORD_ACTION_PLAY == pendingAction) {
                        showLoading = false;
                        dismissDialog();
                        playVoice();
                    } else if (RECORD_ACTION_RETRY == pendingAction) {
                        showLoading = false;
                        dismissDialog();
                        resetRecordUi();
                    }
                }
                break;
            case RECORD_REFLASH:
                Logger.debugWithTag(TAG, "更新录音时间");
                String times = (String) obj;
                // The text updates only while recording, so a tick that arrives after stop does
                // not overwrite the final state.
                if (CollectionUtils.isNotEmpty(times) && isRecording) {
                    Logger.debugWithTag(TAG, "更新录音时间 times：" + times);
                    recordHintText.setText(times);
                }
                break;
            case PLAYER_FINISH:
                Logger.debugWithTag(TAG, "录音播放完成");
                // Playback is done, so the pause icon turns back to play and the full duration is
                // shown again.
                isPlaying = false;
                playIconImage.setImageResource(R.drawable.recording_voice_play_icon);
                recordHintText.setText(TimeFormatUtil.formatDuration(recordTimeSeconds));
                break;

            case PLAYER_TIME_CHANGE:
                String remainTime = (String) obj;
                // Ticks that arrive after playback has stopped are ignored, so the full duration
                // stays in place.
                if (CollectionUtils.isNotEmpty(remainTime) && isPlaying) {
                    Logger.debugWithTag(TAG, "更新播放音时间 times：" + remainTime);
                    recordHintText.setText(remainTime);
                }
                break;
            case RECORD_MAX_TIME:
                Logger.debugWithTag(TAG, "录音自动结束取消,线程:" + (Looper.getMainLooper() == Looper.myLooper()) + "，canStopRecord：" + canStopRecord);
                // Runs only for the first max-time message of a recording: it fills the bar, marks
                // encoding, stops the recorder and shows the recorded state, while RECORD_FINISH
                // later supplies the path.
                if (canStopRecord) {
                    canStopRecord = false;
                    isRecording = false;
                    isEncoding = true;
                    progressBar.setProgress(maxRecordTime);
                    toggleRecording(false);
                    showRecordedState();
                }
                break;
            // Ends recording from the elapsed milliseconds. Example with minimum 5: 3200 ms gives
            // 3, so a toast appears and the UI resets; a value equal to the max in seconds fills
            // the bar first.
            case 8:
                isRecording = false;
                isEncoding = true;
                long temp = 0;
                if ((temp = elapsedMillis / 1000) < minRecordSeconds) {
                    ToastUtils.showBottom("为了更好的展现自己，请录制" + minRecordSeconds + "秒以上的语音介绍");
                    resetRecordUi();
                } else if (temp == maxRecordTime / 1000) {
                    updateRecordProgress();
                    showRecordedState();
                } else {
                    showRecordedState();
                }
                break;
        }
    }

    @Override
    public void setPresenter(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSingsoundConf(SingsoundConfBean bean) {
        if (bean == null)
            return;
        // Both lists receive the examples, so the first round draws from remainingExamples and
        // later rounds refill it from allExamples.
        allExamples.addAll(bean.getContent());
        remainingExamples.addAll(bean.getContent());
        // Time limits arrive as seconds in strings: max_time "60" becomes 60000 ms and min_time
        // "5" becomes 5. A non-numeric value makes Integer.parseInt throw NumberFormatException.
        maxRecordTime = Integer.parseInt(bean.getMax_time()) * 1000;
        minRecordSeconds = Integer.parseInt(bean.getMin_time());
        // Setting the bar max to the same millisecond value lets the 100 ms ticks fill it exactly
        // at the limit.
        if (progressBar != null)
            progressBar.setMaxProgress(maxRecordTime);
        // Only "1" shows the next button; any other value keeps it INVISIBLE, so it still takes up
        // its layout space.
        if ("1".equals(bean.getShow_next_button())) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
        showExample(pickRandomExample());

    }
}
