// Stand-in for the Meizu push SDK (not served): only the members this app calls. No push service runs here; the receiver is only called when a broadcast reaches it.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus extends BasicPushStatus {
    private String pushId;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
