// Stand-in for the NetEase NERTC SDK (not served): only the members this app calls. A plain engine: it keeps the channel state and fires the callbacks the app expects (join / leave); no audio or video is carried.
package com.netease.lava.nertc.sdk;

public abstract class NERtcEx extends NERtc {
    private static NERtcEx instance;

    public static synchronized NERtcEx getInstance() {
        if (instance == null) {
            instance = new NERtc.Engine();
        }
        return instance;
    }

    public abstract int setSpeakerphoneOn(boolean enable);

    public abstract boolean isSpeakerphoneOn();

    public abstract int setRecordDeviceMute(boolean muted);
}
