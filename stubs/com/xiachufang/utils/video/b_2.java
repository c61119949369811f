// Stand-in for the app's EpMedia fork (JitPack-only, no ffmpeg here): only the members this app calls. A plain stand-in: edits pass the source file through unchanged.
// Obfuscated name used by the app: "b_2" = EpVideo: a(w, h, x, y) = crop, a(start, duration) = clip (seconds).
package com.xiachufang.utils.video;

public class b_2 {
    private final String videoPath;
    private float cropWidth;
    private float cropHeight;
    private float cropX;
    private float cropY;
    private float clipStart;
    private float clipDuration;
    private boolean clip;

    public b_2(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public b_2 a(float width, float height, float x, float y) {
        cropWidth = width;
        cropHeight = height;
        cropX = x;
        cropY = y;
        return this;
    }

    public b_2 a(float start, float duration) {
        clip = true;
        clipStart = start;
        clipDuration = duration;
        return this;
    }
}
