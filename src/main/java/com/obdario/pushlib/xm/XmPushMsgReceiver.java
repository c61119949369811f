/*
 * Handles Xiaomi push results through a receiver built on the NIM mixpush base class. A successful
 * register command stores its first argument in the shared PushRegister.pushToken. Both
 * onReceiveRegisterResult and onCommandResult do this, so one registration may write the same
 * token twice. Notification and pass-through callbacks only pick a topic or alias, and the two
 * notification callbacks also log the message.
 */
package com.obdario.pushlib.xm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obdario.pushlib.PushRegister;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class XmPushMsgReceiver extends MiPushMessageReceiver {

    private static final String TAG = "XmPushMsgReceiver";

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.i(TAG, "onReceiveRegisterResult:" + miPushCommandMessage.getResultCode());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Stays null when the command has no arguments; a successful register would then store
        // null.
        String token = null;
        if (arguments != null && arguments.size() > 0) {
            token = arguments.get(0);
        }

        // Requires both the register command and result code 0. getResultCode is compared with the
        // long literal 0L.
        if (MiPushClient.COMMAND_REGISTER.equals(command) && miPushCommandMessage.getResultCode() == 0L) {
            PushRegister.pushToken = token;
            // Logged under the HWPushMsgReceiver tag, not this class's TAG.
            Log.i("HWPushMsgReceiver", "PushRegister.PUSH_TOKEN=7=" + PushRegister.pushToken);
            Log.i(TAG, "onReceiveRegisterResult:" + PushRegister.pushToken);
        }
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.i(TAG, "onCommandResult:" + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        // Only the register command is handled; every other command leaves the switch without
        // effect.
        switch (command){
            case MiPushClient.COMMAND_REGISTER:

                // Uses the same success rule as onReceiveRegisterResult. Whichever callback runs
                // last sets the token, with the same value when both see one registration.
                if (miPushCommandMessage.getResultCode() == 0L) {
                    PushRegister.pushToken = cmdArg1;
                }
                break;
        }

    }



    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        String topic = null;
        String alias = null;
        // Topic wins when non-empty, and alias is read only when topic is empty, so at most one of
        // the two is set.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        }
        Log.i(TAG, "onNotificationMessageClicked:" + miPushMessage.toString());

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        String topic = null;
        String alias = null;
        // Uses the same topic-over-alias rule as the click handler.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        }
        Log.i(TAG, "onNotificationMessageArrived:" + miPushMessage.toString());

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        String topic = null;
        String alias = null;
        // Uses the same topic-over-alias rule; nothing is logged for pass-through messages.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        }
    }
}
