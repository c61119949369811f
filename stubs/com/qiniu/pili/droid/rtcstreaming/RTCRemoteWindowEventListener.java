// Stand-in for Qiniu PLDroid streaming + RTC (shipped as JAR + .so, not on Maven): only the members this app calls. A plain renderer/device stand-in: no camera, encoder or network; state callbacks fire as the app expects.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCRemoteWindowEventListener {
    void onRemoteWindowAttached(RTCVideoWindow window, String remoteUserId);

    void onRemoteWindowDetached(RTCVideoWindow window, String remoteUserId);

    void onFirstRemoteFrameArrived(String remoteUserId);
}
