/*
 * Reacts to call progress events for the audio chat screen by updating the status text, tones,
 * timers and the call state held in the activity's intentBean. accept first stops the dots timer
 * and cancels the pending timeout task, then dispatches on the event's integer type. Most failure
 * types set a status line and end the call. The ringing, connected and hung-up types start timers,
 * play or stop sounds and update the bean. Type 3 can instead hand the call over to
 * startVoipMatch.
 */
package com.obdario.chat.activity;

import androidx.annotation.NonNull;

import com.rensavio.im.agora.AVChatManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.ms.rensavio.R;
import com.dorrerel.interfaces.DorrerelInterface;

import io.reactivex.functions.Consumer;

class AudioCallEventConsumer implements Consumer {
    final AudioChatActivity activity;

    AudioCallEventConsumer(AudioChatActivity audioChatActivity) {
        this.activity = audioChatActivity;
    }

    /**
     * The argument must be an EventMsg, or the cast throws out of accept. Types with no branch,
     * such as 101 or 2, only go through the reset steps below.
     */
    @Override
    public void accept(@NonNull Object obj) throws Exception {
        EventMsg eventMsg = (EventMsg) obj;
        int type = eventMsg.getType();
        AppLogs.log(5, "Jordan", "type==" + type);
        // Before the type is looked at, every event resets the status layout, stops the dots timer
        // and removes timeoutTask from messageHandler.
        this.activity.setCallStatusLayout(-2, 17);
        ImageUtils.stopTimer();
        this.activity.messageHandler.removeCallbacks(this.activity.timeoutTask);
        // Type 0 shows a toast and ends the call at once.
        if (type == 0) {
            ToastUtil.show("呼叫失败,请检查网络");
            AudioChatActivity.endCall(this.activity);
        } else if (type != 1) {
            if (type != 101) {
                if (type == 607) {
                    this.activity.callStatusText.setText("你已被对方拉黑，无法通话");
                    AudioChatActivity.endCall(this.activity);
                } else if (type != 619) {
                    if (type != 622) {
                        if (type != 10001) {
                            switch (type) {
                                case 3:
                                    this.activity.callStatusText.setText("对方不在线");
                                    // The call stays open only when voip_switch is 1 and the bean
                                    // is not already calling VoIP; then startVoipMatch takes over,
                                    // otherwise the call ends like the other failures.
                                    if (this.activity.intentBean.getVoip_switch() == 1 && !this.activity.intentBean.isCallingVoip()) {
                                        this.activity.startVoipMatch();
                                        return;
                                    } else {
                                        AudioChatActivity.endCall(this.activity);
                                        return;
                                    }
                                case 4:
                                    this.activity.callStatusText.setText("对方正忙，请稍后再试");
                                    AudioChatActivity.endCall(this.activity);
                                    return;
                                case 5:
                                    this.activity.callStatusText.setText("对方正在通话中，请稍后再试");
                                    AudioChatActivity.endCall(this.activity);
                                    return;
                                case 6:
                                    this.activity.callStatusText.setText("对方正忙，请稍后再试");
                                    AudioChatActivity.endCall(this.activity);
                                    return;
                                case 7:
                                    // For a call that is not VoIP, the status layout is set from
                                    // 80 dp and TypingDotsListener animates the dots every 500 ms.
                                    // The ringback tone plays and startTimeout gets kind 2 with
                                    // alert_time in seconds; for example, alert_time 20 gives 20 *
                                    // 1000 = 20000 ms.
                                    if (!this.activity.intentBean.isCallingVoip()) {
                                        AudioChatActivity audioChatActivity = this.activity;
                                        audioChatActivity.setCallStatusLayout(AppUtils.dp2px(audioChatActivity, 80.0f), 3);
                                        ImageUtils.startTimer(500L, new TypingDotsListener(this));
                                        this.activity.updateCallState(false);
                                        DorrerelInterface.playVoice(R.raw.ringback);
                                        AudioChatActivity audioChatActivity2 = this.activity;
                                        audioChatActivity2.startTimeout(2, audioChatActivity2.intentBean.getVoip_conf().getAlert_time() * 1000);
                                        return;
                                    }
                                    // During a VoIP attempt the VoIP calling view is shown and the
                                    // voice is stopped instead.
                                    AudioChatActivity.showVoipCalling(this.activity);
                                    this.activity.stopVoice();
                                    return;
                                case 8:
                                    this.activity.callStatusText.setText("对方暂时无法接通，请稍后再试");
                                    AudioChatActivity.endCall(this.activity);
                                    return;
                                case 9:
                                    // With no service bound, msgID keeps its previous value.
                                    if (this.activity.audioChatService != null) {
                                        this.activity.intentBean.setMsgID(this.activity.audioChatService.getCallController().getCallId());
                                    }
                                    this.activity.setSelectorVisibility(0);
                                    this.activity.intentBean.setCalling(true);
                                    // Only an incoming call, where callOut is false, switches to
                                    // the dialing layout.
                                    if (!this.activity.intentBean.isCallOut()) {
                                        this.activity.showDialingLayout();
                                    }
                                    this.activity.stopRingtone();
                                    this.activity.stopVoice();
                                    // The speaker follows the loudspeaker checkbox as it stands at
                                    // connect time.
                                    AVChatManager.getInstance().setSpeakerOn(this.activity.loudspeakerCheckBox.isChecked());
                                    return;
                                case 10:
                                    // isCalling is checked first, so once type 9 has set it the
                                    // first text wins whatever the direction. With neither flag
                                    // set, the status text stays as it was.
                                    if (this.activity.intentBean.isCalling) {
                                        this.activity.callStatusText.setText("对方已挂断");
                                    } else if (this.activity.intentBean.callOut) {
                                        this.activity.callStatusText.setText("对方暂时无法接通，请稍后再试");
                                    }
                                    // An outgoing call stops the voice, an incoming one the
                                    // ringtone, before the call ends.
                                    if (this.activity.intentBean.isCallOut()) {
                                        this.activity.stopVoice();
                                    } else {
                                        this.activity.stopRingtone();
                                    }
                                    AudioChatActivity.endCall(this.activity);
                                    return;
                                case 11:
                                    this.activity.callStatusText.setText("对方暂时无法接听，请稍后再试");
                                    AudioChatActivity.endCall(this.activity);
                                    return;
                                default:
                                    return;
                            }
                        } else if (eventMsg.getMsg() instanceof String) {
                            this.activity.intentBean.setTimeStr((String) eventMsg.getMsg());
                            this.activity.callStatusText.setText((String) eventMsg.getMsg());
                        }
                    } else {
                        this.activity.callStatusText.setText("对方设置了呼叫免打扰，先去跟TA聊聊天吧");
                        AudioChatActivity.endCall(this.activity);
                    }
                } else {
                    // Type 619 only shows a toast and leaves the call running.
                    CommonUtils.showToast(this.activity, "");
                }
            }
        } else if (this.activity.intentBean.isCallingVoip()) {
            AudioChatActivity.showVoipCalling(this.activity);
        } else {
            this.activity.callStatusText.setText("正在呼叫...");
            AudioChatActivity audioChatActivity3 = this.activity;
            audioChatActivity3.startTimeout(3, audioChatActivity3.intentBean.getVoip_conf().getWait_time() * 1000);
        }
    }
}
