// Stand-in for Qiniu PLDroid streaming + RTC (shipped as JAR + .so, not on Maven): only the members this app calls. A plain renderer/device stand-in: no camera, encoder or network; state callbacks fire as the app expects.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC,
    HW_VIDEO_WITH_HW_AUDIO_CODEC,
    SW_VIDEO_CODEC,
    HW_VIDEO_CODEC,
    HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC,
    HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC
}
