// Stand-in for the NetEase IM SDK (NIM 6.x-8.x API; not served): only the members this app calls. Messages pass in-process through NimHub.
package com.netease.nimlib.sdk;

import com.netease.nimlib.NimHub;

public class NIMClient {
    public static void initSDK() {
        NimHub.get().init();
    }

    public static StatusCode getStatus() {
        return NimHub.get().status();
    }

    public static void toggleNotification(boolean on) {
        NimHub.get().notificationOn = on;
    }

    /** The service of the given interface (AuthService, MsgService, ChatRoomService, ... and their observers). */
    public static <T> T getService(Class<T> clazz) {
        return NimHub.get().service(clazz);
    }
}
