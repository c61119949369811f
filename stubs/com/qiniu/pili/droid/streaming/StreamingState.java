// Stand-in for Qiniu PLDroid streaming + RTC (shipped as JAR + .so, not on Maven): only the members this app calls. A plain renderer/device stand-in: no camera, encoder or network; state callbacks fire as the app expects.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    UNKNOWN, PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, OPEN_CAMERA_FAIL, DISCONNECTED,
    TORCH_INFO, SENDING_BUFFER_EMPTY, SENDING_BUFFER_FULL, SENDING_BUFFER_HAS_FEW_ITEMS, SENDING_BUFFER_HAS_MANY_ITEMS,
    CAMERA_SWITCHED, NO_SUPPORTED_PREVIEW_SIZE, AUDIO_RECORDING_FAIL, INVALID_STREAMING_URL, UNAUTHORIZED_STREAMING_URL,
    UNAUTHORIZED_PACKAGE
}
