/*
 * Binds the personal-signature voice row on the user base-info screen. On bind it shows either a
 * review status or the recorded length of the verified sound. Its ViewHolder handles playback,
 * re-recording and upload results. Clicks on the three buttons go through clickListener, which
 * checks for a user and a network connection, then either routes to the recording screen or starts
 * playback through DownMusic. DownMusic, the SoundManager listener and stopSound all post to
 * mHandler, whose message codes update the progress bar, time text and button icon. Playback state
 * lives in custonRecordView.playing and playStarted, which the click handler, the listener and the
 * stop message all read and reset.
 */
package com.obdario.me.model.binder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.SoundManager;
import app.text.CommonUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.view.CustonRecordView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.XmlParseHandler;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.TimeFormatUtil;
import com.obdario.control.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.BaseInfoSignSoundBean;
import com.obdario.helper.AppHelper;
import com.obdario.http.DownloadTask;
import com.obdario.http.NetworkUtil;
import com.obdario.user.model.UserInfo;
import com.obdario.data.user.UserDao;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

/**
 * Keeps the last holder created so the hosting screen can reach it through getViewHolder; if
 * several rows of this type exist, only the newest holder is kept.
 */
public class BaseInfoSignSoundBinder extends ItemViewBinder<BaseInfoSignSoundBean, BaseInfoSignSoundBinder.ViewHolder> {
    private Context mContext;
    ViewHolder viewHolder;

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoSignSoundBean baseInfoSignSoundBean) {
        mContext = holder.itemView.getContext();
        UserInfo userInfo = ApplicationBase.getUserInfo();
        // Without a cached user info object the row shows 00:00 in black and skips every branch
        // below.
        if (userInfo == null) {
            holder.record_time.setText("00:00");
            holder.record_time.setTextColor(ResourceUtils.getResColor(R.color.black));
            return;
        }
        // A non-empty verified sound URL means a recording exists, so the play, re-record and
        // duration views are shown and the first-record button and its hint are hidden. When the
        // URL is empty, visibilities stay as the layout or an earlier bind left them.
        if (!StringUtils.isEmpty(userInfo.getSignsound_verify())) {
            holder.play.setVisibility(View.VISIBLE);
            holder.img_retaped_record.setVisibility(View.VISIBLE);
            holder.record_time.setVisibility(View.VISIBLE);
            //反选隐藏
            holder.reord.setVisibility(View.GONE);
            holder.tx_noreord.setVisibility(View.GONE);
        }
        // Status wins over duration: "1" shows the under-review text and "3" the rejected text,
        // both in red. Only for any other status is duration_verify shown; for example, status "2"
        // with duration_verify "65" shows 65 seconds formatted by TimeFormatUtil.
        if (StringUtils.isNotEmpty(userInfo.getSignsoundstatus()) && "1".equals(userInfo.getSignsoundstatus())) {
            holder.record_time.setText("审核中");
            holder.record_time.setTextColor(ResourceUtils.getResColor(R.color.redTxt));
        } else if (StringUtils.isNotEmpty(userInfo.getSignsoundstatus()) && "3".equals(userInfo.getSignsoundstatus())) {
            holder.record_time.setText("审核不通过");
            holder.record_time.setTextColor(ResourceUtils.getResColor(R.color.redTxt));
        } else if (!StringUtils.isEmpty(userInfo.getDuration_verify())) {
            // duration_verify must hold a whole number of seconds, since Integer.parseInt throws
            // NumberFormatException for anything else.
            holder.record_time.setText(TimeFormatUtil.formatTime(Integer.parseInt(userInfo.getDuration_verify())));
            holder.record_time.setTextColor(ResourceUtils.getResColor(R.color.dial_message_default_color));
        }
    }

    @NonNull
    @Override
    protected BaseInfoSignSoundBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_baseinfo_sign_sound, viewGroup, false);
        // Recorded so getViewHolder can return it.
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements CustonRecordView.UploadListener {

        /**
         * Message code that mHandler treats as a request to release the player and reset the play
         * controls.
         */
        private static final int CLICK_OTHER_STOP_SOUND = 123;
        RelativeLayout voice_layout;
        CustonRecordView custonRecordView;
        SeekBar play_voice_recorder_pbar;
        Button reord;
        public Button play;
        Button img_retaped_record;
        TextView record_time;
        TextView tx_noreord;
        /**
         * Headset state, written by HeadsetPlugReceiver.
         */
        boolean m_soundHeadsets = false;
        private RxPermissions rxPermission;
        private UserBaseInfoActivity activity;

        ViewHolder(View view) {
            super(view);

            // The row's context must be a UserBaseInfoActivity, or this cast throws
            // ClassCastException. The activity is later used for runOnUiThread, the loading dialog
            // and requestNearbyInfo.
            activity = (UserBaseInfoActivity) view.getContext();
            rxPermission = new RxPermissions(activity);
            voice_layout = view.findViewById(R.id.voice_layout);
            // The record view is created in code rather than found in the layout, and this holder
            // registers as its upload listener so that onFinished receives upload results.
            custonRecordView = new CustonRecordView(activity);
            custonRecordView.setOnUploadListener(this);
            play_voice_recorder_pbar = view.findViewById(R.id.play_voice_recorder_pbar);
            reord = view.findViewById(R.id.reord);
            play = view.findViewById(R.id.play);
            img_retaped_record = view.findViewById(R.id.img_retaped_record);
            record_time = view.findViewById(R.id.record_time);
            tx_noreord = view.findViewById(R.id.tx_noreord);
            play.setOnClickListener(clickListener);
            img_retaped_record.setOnClickListener(clickListener);
            reord.setOnClickListener(clickListener);

            // Starting speaker setting follows recordEnabled, the same rule HeadsetPlugReceiver
            // applies when a headset is unplugged.
            custonRecordView.recorder.setSpeakerOn(custonRecordView.recordEnabled);
        }
        /****************************************************************************************************************************
         * ********************************** 个性签名录音开始 *************************************************************************
         * **************************************************************************************************************************
         */

        /**
         * 打开个性签名录音页面
         */

        public void checkToShowDialogForRecord() {
            // Navigates to the signature-audio route; this method shows no dialog itself.
            ARouter
                    .getInstance()
                    .build("/app/UserSignatureAudioActivity")
                    .navigation();
        }

        private void showRecordDialog() {
            custonRecordView.showDialog();
        }
        /**
         * @Title: stopSound
         * @Description: 停止播放
         * @Return: void
         */
        private void stopSound() {

            // Stopping goes through mHandler instead of releasing the player directly, so the
            // release and the delayed UI reset both run in handleMessage.
            Message mes = new Message();
            mes.what = CLICK_OTHER_STOP_SOUND;
            mHandler.sendMessage(mes);
        }
        /**
         * 本地音频直接播放，网络音频先下载
         */
        public void DownMusic(String strAudioUrl, Handler mHandler) {
            // Any value not starting with "http" is treated as a local path and posted straight
            // back as message 2023. Other values are downloaded into StorageUtils2.audioDir under
            // the file name MediaManager derives, and the task is given the caller's handler.
            String strFileName = MediaManager.getFileName(strAudioUrl);
            String strPathName = CommonUtils.appendThreeB(new StringBuilder(), StorageUtils2.audioDir, "/", strFileName);
            if(!strAudioUrl.startsWith("http")){
                Message msg = Message.obtain();
                msg.what = 2023;
                msg.obj = strAudioUrl;
                mHandler.sendMessage(msg);
            }else{
                DownloadTask download = new DownloadTask(XmlParseHandler.currentText, mHandler);
                download.setUrl(strAudioUrl);
                download.setSavePath(strPathName);
                download.start();
            }
        }

        /**
         * @Title: destroyed
         * @Description: sound相关
         * @Return: void
         */
        public void destroyed() {
            // Guarded so destroyed can be called even when no record view exists.
            if (custonRecordView != null) {
                custonRecordView.releasePlayer();
            }
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button needs the cached user info; when it is null only the network toast
                // is shown.
                if(ApplicationBase.getUserInfo() == null){
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                switch (v.getId()) {
                    case R.id.img_retaped_record: {
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ToastUtil.show("网络异常，请检查网络");
                            return;
                        }
                        //添加个性签名录音： 用户录制了后，可以选择覆盖录制
                        if (custonRecordView.playing) {
                            // Re-recording while playback runs stops the sound first, so the
                            // player is released before the app moves to the recording screen.
                            stopSound();
                            custonRecordView.playing = false;
                        }
                        checkToShowDialogForRecord();

                        break;
                    }
                    case R.id.reord: {
                        EventTracker.onEvent(56);
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ToastUtil.show("网络异常，请检查网络");
                            return;
                        }
                        checkToShowDialogForRecord();
                        break;
                    }
                    case R.id.play: {
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ToastUtil.show("网络异常，请检查网络");
                            return;
                        }
                        // Play toggles on custonRecordView.playing. Stopping fills the bar to 100
                        // and swaps in the play icon, then clears the bar after 150 ms, so the
                        // stop briefly shows as a full bar.
                        if (custonRecordView.playing) {
                            custonRecordView.playing = false;
                            stopSound();
                            play_voice_recorder_pbar.setProgress(100);
                            play.setBackgroundResource(R.drawable.ms_play_icon_small);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    play_voice_recorder_pbar.setProgress(0);
                                }
                            }, 150);
                            custonRecordView.playing = false;
                        } else {
                            // Playing is marked true and playStarted cleared before the fetch, so
                            // the 2023 message that follows is accepted only once.
                            custonRecordView.playing = true;
                            custonRecordView.playStarted = false;
                            play.setBackgroundResource(R.drawable.ms_suspended_icon_small);
                            DownMusic(ApplicationBase.getUserInfo().getSignsound_verify(), mHandler);
                        }
                        break;
                    }
                }
            }
        };


        /**
         * 录音Handler
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 2023:
                        final String localUrl = (String) msg.obj;
                        // Plays only when a path arrived, playback is still wanted and no play has
                        // begun. If a stop click clears playing before a download completes, the
                        // late message is ignored.
                        if (!StringUtils.isEmpty(localUrl) && custonRecordView.playing && !custonRecordView.playStarted) {
                            custonRecordView.playStarted = true;
                            // duration_verify is in seconds; multiplying by 1000 gives the
                            // progress denominator in milliseconds, so "5" becomes 5000.
                            final long durationMsec = Long.parseLong(ApplicationBase.getUserInfo().getDuration_verify()) * 1000;
                            custonRecordView.recorder.setSpeakerOn(true);
                            // This listener replaces the record listener while playback runs, and
                            // the end-of-play branch below puts recordListener back.
                            custonRecordView.recorder.listener = new SoundManager.SoundListener() {
                                @Override
                                public void TrackEventActivated(SoundManager.PlayerThread playerThread, int evt) {
                                    // Only event codes -1 and 2 end playback here; other codes are
                                    // ignored. The reset is posted to the UI thread through the
                                    // activity.
                                    if (-1 == evt || 2 == evt) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                play_voice_recorder_pbar.setProgress(100);
                                                play.setBackgroundResource(R.drawable.ms_play_icon_small);
                                                mHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        play_voice_recorder_pbar.setProgress(0);
                                                    }
                                                }, 150);
                                                //自动播放完都改下状态
                                                custonRecordView.playing = false;
                                                custonRecordView.recorder.listener = custonRecordView.recordListener;
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void TrackTimerChange(SoundManager.PlayerThread playerThread, final long secondsPassed, float percents) {
                                    AppLogs.print("timer: " + secondsPassed);
                                    // Progress is secondsPassed over durationMsec times 100; with
                                    // durationMsec 5000 and secondsPassed 2500 the bar shows 50.
                                    play_voice_recorder_pbar.setProgress((int) ((secondsPassed) / (1.0f * durationMsec) * 100.0f));
                                    // Adding 200 before the integer division rounds up from 800 ms
                                    // into each second: 1800 gives 2, while 1799 gives 1.
                                    int time = (int) ((secondsPassed + 200) / 1000);
                                    String recordTime = TimeFormatUtil.formatTime(time);
                                    // The formatted time goes to mHandler as message 27, which
                                    // sets the label in handleMessage.
                                    mHandler.sendMessage(mHandler.obtainMessage(27, recordTime));
                                }

                                @Override
                                public void RecordEventActivated(SoundManager.RecordThread recordThread, boolean start) {

                                }

                                @Override
                                public void RecordTimerChange(SoundManager.RecordThread recordThread, long secondsPassed, float percents) {

                                }
                            };
                            custonRecordView.recorder.playFile(localUrl);
                        }
                        break;
                    // Download failure only shows a toast; playing is not cleared here.
                    case 2024:
                        ToastUtil.show("下载失败,请确保网络连接正常");
                        break;
                    case CLICK_OTHER_STOP_SOUND:
                        // The player is released at once, but the icons, bar and playing flag
                        // reset 100 ms later. playImage may be null, so it is checked.
                        if (custonRecordView.recorder != null) {
                            custonRecordView.releasePlayer();
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                play_voice_recorder_pbar.setProgress(0);
                                custonRecordView.playing = false;
                                play.setBackgroundResource(R.drawable.ms_play_icon_small);
                                if (custonRecordView.playImage != null) {
                                    custonRecordView.playImage.setBackgroundResource(R.drawable.ms_recording_play_icon);
                                }
                            }
                        }, 100);
                        break;
                    // Live playback time, shown in black in place of any status text.
                    case 27: {
                        String recordTime = (String) msg.obj;
                        if (recordTime != null) {
                            record_time.setText(recordTime);
                            record_time.setTextColor(ResourceUtils.getResColor(R.color.black));
                        }
                        break;
                    }
                    // Message 20 follows a successful upload. It switches the row to the
                    // has-recording layout, saves the current user info into UserDao for the user
                    // id in shared preferences, and shows the server's content text.
                    case 20: {
                        String message = (String) msg.obj;
                        play.setVisibility(View.VISIBLE);
                        record_time.setVisibility(View.VISIBLE);
                        img_retaped_record.setVisibility(View.VISIBLE);
                        reord.setVisibility(View.GONE);
                        tx_noreord.setVisibility(View.GONE);
                        UserInfo userinfo = ApplicationBase.getUserInfo();

                        AppLogs.log(5, "Jordan", CommonUtils.newBuilderOne("=insertUserInfo=").append(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).toString());
                        UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).saveUser(userinfo);
                        ToastUtil.show(message);

                        break;
                    }
                    // Closes the activity's loading dialog and shows the text the message carries.
                    case 3: {
                        String message = (String) msg.obj;
                        activity.dismissLoadingDialog();
                        ToastUtil.show(message);
                        break;
                    }

                }
            }
        };

        @Override
        public void onFinished(JSONObject jsonObject) {
            // A missing errno defaults to -1, so only an explicit 0 counts as success.
            if (jsonObject != null && jsonObject.optInt("errno", -1) == 0) {
                String result = AppHelper.getString(jsonObject, "signsound");
                String message = AppHelper.getString(jsonObject, "content");
                String signsoundstatus = AppHelper.getString(jsonObject, "signsoundstatus");
                ApplicationBase.getUserInfo().setSignsound(result);
                // The stored sign-sound time comes from the record view's recordSeconds, not from
                // the server reply.
                ApplicationBase.getUserInfo().setSignsoundtime(String.valueOf(custonRecordView.recordSeconds));
                ApplicationBase.getUserInfo().setSignsoundstatus(signsoundstatus);
                // 1：审核中 3：审核未通过
                ApplicationBase.getUserInfo().setSignsoundstatus(signsoundstatus);
                // Status "1" shows the under-review text in red; any other status shows
                // recordSeconds formatted in black.
                if (StringUtils.isNotEmpty(signsoundstatus) && "1".equals(signsoundstatus)) {
                    record_time.setText("审核中");
                    record_time.setTextColor(ResourceUtils.getResColor(R.color.redTxt));
                } else {
                    record_time.setText(TimeFormatUtil.formatTime(custonRecordView.recordSeconds));
                    record_time.setTextColor(ResourceUtils.getResColor(R.color.black));
                }
                // The activity refreshes its data after the cached user info has been updated.
                activity.requestNearbyInfo();

                // The layout switch, the database save and the toast run later, through message
                // 20.
                Message msg = new Message();
                msg.what = 20;
                msg.obj = message;
                mHandler.sendMessage(msg);
            } else {
                // On failure the server's content text is shown when a reply exists; with no reply
                // the generic upload-failed toast is used.
                if (jsonObject != null) {
                    ToastUtil.show(AppHelper.getString(jsonObject, "content"));
                } else {
                    ToastUtil.show("上传失败");
                }
            }
        }

        /**
         * 耳机插拔时切换扬声器
         */
        public class HeadsetPlugReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A state of 0 restores the recordEnabled speaker setting, and 1 forces the
                // earpiece. A missing extra or any other value changes nothing.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        m_soundHeadsets = false;
                        custonRecordView.recorder.setSpeakerOn(custonRecordView.recordEnabled);
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        m_soundHeadsets = true;
                        custonRecordView.recorder.setSpeakerOn(false);
                    }
                }

            }
        }

    }
}
