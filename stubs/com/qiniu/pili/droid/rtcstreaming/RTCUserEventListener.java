// Stand-in for Qiniu PLDroid streaming + RTC (shipped as JAR + .so, not on Maven): only the members this app calls. A plain renderer/device stand-in: no camera, encoder or network; state callbacks fire as the app expects.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCUserEventListener {
    void onUserJoinConference(String remoteUserId);

    void onUserLeaveConference(String remoteUserId);
}
