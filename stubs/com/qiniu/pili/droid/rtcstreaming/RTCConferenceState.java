// Stand-in for Qiniu PLDroid streaming + RTC (shipped as JAR + .so, not on Maven): only the members this app calls. A plain renderer/device stand-in: no camera, encoder or network; state callbacks fire as the app expects.
// The app switches on the ordinals (0 ready; 4, 5, 8, 9, 10, 11 end the call), so the order is the library's.
package com.qiniu.pili.droid.rtcstreaming;

public enum RTCConferenceState {
    READY, RECONNECTING, RECONNECTED, RECONNECT_FAIL, VIDEO_PUBLISH_FAILED, AUDIO_PUBLISH_FAILED,
    VIDEO_PUBLISH_SUCCESS, AUDIO_PUBLISH_SUCCESS, USER_JOINED_AGAIN, USER_KICKOUT_BY_HOST,
    OPEN_CAMERA_FAIL, OPEN_MICROPHONE_FAIL
}
