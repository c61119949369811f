/*
 * Hands the given user straight to CallLauncher.startChat, which starts the voice call.
 */
package com.obdario.call.helper;

import com.obdario.call.CallLauncher;
import com.obdario.user.model.UserInfo;

/**
 * 发起语音通话（同 CallLauncher）
 */
public class CallHelper {

    public static void startChat(UserInfo userInfo) {
        CallLauncher.startChat(userInfo);
    }
}
