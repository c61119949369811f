/*
 * Maps Meizu push SDK callbacks onto the app. The pushId from registration callbacks goes into the
 * shared PushRegister.pushToken, and status callbacks are also broadcast on the default EventBus.
 * Message callbacks are only logged, and unregistering leaves the stored token as it was.
 */
package com.obdario.pushlib.mz;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.obdario.pushlib.PushRegister;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the Meizu push callbacks. Registration results write PushRegister.pushToken, and the
 * status objects are handed to EventBus.getDefault().post unchanged.
 */
public class MzPushMsgReceiver extends MzPushMessageReceiver {

    private static final String TAG = "MzPushMessageReceiver";

    @Override
    public void onMessage(Context context, String s) {
        // 接收服务器推送的透传消息
        DebugLogger.i(TAG,"onMessage "+s);
    }

    /**
     * Left empty, so nothing here changes the notification builder the SDK passes in.
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
    }

    /**
     * Assigns the id with no empty check, unlike the Huawei receiver, so a null or empty id
     * replaces any stored token.
     */
    @Override
    @Deprecated
    public void onRegister(Context context, String s) {
        // 调用PushManager.register(context)方法后，sdk会通过Intent返回该次注册的pushId
        PushRegister.pushToken = s;
    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean b) {
        // 调用PushManager.unRegister(context)方法后，sdk会通过Intent返回该次反注册的状态信息
        Log.i(TAG,"onUnRegister "+b);
    }

    /**
     * The status object reaches only subscribers registered on the default EventBus for
     * PushSwitchStatus.
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        // 检查通知栏和透传消息开关状态回调，可根据该开关状态确定接收推送是否打开
        EventBus.getDefault().post(pushSwitchStatus);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // 调用PushManager.register(context)方法后，sdk会通过Intent返回注册错误的错误码
        Log.i(TAG,"onRegisterStatus "+registerStatus+" "+context.getPackageName());
        // The status code is not checked. Whatever pushId this status carries replaces the stored
        // token, whatever its code.
        PushRegister.pushToken = registerStatus.getPushId();
        // Logged under the HWPushMsgReceiver tag, not this class's TAG, so filter on that tag to
        // find this line.
        Log.i("HWPushMsgReceiver", "PushRegister.PUSH_TOKEN=5=" + PushRegister.pushToken);

        EventBus.getDefault().post(registerStatus);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        // 调用PushManager.unRegister(context)方法后，sdk会通过Intent返回注销错误的错误码
        Log.i(TAG,"onUnRegisterStatus "+unRegisterStatus+" "+context.getPackageName());

        // PushRegister.pushToken is left untouched on unregistering; only the status is posted.
        EventBus.getDefault().post(unRegisterStatus);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        // 标签反馈回调
        Log.i(TAG,"onSubTagsStatus "+subTagsStatus+" "+context.getPackageName());

        // Tag and alias results are posted without inspection, so subscribers must read their
        // codes themselves.
        EventBus.getDefault().post(subTagsStatus);

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        // 别名反馈回调
        Log.i(TAG,"onSubAliasStatus "+subAliasStatus+" "+context.getPackageName());

        EventBus.getDefault().post(subAliasStatus);

    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        Log.i(TAG,"onNotifyMessageArrived messsage "+s);

    }

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.i(TAG,"flyme3 onMessage ");

        String content = intent.getExtras().toString();
    }

    /**
     * Each of the three onMessage overloads only logs, so pass-through content goes no further
     * than Logcat.
     */
    @Override
    public void onMessage(Context context, String message, String selfDefineContentString) {
        Log.i(TAG, "onMessage " + message + " platformExtra " + selfDefineContentString);
    }

}
