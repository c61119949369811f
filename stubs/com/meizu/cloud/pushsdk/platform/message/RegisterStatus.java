// Stand-in for the Meizu push SDK (not served): only the members this app calls. No push service runs here; the receiver is only called when a broadcast reaches it.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class RegisterStatus implements Serializable {
    private String code;
    private String message;

    private String pushId;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "RegisterStatus{code='" + code + "', message='" + message + "'}";
    }
}
