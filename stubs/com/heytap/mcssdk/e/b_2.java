// Stand-in for the OPPO / HeyTap push SDK (not on Maven): only the members this app calls. No push service runs here.
// Obfuscated name used by the app: "e.b_2" = PushAdapter (the push service's result callbacks).
package com.heytap.mcssdk.e;

import com.heytap.mcssdk.h.f;

import java.util.List;

public abstract class b_2 {
    public void onRegister(int responseCode, String registerId) {
    }

    public void onUnRegister(int responseCode) {
    }

    public void onSetTags(int responseCode, List<f> tags) {
    }

    public void onGetTags(int responseCode, List<f> tags) {
    }

    public void onUnsetTags(int responseCode, List<f> tags) {
    }

    public void onSetAliases(int responseCode, List<f> aliases) {
    }

    public void onGetAliases(int responseCode, List<f> aliases) {
    }

    public void onUnsetAliases(int responseCode, List<f> aliases) {
    }

    public void onSetPushTime(int responseCode, String pushTime) {
    }

    public void onGetPushStatus(int responseCode, int status) {
    }

    public void onGetNotificationStatus(int responseCode, int status) {
    }
}
