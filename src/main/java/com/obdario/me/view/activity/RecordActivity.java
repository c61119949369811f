/*
 * Records, plays back and submits the user's voice signature. onCreate loads the saved sound path
 * and duration from the user info, connects recordListener to the SoundManager and builds the
 * button row. SoundManager callbacks only update the shared audioInfo and audioShow beans and post
 * message codes, and handler turns those codes into view changes. The row shows a single record
 * button while no path is set, and rerecord, audition and submit buttons once a path exists.
 * Submit runs AudioSignAsyncTask, and doAfterAscTask closes the screen when errno is 0.
 */
package com.obdario.me.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.audio.SoundManager;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.XmlParseHandler;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ResourceUtil;
import com.obdario.control.util.TimeFormatUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.http.DownloadTask;
import com.obdario.me.asynctask.AudioSignAsyncTask;
import com.obdario.me.model.bean.RecordItemBean;
import com.obdario.me.model.bean.audio.AudioInfoBean;
import com.obdario.me.model.bean.audio.AudioShowBean;
import com.obdario.me.model.bean.audio.AudioSignBean;
import com.obdario.me.view.view.RecordItemView;
import com.ms.rensavio.R;

import java.util.HashMap;

/**
 * The activity serves as the click listener for every button it creates and as the
 * AsyncTaskCallback for the submit task.
 */
public class RecordActivity extends FragmentActivity implements View.OnClickListener, AsyncTaskCallback {

    private RelativeLayout  rootLayout;
    private TextView        timeText;
    private LinearLayout    itemContainer;
    private WaveViewSquare2 waveView;

    /**
     * Passed to setSpeakerOn before every playback; defaults to true.
     */
    public  boolean   autoPlay      = true;
    /**
     * Package-visible so RecordPermissionObserver can start recording once the microphone
     * permission is granted.
     */
    SoundManager      recorder      = new SoundManager();
    /**
     * Set by the rerecord button; when playback ends it makes the time label show 0 instead of the
     * stored duration.
     */
    private boolean   reRecording;

    /**
     * Buttons keyed by role: 0 record, 1 rerecord, 2 audition, 3 submit. buildItemViews refills
     * this map with the row, so only one group of keys exists at a time and every lookup is
     * null-checked.
     */
    private HashMap<Integer, RecordItemView> itemViews = new HashMap<>();

    /**
     * 当前录音信息
     */
    private AudioInfoBean audioInfo = new AudioInfoBean();

    /**
     * 用于录音显示的数据
     */
    private AudioShowBean audioShow = new AudioShowBean();

    /**
     * Created in onCreate and used to request RECORD_AUDIO before each recording starts.
     */
    private RxPermissions rxPermissions;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        rxPermissions = new RxPermissions(this);
        StatusBarUtil.initStatusBar(this);
        rootLayout = findViewById(R.id.rel_record_root);
        rootLayout.setFitsSystemWindows(false);
        timeText = findViewById(R.id.tv_time);
        itemContainer = findViewById(R.id.ll_record_item);

        waveView = findViewById(R.id.waveViewSquare2);
        waveView.setWaveSize(AppUtils.dpToPx(ApplicationBase.instance,200f),100f);
        waveView.setAmplitude(0.5f);

        // The saved path decides which buttons buildItemViews shows; an empty path gives only the
        // record button.
        audioInfo.setAudioPath(ApplicationBase.getUserInfo().getSignsound_verify());
        // The stored duration is parsed into the same whole-second unit that RecordTimerChange
        // writes later.
        audioInfo.setAudioTime(StringUtils.parseLongOrDefault(ApplicationBase.getUserInfo().getSignsoundtime()));
        // isRecord starts false, so a sound loaded here cannot be submitted until a new recording
        // is stopped on this screen.
        audioInfo.setRecord(false);
        // Must be set before any recording or playback so that their callbacks reach handler.
        recorder.listener = recordListener;
        buildItemViews();
        setTimeText(audioInfo.getAudioTime());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback or recording still running before the button map is cleared.
        stopPlayback();
        stopRecording();
        itemViews.clear();
    }

    /**
     * SoundManager callbacks; each one only updates shared state and posts a message, and handler
     * makes all view changes.
     */
    private SoundManager.SoundListener recordListener = new SoundManager.SoundListener() {
        @Override
        public void RecordEventActivated(SoundManager.RecordThread recordThread, boolean isSuccess) {
            AppLogs.log(5, "Morgan", " recordSuccess==" + isSuccess);
            // Success needs a non-empty output path; otherwise message 6 is posted with an empty
            // string and handler shows the failure toast.
            if (isSuccess && recordThread != null && !TextUtils.isEmpty(recordThread.getOutputPath()))
                handler.sendMessage(handler.obtainMessage(5, recordThread.getOutputPath()));
            else
                handler.sendMessage(handler.obtainMessage(6, ""));
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread recordThread, long milliseconds, float volume) {
            AppLogs.log(5, "Morgan", "RecordTimerChange==" + milliseconds + " volume==" + volume);
            // Milliseconds are cut to whole seconds, e.g. 12900 ms becomes 12. audioInfo keeps the
            // duration that submit checks, and audioShow feeds the label.
            audioInfo.setAudioTime(milliseconds/1000);
            audioShow.setTime(milliseconds/1000);
            audioShow.setVolume(volume);
            handler.sendMessage(handler.obtainMessage(4));
        }

        @Override
        public void TrackEventActivated(SoundManager.PlayerThread playerThread, int playState) {
            AppLogs.log(5, "Morgan", " playState==" + playState);
            // The play state travels boxed as an Integer in msg.obj, and case 7 checks that before
            // unboxing it.
            handler.sendMessage(handler.obtainMessage(7, playState));
        }

        @Override
        public void TrackTimerChange(SoundManager.PlayerThread playerThread, long milliseconds, float volume) {
            AppLogs.log(5, "Morgan", "TrackTimerChange==" + milliseconds + " volume==" + volume);
            // Only audioShow changes during playback, so audioInfo still holds the recorded
            // duration to show once playback ends.
            audioShow.setTime(milliseconds/1000);
            audioShow.setVolume(volume);
            handler.sendMessage(handler.obtainMessage(8));
        }

    };

    /**
     * Created during activity construction, so it handles messages on that thread's looper;
     * message codes not listed here are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 录音计时刷新
                case 4:
                    timeText.setText(TimeFormatUtil.format(audioShow.getTime()));
                    break;
                // 播放计时刷新，播放结束后恢复显示录音时长
                case 8:
                    timeText.setText(TimeFormatUtil.format(audioShow.getTime()));
                    // Once the recorder is no longer playing, the label reverts: 0 after a
                    // rerecord, otherwise the stored duration.
                    if (!recorder.isPlaying()) {
                        if (reRecording) {
                            setTimeText(0);
                        } else {
                            setTimeText(audioInfo.getAudioTime());
                        }
                    }
                    break;
                // 录音完成
                case 5:
                    if (msg.obj != null && msg.obj instanceof String) {
                        audioInfo.setAudioPath((String) msg.obj);
                        // The row is rebuilt only while the rerecord button is missing, that is,
                        // while the single record button is showing, so the new path switches the
                        // row to three buttons.
                        if (itemViews.get(1) == null) {
                            buildItemViews();
                        }
                    }
                    break;
                // 下载完成后播放
                case 2023:
                    // A String obj is taken as a local file path and passed to playFile.
                    if (msg.obj != null && msg.obj instanceof String) {
                        String filePath = (String) msg.obj;
                        playFile(filePath);
                    }
                    break;
                // 录音失败
                case 6:
                    ToastUtil.show("录音失败");
                    break;
                // 播放状态变化
                case 7:
                    if (msg.obj instanceof Integer) {
                        int playState = (Integer)msg.obj;
                        switch (playState) {
                            case -1:
                                // States -1 and 2 both restore the audition button and stop
                                // playback; state 1 turns the button into a stop button.
                                resetPlayButton();
                                ToastUtil.show("文件不存在");
                                break;
                            case 1:
                                if (itemViews.get(2) != null) {
                                    itemViews.get(2).setImageResource(R.drawable.selector_record_pause);
                                    itemViews.get(2).setText("停止");
                                }
                                break;
                            case 2:
                                resetPlayButton();
                                break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Rebuilds the button row from scratch and places weighted spacers before, between and after
     * the buttons. Because itemViews is cleared first, keys 1 to 3 exist only when a path is set
     * and key 0 only when none is.
     */
    private void buildItemViews() {
        itemContainer.removeAllViews();
        itemViews.clear();
        if (TextUtils.isEmpty(audioInfo.getAudioPath())) {
            RecordItemView recordItem = createItemView(R.drawable.selector_record_record, "开始", R.id.record_record);
            itemContainer.addView(createSpacer());
            itemContainer.addView(recordItem);
            itemContainer.addView(createSpacer());
            itemViews.put(0, recordItem);
        } else {
            RecordItemView rerecord = createItemView(R.drawable.selector_record_rerecord, "重录", R.id.record_rerecord);
            RecordItemView audition = createItemView(R.drawable.selector_record_play, "试听", R.id.record_audition);
            RecordItemView submit = createItemView(R.drawable.selector_record_submit, "提交", R.id.record_submit);
            itemContainer.addView(createSpacer());
            itemContainer.addView(rerecord);
            itemContainer.addView(createSpacer());
            itemContainer.addView(audition);
            itemContainer.addView(createSpacer());
            itemContainer.addView(submit);
            itemContainer.addView(createSpacer());
            itemViews.put(1, rerecord);
            itemViews.put(2, audition);
            itemViews.put(3, submit);
        }
    }

    /**
     * A zero-size view with weight 1 takes a share of the free width; e.g. with three buttons,
     * four spacers split the leftover space equally.
     */
    @NonNull
    private View createSpacer() {
        View spcae = new View(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.weight = 1;
        spcae.setLayoutParams(layoutParams);
        return spcae;
    }

    /**
     * Each button gets the fixed id that onClick switches on, and the activity as its click
     * listener.
     */
    @NonNull
    private RecordItemView createItemView(int img, String title, int id) {
        RecordItemBean recordItemBean = new RecordItemBean(img, title);
        RecordItemView recordItem = new RecordItemView(this);
        recordItem.setId(id);
        recordItem.setData(recordItemBean);
        recordItem.setOnClickListener(this);
        return recordItem;
    }

    /**
     * Restores the audition button to its play look and stops playback; used both when the user
     * stops playback and when playback ends or fails.
     */
    private void resetPlayButton() {
        if (itemViews.get(2) != null) {
            itemViews.get(2).setImageResource(R.drawable.selector_record_play);
            itemViews.get(2).setText("试听");
        }
        stopPlayback();
    }

    /**
     * Formats a duration in whole seconds with TimeFormatUtil.
     */
    private void setTimeText(long time) {
        timeText.setText(TimeFormatUtil.format(time));
    }

    /**
     * Checks state first so it can be called while idle, as finish and onDestroy do; stopRecording
     * follows the same pattern.
     */
    private void stopPlayback() {
        if (recorder.isPlaying()) {
            recorder.stopPlaying();
        }
    }

    private void stopRecording() {
        if (recorder.isRecording()) {
            recorder.stopRecording();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_record:
                // The record button toggles: a second tap stops recording and marks audioInfo as
                // recorded, which submit requires.
                if (recorder.isRecording()) {
                    stopRecording();
                    if (itemViews.get(0) != null) {
                        itemViews.get(0).setText("开始");
                    }
                    audioInfo.setRecord(true);
                } else {
                    // Recording needs mounted external storage; otherwise only a toast is shown
                    // and the label stays unchanged.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (!recorder.isRecording()) {
                            // Recording starts only in RecordPermissionObserver after the
                            // permission answer, while the label below changes at once.
                            rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new RecordPermissionObserver(this));
                        }
                        if (itemViews.get(0) != null) {
                            itemViews.get(0).setText("停止");
                        }
                    } else {
                        ToastUtil.show(ResourceUtil.getString(R.string.chating_media_error_nocard));
                    }
                }
                break;
            case R.id.record_rerecord:
                // Clearing the path and rebuilding brings back the single record button;
                // reRecording makes the label show 0 when later playback ends.
                reRecording = true;
                stopPlayback();
                audioInfo.setAudioPath("");
                buildItemViews();
                setTimeText(0);
                break;
            case R.id.record_audition:
                // The audition button either stops the current playback or starts playing the
                // current path.
                if (recorder.isPlaying()) {
                    resetPlayButton();
                } else {
                    playAudio(audioInfo.getAudioPath(), handler);
                }
                break;
            case R.id.record_submit:
                stopPlayback();
                // Submit needs a path, a positive duration and a recording made on this screen;
                // e.g. a sound loaded only in onCreate fails the isRecord check.
                if(TextUtils.isEmpty(audioInfo.getAudioPath()) || audioInfo.getAudioTime() <=0 || !audioInfo.isRecord()) {
                    ToastUtil.show("请先录音");
                    return;
                }
                // The path and the duration in seconds are passed as strings; the result comes
                // back through doAfterAscTask.
                new AudioSignAsyncTask(this).execute(audioInfo.getAudioPath(), String.valueOf(audioInfo.getAudioTime()));
                break;
        }
    }

    /**
     * Plays a path or URL. URLs starting with "http" are handed to a DownloadTask, which gets
     * handler_message and a save path built from the file name. Non-empty local paths are played
     * at once with the speaker setting from autoPlay.
     */
    public void playAudio(String url, Handler handler_message) {

        String fileName = MediaManager.getFileName(url);
        String destPath = MediaManager.getPath(MediaManager.MediaModel.Customize, MediaManager.FileType.Sound, fileName, true);

        if (url.startsWith("http")) {
            DownloadTask mDownloadTask = new DownloadTask(XmlParseHandler.currentText, handler_message);
            mDownloadTask.setUrl(url);
            mDownloadTask.setSavePath(destPath);
            mDownloadTask.start();
        } else {
            if (!TextUtils.isEmpty(url)) {
                recorder.setSpeakerOn(this.autoPlay);
                recorder.playFile(url);
            }
        }
    }

    private void playFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            recorder.setSpeakerOn(this.autoPlay);
            recorder.playFile(filePath);
        }
    }

    /**
     * Also stops playback and recording, so every exit through finish, including the one after a
     * successful submit, halts the audio.
     */
    @Override
    public void finish() {
        super.finish();
        stopPlayback();
        if (recorder.isRecording()) {
            recorder.stopRecording();
        }
    }

    /**
     * Receives the AudioSignAsyncTask result: the bean's content is shown in a toast whatever its
     * errno, and the screen closes only when errno is 0.
     */
    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof AudioSignBean) {
            AudioSignBean audioSignBean = (AudioSignBean)bean;
            ToastUtil.show(audioSignBean.getContent());
            if (audioSignBean.getErrno() == 0) {
                finish();
            }
        }
    }
}
