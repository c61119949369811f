// Stand-in for the OPPO / HeyTap push SDK (not on Maven): only the members this app calls. No push service runs here.
// PushAdapter: the push service's result callbacks.
package com.heytap.mcssdk.callback;

import com.heytap.mcssdk.mode.SubscribeResult;

import java.util.List;

public abstract class PushAdapter {
    public void onRegister(int responseCode, String registerId) {
    }

    public void onUnRegister(int responseCode) {
    }

    public void onSetTags(int responseCode, List<SubscribeResult> tags) {
    }

    public void onGetTags(int responseCode, List<SubscribeResult> tags) {
    }

    public void onUnsetTags(int responseCode, List<SubscribeResult> tags) {
    }

    public void onSetAliases(int responseCode, List<SubscribeResult> aliases) {
    }

    public void onGetAliases(int responseCode, List<SubscribeResult> aliases) {
    }

    public void onUnsetAliases(int responseCode, List<SubscribeResult> aliases) {
    }

    public void onSetPushTime(int responseCode, String pushTime) {
    }

    public void onGetPushStatus(int responseCode, int status) {
    }

    public void onGetNotificationStatus(int responseCode, int status) {
    }
}
