// Stand-in for the Xiaomi push SDK (not served): only the members this app calls. No push service runs here; the receiver is only called when a broadcast is delivered to it.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Xiaomi's push callbacks. onReceive reads a "message" (MiPushMessage) or "command"
 * (MiPushCommandMessage) extra, with "kind" = passthrough / arrived / clicked / register /
 * command, and calls the matching callback.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra("kind");
        if (kind == null) {
            return;
        }
        Object message = intent.getSerializableExtra("message");
        Object command = intent.getSerializableExtra("command");
        switch (kind) {
            case "passthrough":
                if (message instanceof MiPushMessage) onReceivePassThroughMessage(context, (MiPushMessage) message);
                break;
            case "arrived":
                if (message instanceof MiPushMessage) onNotificationMessageArrived(context, (MiPushMessage) message);
                break;
            case "clicked":
                if (message instanceof MiPushMessage) onNotificationMessageClicked(context, (MiPushMessage) message);
                break;
            case "register":
                if (command instanceof MiPushCommandMessage) onReceiveRegisterResult(context, (MiPushCommandMessage) command);
                break;
            case "command":
                if (command instanceof MiPushCommandMessage) onCommandResult(context, (MiPushCommandMessage) command);
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
