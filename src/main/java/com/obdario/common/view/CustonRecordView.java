/*
 * Hosts a record-then-preview voice clip panel that is shown inside a dialog, lets the user
 * record, play back, redo and finally upload the clip. User input reaches setRecordOperate, which
 * drives the SoundManager either directly or through background runnables, depending on the
 * "signsound_conf" preference. The recorder's callbacks run through recordListener, which turns
 * progress and results into handler messages, so the main thread does all view updates. Completing
 * the recording fills audioPath and recordSeconds, and the done button sends those to UploadTask.
 * UploadTask hands the parsed server reply to the registered UploadListener.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PlayTipUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.util.ResourceUtil;
import com.obdario.control.util.TimeFormatUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.http.NetworkUtil;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.ms.rensavio.R;

import app.audio.SoundManager;
import app.text.util.builder.StringBuilders;

import org.json.JSONException;
import org.json.JSONObject;

public class CustonRecordView extends FrameLayout implements View.OnClickListener {
    private Button recordButton;
    private TextView descText;
    private ImageView closeImage;
    private ImageView recordingView;
    private LinearLayout saveSoundLayout;
    private Button rightButton;
    private Button leftButton;
    AnimationDrawable animation = null;
    Context context;
    Dialog dialog;
    private LoadingDialog progressDialog;

    /**
     * Toggled only by recordButton clicks and by setRecording, so the next click knows whether to
     * start or stop.
     */
    private boolean recording = false;//是否正在录音
    /**
     * True while a preview is playing. It is cleared by resetView, by handler messages 13 and 25,
     * and by a new recording start.
     */
    public boolean playing = false;//是否正在试听
    public SoundManager recorder = new SoundManager();//录音实例
    /**
     * Filled from the recorder's output path by handler message 12 once a recording longer than
     * one second finishes.
     */
    public String audioPath = "";//录音保存地址
    /**
     * Whole seconds, truncated from milliseconds in message 12; the done button requires at least
     * 5.
     */
    public long recordSeconds = 0;//录音时长
    SoundManager.RecordThread recordTrack = null; // 保存录音任务
    private UploadListener uploadListener;

    /**
     * Once the user has pressed play, message 25 resets this view's own play icon instead of the
     * host activity's small play icon.
     */
    public Boolean playStarted = false;//是否已经开始试听

    /**
     * Passed to setSpeakerOn before each preview, choosing speaker or earpiece output.
     */
    public boolean recordEnabled = true;//是否允许录音

    /**
     * Latest elapsed time from RecordTimerChange; RecordEventActivated compares it with 1000 ms to
     * decide whether the clip counts.
     */
    long recordMillis;//录音时长

    /**
     * 重置录音控件(按完成或者再录一次时)
     */
    private void resetView() {
        // Stop any running preview before restoring the record state, so playback does not
        // continue behind the reset panel.
        if (playing && recorder != null) {
            playing = false;
            playImage.setBackgroundResource(R.drawable.ms_recording_play_icon);
            recorder.stopPlaying();
        }
        recordingView.setVisibility(View.VISIBLE);
        // The animation is fetched lazily by message 13, so it stays null until a recording has
        // passed its first second.
        if (animation != null) {
            animation.stop();
        }
        playing = false;
        playImage.setBackgroundResource(R.drawable.ms_recording_play_icon);
        playImage.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);//按住录音
        saveSoundLayout.setVisibility(View.GONE);//重录或者完成
        timeText.setVisibility(View.VISIBLE);
        timeText.setText(TimeFormatUtil.formatTime(0));

    }

    /**
     * 发送重置消息
     */
    private void postResetMessage() {
        handler.sendEmptyMessage(10);
    }

    public CustonRecordView(@NonNull Context context) {
        this(context, null);
    }

    public CustonRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instance field initialisers, including handler and recordListener, have already run when
     * this body starts, so both can be used here.
     */
    public CustonRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(this.context, R.layout.custon_record, this);//加载布局
        recordButton = findViewById(R.id.recordButton);//按住录音，松开试听
        descText = findViewById(R.id.tv_desc);//录音说明
        // Shows an empty description when the preference has no value.
        descText.setText(AppPrefs.getString("upload_signsound_desc", ""));//录音说明

        timeText = findViewById(R.id.redio_time_text);//录音时长
        closeImage = findViewById(R.id.close_recod);//关闭
        recordingView = findViewById(R.id.recording_view);//录音控件
        saveSoundLayout = findViewById(R.id.layout_save_sound_recording);//试听，完成
        playImage = findViewById(R.id.img_play);//试听
        rightButton = findViewById(R.id.rightButton);//完成
        leftButton = findViewById(R.id.leftButton);//再录一次
        playImage.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        // Every recorder event from here on is routed through recordListener to handler.
        recorder.listener = recordListener;//注册录音监听
    }

    /**
     * Press starts and release stops a recording. Returning true consumes ACTION_DOWN, which is
     * needed for the matching ACTION_UP to arrive.
     */
    View.OnTouchListener onTouchListener = new OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                recordButton.setBackgroundResource(R.drawable.rerecord_right_bottom_pre_bg);
                setRecordOperate(true);//开始录音
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                setRecordOperate(false);//结束录音
                recordButton.setBackgroundResource(R.drawable.rerecord_right_bottom_nor_bg);
            }
            return true;
        }
    };

    /**
     * Stops playback and turns the speaker off, which the next playRecord turns back on according
     * to recordEnabled.
     */
    public void releasePlayer() {
        recorder.stopPlaying();
        recorder.setSpeakerOn(false);
    }


    /**
     * 处理点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_recod://退出时重置录音
                // Closing stops any recording, restores the initial layout and cancels the dialog,
                // whose cancel listener clears the keep-screen-on flag.
                setRecordOperate(false);
                resetView();
                cancelDialog();
                break;
            case R.id.recordButton://按住录音，松开试听
                // Each click flips between start and stop. For example, the first click starts a
                // recording and sets recording, and the second stops it.
                if (!recording) {
                    setRecordOperate(true);//开始录音
                    recording = true;
                } else {
                    setRecordOperate(false);//结束录音
                    recording = false;
                }
                break;
            case R.id.img_play://试听
                if (!playing) {
                    playing = true;
                    playStarted = true;
                    playImage.setBackgroundResource(R.drawable.ms_recording_suspended_icon);
                    // Playback end or failure comes back through TrackEventActivated as message
                    // 25, which restores the play icon.
                    playRecord(audioPath);
                } else {
                    playing = false;
                    playImage.setBackgroundResource(R.drawable.ms_recording_play_icon);
                    recorder.stopPlaying();
                }
                break;
            case R.id.rightButton://完成
                if (NetworkUtil.isNetworkAvailable()) {//判断网络
                    // For example, 4800 ms recorded becomes 4 seconds and only shows the hint,
                    // while 5200 ms becomes 5 and uploads.
                    if (recordSeconds >= 5) {
                        upload(audioPath, String.valueOf(recordSeconds));
                    } else {
                        CommonUtils.showToast(context, "为了更好的展现自己，请录制5秒以上的语音介绍");//提示
                    }
                } else {
                    CommonUtils.showToast(context, R.string.http_network_error);//提示
                }
                break;
            case R.id.leftButton://再录一次
                resetView();
                break;
            default:
                break;
        }
    }

    public void setOnUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * 按下录音，放手完成
     *
     * @param isStart 是否开始录音 true开始录音，false结束录音
     */
    void setRecordOperate(boolean isStart) {
        // The preference defaults to "1", which starts and stops the recorder on this thread. "2"
        // hands the work to background runnables, and any other value makes this method do
        // nothing.
        String signsound_conf = AppPrefs.getString("signsound_conf", "1");//获取录音参数
        if ("1".equals(signsound_conf)) {
            if (isStart) {
                // Recording only starts with external storage mounted; otherwise a toast is shown
                // and nothing else changes.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    handler.sendMessage(handler.obtainMessage(14, "LOADING"));//非播放状态，重置文字提示
                    recordButton.setText(ResourceUtil.getString(R.string.chating_recording_text4));//提示松开结束
                    // Starting a new recording during a preview first stops the player and clears
                    // the playing flag.
                    if (recorder != null && playing) { // 置于回放状态下 停止回放
                        releasePlayer();
                        playing = false;
                        postResetMessage();
                    }
                    handler.sendEmptyMessage(26);
                    if (recorder != null) {
                        // Stopping first ends any previous recording before startRecording begins
                        // a new one.
                        recorder.stopRecording(); // 停止录音
                    }
                    postResetMessage();
                    if (recorder != null) {
                        recorder.startRecording();//开始录音
                    }
                } else {
                    Toast.makeText(context, ResourceUtil.getString(R.string.chating_media_error_nocard), Toast.LENGTH_SHORT).show();//提示
                    return;
                }
            } else {
                recordButton.setText(ResourceUtil.getString(R.string.chating_recording_text5));//按住录音
                if (recorder != null) {
                    recorder.stopRecording();//停止录音
                }
                // Message 13 with false stops the recording animation and resets the play icon;
                // the clip itself arrives later through RecordEventActivated.
                handler.sendMessage(handler.obtainMessage(13, false));//停止录音动画
            }
        } else if ("2".equals(signsound_conf)) {
            if (isStart) {
                // This follows the same storage check and preview shutdown as mode "1", but the
                // recorder start is left to the background runnable.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    handler.sendMessage(handler.obtainMessage(14, "LOADING"));//非播放状态，重置文字提示
                    recordButton.setText(ResourceUtil.getString(R.string.chating_recording_text4));
                    if (recorder != null && playing) { // 置于回放状态下 停止回放
                        releasePlayer();
                        playing = false;
                        postResetMessage();
                    }
                    handler.sendEmptyMessage(26);
                    postResetMessage();
                    // RecordStartRunnable and RecordStopRunnable receive this view and run off the main
                    // thread, so any view change they cause must go through handler.
                    new Thread(new RecordStartRunnable(this)).start();
                } else {
                    Toast.makeText(context, ResourceUtil.getString(R.string.chating_media_error_nocard), Toast.LENGTH_SHORT).show();//提示
                    return;
                }
            } else {
                recordButton.setText(ResourceUtil.getString(R.string.chating_recording_text5));
                handler.sendMessage(handler.obtainMessage(13, false));
                // The stop runs on a new thread, after the button text and animation have been
                // reset here.
                new Thread(new RecordStopRunnable(this)).start();
            }
        }
    }

    /**
     * 录音文件回放按钮
     */
    public ImageView playImage;

    /**
     * 录音时间显示
     */
    TextView timeText;

    /**
     * 设置是否正在录音
     */
    public void setRecording(boolean recording) {
        // Lets outside code set the click toggle, for example showDialog resets it so that the
        // first click starts a recording.
        this.recording = recording;
    }

    /**
     * Built without an explicit Looper, so it uses the looper of the thread that creates the view.
     * Every view change from the recorder callbacks is funnelled through it by message code.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String value = null;
            switch (msg.what) {
                case 12://录制后更新录音文件
                    // The payload is {output path, elapsed milliseconds as Long}, built in
                    // RecordEventActivated.
                    Object[] signSoundMessage = (Object[]) msg.obj;
                    if (signSoundMessage != null) {
                        saveSoundLayout.setVisibility(View.VISIBLE);//显示保存
                        recordButton.setVisibility(View.GONE);//隐藏录音控件
                        recordingView.setVisibility(View.GONE);//隐藏录音动画
                        playImage.setVisibility(View.VISIBLE);//显示播放按钮
                        audioPath = signSoundMessage[0].toString();//录音文件路径
                        // For example, 7350 ms divided by 1000 gives 7 seconds.
                        recordSeconds = (int) ((long) signSoundMessage[1] / 1000);//录制时间
                    }
                    break;
                case 25://重置播放状态
                    playing = false;
                    // Message 25 comes from the player's end or error events. Before the user has
                    // pressed play here, only the host activity's play button is reset, if that
                    // activity and its holder exist.
                    if (playStarted) { // 重置点击播放按钮 切换的背景图框
                        playImage.setBackgroundResource(R.drawable.ms_recording_play_icon);
                    } else if (context instanceof UserBaseInfoActivity && ((UserBaseInfoActivity) context).signSoundBiner != null &&
                            ((UserBaseInfoActivity) context).signSoundBiner.getViewHolder() != null) { // 重置事件播放按钮 切换的背景图框
                        ((UserBaseInfoActivity) context).signSoundBiner.getViewHolder().play.setBackgroundResource(R.drawable.ms_play_icon_small);
                    }
                    break;
                case 21:
                    if (context instanceof Activity) {
                        ToastHelper.getInstance().showToast((Activity) context, "上传失败");
                    }
                    break;
                case 6://显示录制时间
                    value = (String) msg.obj;
                    if (value != null && timeText != null) {
                        timeText.setText(value);
                        timeText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 13://录制开始结束动画
                    // True starts the recording animation at the first second. False stops it and
                    // also clears the playing flag and play icon.
                    Boolean params = (Boolean) msg.obj;
                    if (params != null) {
                        if (params) {//开始动画
                            if (recordingView != null) {
                                if (animation == null) {
                                    // The recordingView background must be an AnimationDrawable;
                                    // it is fetched once and reused.
                                    animation = (AnimationDrawable) recordingView.getBackground();
                                }
                                animation.start();
                            }
                        } else {
                            if (animation != null) {
                                animation.stop();
                            }
                            playing = false;
                            playImage.setBackgroundResource(R.drawable.ms_recording_play_icon);
                        }
                    }
                    break;
                case 15:
                    // Shows the remaining time as 60 minus the given value, for example 50 gives
                    // 10. Negative values show nothing.
                    int lastTime = ((Integer) msg.obj).intValue();
                    if (lastTime >= 0) {
                        Toast.makeText(context, String.format(ResourceUtil.getString(R.string.chating_recording_text6), 60 - lastTime), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 8:
                    value = (String) msg.obj;
                    if (value != null && context instanceof Activity) {
                        ToastHelper.getInstance().showToast((Activity) context, value);
                    }
                    break;
                case 16:
                    // Lets the timer callback stop the recording on the handler's thread, as with
                    // the 180-second limit.
                    setRecordOperate((Boolean) msg.obj);
                    break;
                case 14:
                    value = (String) msg.obj;
                    // The "LOADING" value is ignored; any other non-null string makes the time
                    // text visible.
                    if (value != null && !"LOADING".equals(value) && timeText != null) {
                        timeText.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        ;
    };
    /**
     * 录音监听
     */
    public SoundManager.SoundListener recordListener = new SoundManager.SoundListener() {

        @Override
        public void RecordEventActivated(final SoundManager.RecordThread rt, boolean result) {
            // The thread is kept so its output path can be read when the recording ends.
            recordTrack = rt;
            // A false result means the recorder could not start, so a microphone permission dialog
            // is shown. The wording of its settings path depends on AppUtils.isManufacturer(5).
            if (!result) {//录音被禁止
                String tipAll = "\n\n请在安全中心-应用权限管理-爱聊-权限中开启相关权限";//录音被禁止，说明为什么打不开录音
                String tip = "";
                if (!AppUtils.isManufacturer(5)) {
                    tip = "\n\n请在设置-应用-爱聊-权限中开启相关权限";
                } else {
                    tip = tipAll;
                }
                ImageUtils.showPermissionDialog(context, 2, StringBuilders.newBuilder("爱聊需要获取麦克风权限，才能录音。").append(tip).toString(), null);//录音被禁止，说明为什么打不开录音
                return;
            }
            // Only clips longer than 1000 ms are offered for preview and upload. For example, 1500
            // ms passes and 900 ms falls through to the permission dialog below.
            if (recordMillis > 1000) {//正常可录音标志
                Object[] signSoundMessage = new Object[]{recordTrack.getOutputPath(), recordMillis};//录音文件
                handler.sendMessage(handler.obtainMessage(12, signSoundMessage));//录完更新到列表(试听、完成)
                handler.sendMessage(handler.obtainMessage(14, "LOADING"));//非播放状态，重置文字提示
            } else {//录音时间过短
                String tipAll = "\n\n请在安全中心-应用权限管理-爱聊-权限中开启相关权限";
                String tip = "";
                if (!AppUtils.isManufacturer(5)) {
                    tip = "\n\n请在设置-应用-爱聊-权限中开启相关权限";
                } else {
                    tip = tipAll;
                }
                ImageUtils.showPermissionDialog(context, 2, StringBuilders.newBuilder("爱聊需要获取麦克风权限，才能录音。").append(tip).toString(), null);//说明为什么打不开录音，有时候因为时间太短
            }
        }

        @Override
        public void RecordTimerChange(final SoundManager.RecordThread rt,
                                      final long milliseconds, float amplitude) {
            if (timeText != null) {
                // The time is only recorded while timeText exists, so recordMillis stays 0 when
                // the text view is missing.
                recordMillis = milliseconds;//记录录音
                long timeSeconds = (milliseconds / 1000);//转换单位
                handler.sendMessage(handler.obtainMessage(6, TimeFormatUtil.formatTime(timeSeconds)));//刷新文案，展示录制时间
                // Equality is checked on whole seconds, so for example any callback between 1000
                // and 1999 ms starts the animation.
                if (timeSeconds == 1) {//到达一秒
                    handler.sendMessage(handler.obtainMessage(13, true));//开始录音动画
                } else if (timeSeconds == 180) {//到达三分钟
                    handler.sendMessage(handler.obtainMessage(16, false));//结束录音
                }
            }
        }

        @Override//播放事件
        public void TrackEventActivated(SoundManager.PlayerThread pt, int eventCode) {
            // Event codes -1 and 2 reset the play state through message 25, and code 1 marks
            // playback as running.
            if (eventCode == -1
                    || eventCode == 2) {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = eventCode;
                handler.sendMessage(msg);//Player状态重置
            } else if (eventCode == 1) {
                playing = true;
                handler.sendEmptyMessage(26);
            }
        }

        @Override
        public void TrackTimerChange(SoundManager.PlayerThread pt, long milliseconds,
                                     float amplitude) {
        }

    };//回调结束

    /**
     * 播放录音
     *
     * @param fileName 录音路径
     */
    public void playRecord(String fileName) {
        // The first-time tip is shown before playback starts, and the speaker is chosen from
        // recordEnabled on every play.
        PlayTipUtils.playFirstTimeTip(context);
        recorder.setSpeakerOn(recordEnabled);
        recorder.playFile(fileName);
    }

    public void showDialog() {
        // Clears the click toggle so the first click on recordButton starts a new recording.
        this.setRecording(false);
        // The dialog is built once and reused by later calls, so the cancel listener is attached
        // only once.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.mydialog);
            dialog.setCanceledOnTouchOutside(false);
            // This view becomes the dialog's content, so it must not already be attached to
            // another parent.
            dialog.setContentView(CustonRecordView.this);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (context instanceof Activity) {
                        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            });
        }
        // Keep-screen-on is added on every show and cleared by the cancel listener, which
        // cancelDialog also triggers.
        dialog.show();
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * 上传录音
     *
     * @param fileName 录音文件路径
     * @param length   录音时长
     */
    public void upload(String fileName, String length) {
        // UploadTask runs ApiClient.uploadSignSound with the path and the length as a decimal
        // string of seconds.
        UploadTask task = new UploadTask();//线程
        task.setListener(new ListenerTask.TaskListener() {
            @Override
            protected void onResult(Object result) {
                // The result is null unless the upload returned success, code 200 and a parseable
                // JSON body. The listener receives that null as it is.
                JSONObject json = (JSONObject) result;
                dismissProgress();
                if (uploadListener != null) {
                    uploadListener.onFinished(json);//结束上传的监听
                }
            }

            @Override
            protected void onCancel() {
                dismissProgress();
                progressDialog = new LoadingDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.initContent();
                progressDialog.showLoading();
                cancelDialog();
            }
        });
        // The array order must match doInBackground, with the path at index 0 and the length at
        // index 1.
        task.execute(new String[]{fileName, length});//上传执行
    }

    /**
     * 退出当前dialog
     */
    public void cancelDialog() {
        // Cancelling, rather than dismissing, fires the onCancel listener that clears the
        // keep-screen-on flag.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private void dismissProgress() {
        // The field is cleared after dismissing, so a later call does nothing until a new progress
        // dialog is assigned.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public interface UploadListener {
        void onFinished(JSONObject result);
    }

    private static class UploadTask extends ListenerTask {
        UploadTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) throws JSONException {
            // Copying into String[] requires every parameter to be a String, as upload passes; any
            // other type throws ArrayStoreException.
            String filePath = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
            String length = (java.util.Arrays.copyOf(params, params.length, String[].class))[1];

            HttpNet.HttpResult result = ApiClient.uploadSignSound(filePath, length);
            // Both the transport flag and HTTP 200 are needed. A JSON parse failure is printed and
            // falls through to the null return.
            if (result.success && result.code == 200) {//上传成功
                try {
                    JSONObject json = new JSONObject(result.body);
                    return json;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

}
