package com.obdario.common.util;

import android.app.Activity;

/** Chat checks and prompts; see CommonUtils. */
public class ChatUtil {

    /** A voice or video call is going on. */
    public static boolean checkAudioChatBusy() {
        return CommonUtils.checkAudioChatBusy();
    }

    /** Asks the user to bind a mobile number. */
    public static void showBindMobilePopup(Activity activity, String position) {
        CommonUtils.showBindMobilePopup(activity, position);
    }
}
