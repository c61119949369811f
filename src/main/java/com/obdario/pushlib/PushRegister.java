/*
 * Holds a push token in a public static field that this class never writes, and remembers the ROM
 * type found at registration. register only reads and logs that type through RomUtils;
 * isRegistered is true once the token is non-empty.
 */
package com.obdario.pushlib;

import android.content.Context;
import android.util.Log;

/**
 * 厂商推送：按手机系统选推送通道；各厂商的回调（HWPushMsgReceiver、XmPushMsgReceiver、MzPushMsgReceiver、
 * OppoPushAdapter）收到注册结果后写入 pushToken。
 */
public class PushRegister {

    private static final String TAG = "PushRegister";

    /** 厂商推送返回的 token，未注册时为 null */
    public static String pushToken;

    private static PushRegister instance;

    /**
     * Empty until register runs.
     */
    private String romType = "";

    public static synchronized PushRegister getInstance() {
        if (instance == null) {
            instance = new PushRegister();
        }
        return instance;
    }

    public void register(Context context) {
        this.romType = RomUtils.getRomType();
        Log.i(TAG, "register rom:" + romType);
    }

    public String getRomType() {
        return romType;
    }

    public boolean isRegistered() {
        return pushToken != null && pushToken.length() > 0;
    }
}
