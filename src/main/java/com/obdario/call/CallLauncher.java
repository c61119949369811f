/*
 * Turns an incoming call into a screen. startCall makes sure a user record exists and brings the
 * app forward when no notification is needed. It then chooses a target from the call type and from
 * static flags on the matching screens. Calls that are neither of the two match types go to
 * AudioChatActivity, except "video" calls, which go to UpLoadingActivity, RTCStreamingActivity or
 * NewChatActivity. Match calls go to AudioChatActivity or a video screen, depending on flags in
 * BoySearchingActivity and BoyVideoTalkSearchingActivity. Each launch checks needNotification2: on
 * API levels above 28 with foregroundState 0, the intent is handed to a call notification instead
 * of started. startChat separately opens NewChatActivity for a given user.
 */
package com.obdario.call;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.dao.UserDao;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.model.service.IICallService;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.MainTabActivity;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

public class CallLauncher {

    public static void startChat(UserInfo userInfo) {
        Application app = ApplicationBase.instance;
        // Starting an activity from the Application context, not an Activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(app, NewChatActivity.class)
                .putExtra("userid", userInfo.getUserid())
                .putExtra("callout", true)
                .putExtra("fromOut",true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }


    /**
     * callType picks the path: either match enum value selects the match branch, "video" the video
     * branch, and anything else, including null, the audio screen.
     */
    public static void startCall(String called_userid, String KEY_CALL_ID, String callType) {

        AppLogs.log(5, "Sam", "callType=="+callType);

        Context context = ApplicationBase.instance;
        // The logged-in user's id picks which UserDao the caller id is checked in.
        String userid = SharePreferenceHelp.getInstance(context).getStringValue("userid");
        UserDao userDao = UserDao.getInstance(userid);
        if (!StringUtils.isNullString(KEY_CALL_ID)) {
            // The results of both calls are discarded, so a missing record never stops the call
            // from being routed.
            if (!userDao.findUser(KEY_CALL_ID)) {
                userDao.existsUser(KEY_CALL_ID);
            }
        }

        // A null or empty callType gives false; only an exact match with one of the two enum
        // values gives true.
        boolean fromMatch = (!StringUtils.isNullString(callType) && (CallTypeEnum.AUDIO_MATCH.getValue().equals(callType) || CallTypeEnum.VIDEO_MATCH.getValue().equals(callType)));

        // 不需要通知拉起界面时，先把应用带到前台
        if (!needNotification2()) {
            // With no notification needed, AppStartPager is started as a launcher intent with
            // RESET_TASK_IF_NEEDED before any call screen. This happens even when a later branch
            // launches nothing, such as a video call with no MainTabActivity.
            ComponentName cn = new ComponentName(context.getPackageName(), AppStartPager.class.getName());
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN).setComponent(cn);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launcherIntent);
        }

        if (!fromMatch) {
            if ("video".equals(callType)) {
                // Without a live MainTabActivity the video call is dropped here, after the
                // launcher step above may already have run.
                if (MainTabActivity.instance==null){
                    return;
                }
                boolean wakeFlag = AppUtils.wakeUpAndUnlock("obdario:tag_" + RTCStreamingActivity.class.getName());
                // An empty string is the default when no face capture path was stored.
                String faceCaptureImgPath = AppPrefs.getString("c360_facepp_filepath_20180109", "");
                    AppLogs.log(5, "CallBiz", "screenOn:" + wakeFlag);
                    // The upload screen wins when an upload is needed and the stored face image
                    // path is empty or names a missing file; index 2 and call_out false go with
                    // it.
                    if (UpLoadingActivity.needUpload() && (!StringUtils.isNotNullString(faceCaptureImgPath) || !StorageUtils2.isExistingFile(faceCaptureImgPath))) {
                        Intent intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
                        intent.putExtra("index", 2);
                        intent.putExtra("call_out", false);
                        intent.putExtra("called_userid", called_userid);
                        intent.putExtra("KEY_CALL_ID", KEY_CALL_ID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (needNotification2()) {
                            NotifyUtil.showCallNotification(ApplicationBase.instance, intent, "爱聊", "收到一个语音呼叫，请打开爱聊接听", "chat_0x2");
                        } else {
                            ApplicationBase.instance.startActivity(intent);
                        }
                    } else if (wakeFlag){
                        Intent intent = new Intent(ApplicationBase.instance, RTCStreamingActivity.class);
                        intent.putExtra("called_userid", called_userid);
                        intent.putExtra("call_out", false);
                        intent.putExtra("role", 1);
                        intent.putExtra("KEY_CALL_ID", KEY_CALL_ID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (needNotification2()) {
                            NotifyUtil.showCallNotification(ApplicationBase.instance, intent, "爱聊", "收到一个视频呼叫，请打开爱聊接听", "chat_0x2");
                        } else {
                            ApplicationBase.instance.startActivity(intent);
                        }
                    }else {
                        // This branch is reached only with wakeFlag false, so the "screenOn" extra
                        // is always false here.
                        Intent intent = new Intent(ApplicationBase.instance, NewChatActivity.class);
                        intent.putExtra("userid", called_userid);
                        intent.putExtra("screenOn", wakeFlag);
                        intent.putExtra("KEY_CALL_ID", KEY_CALL_ID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (needNotification2()) {
                            NotifyUtil.showCallNotification(ApplicationBase.instance, intent, "爱聊", "收到一个视频呼叫，请打开爱聊接听", "chat_0x2");
                        } else {
                            ApplicationBase.instance.startActivity(intent);
                        }
                    }
            }else {
                Intent intent = new Intent(ApplicationBase.instance, AudioChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The audio screen takes its arguments as one IntentBean extra rather than
                // separate keys; callOut false marks the call as incoming.
                AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
                intentBean.setUserid(called_userid);
                intentBean.setCallId(KEY_CALL_ID);
                intentBean.setCallOut(false);
                intent.putExtra("intentBean", intentBean);
                AppLogs.log(5, "CallBiz", "语音输入");
                if (needNotification2()) {
                    NotifyUtil.showCallNotification(ApplicationBase.instance, intent, "爱聊", "收到一个语音呼叫，请打开爱聊接听", "chat_0x2");
                } else {
                    LogUtils.log("CallBiz", "RensaVio-不是Q 版本11111或者是在前台");
                    ApplicationBase.instance.startActivity(intent);
                }
            }
        } else {
            // Audio match calls need BoySearchingActivity.isCallConnected. Video needs
            // BoyVideoTalkSearchingActivity.isMatchInProgress. If neither flag is set, nothing is
            // launched.
            if (BoySearchingActivity.isCallConnected) {
                Intent intent = new Intent(ApplicationBase.instance, AudioChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
                intentBean.setUserid(called_userid);
                intentBean.setCallId(KEY_CALL_ID);
                intentBean.setCallOut(false);
                intentBean.setFromMatch(true);
                intent.putExtra("intentBean", intentBean);
                if (needNotification2()) {
                    NotifyUtil.showCallNotification(ApplicationBase.instance, intent, "爱聊", "收到一个语音呼叫，请打开爱聊接听", "chat_0x2");
                } else {
                    // 判断到通话是自动接听还是手动接听
                    String chat_mode = AppPrefs.getString("chat_mode", "");
                    // Only a chat_mode of exactly "auto" answers the call before the screen opens.
                    // When the notification path is taken, no auto answer happens.
                    boolean flag = false;//是否自动接听
                    if (!StringUtils.isNullString(chat_mode)){
                        if (chat_mode.equals("auto")){
                            flag = true;
                        }
                    }
                    if (flag==true){
                        DorrerelInterface.answerCall(200);//接听电话
                    }
                    ApplicationBase.instance.startActivity(intent);
                }
            } else if(BoyVideoTalkSearchingActivity.isMatchInProgress) {
                // If RTCStreamingActivity.instance is already set, no second video screen is
                // started for this call.
                if (RTCStreamingActivity.instance == null){
                    String faceCaptureImgPath = AppPrefs.getString("c360_facepp_filepath_20180109", "");
                    if (UpLoadingActivity.needUpload() && (!StringUtils.isNotNullString(faceCaptureImgPath) || !StorageUtils2.isExistingFile(faceCaptureImgPath))) {
                        Intent intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
                        intent.putExtra("index", 2);
                        intent.putExtra("call_out", false);
                        intent.putExtra("called_userid", called_userid);
                        intent.putExtra("fromMatch", true);
                        intent.putExtra("KEY_CALL_ID", KEY_CALL_ID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (needNotification2()) {
                            NotifyUtil.showCallNotification(ApplicationBase.instance, intent, "爱聊", "收到一个视频呼叫，请打开爱聊接听", "chat_0x2");
                        } else {
                            ApplicationBase.instance.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(ApplicationBase.instance, RTCStreamingActivity.class);
                        intent.putExtra("called_userid", called_userid);
                        intent.putExtra("call_out", false);
                        intent.putExtra("role", 1);
                        intent.putExtra("fromMatch", true);
                        intent.putExtra("KEY_CALL_ID", KEY_CALL_ID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (needNotification2()) {
                            NotifyUtil.showCallNotification(ApplicationBase.instance, intent, "爱聊", "收到一个视频呼叫，请打开爱聊接听", "chat_0x2");
                        } else {
                            ApplicationBase.instance.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Android 10 及以上且应用在后台时，需要通过通知拉起界面
     */
    private static boolean needNotification2() {
        // VERSION_CODES.P is 28, so this needs API 29 or higher. For example, API 30 with state 0
        // gives true, and API 28 gives false in any state. It is checked again at each call, so
        // the launcher step and the final launch each read the current state.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && IICallService.foregroundState == 0) {
            AppLogs.log(5, "CallBiz", "needNotification() Q并且应用在后台， 需要触发通知拉起界面");
            return true;
        } else {
            AppLogs.log(5, "CallBiz", "needNotification() 条件不满足,当前版本是:" + Build.VERSION.SDK_INT + "，在后台：" + IICallService.foregroundState + "，所以不需要触发通知拉起界面");
            return false;
        }
    }
}
