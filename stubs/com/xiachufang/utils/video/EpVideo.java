// Stand-in for the app's EpMedia fork (JitPack-only, no ffmpeg here): only the members this app calls. A plain stand-in: edits pass the source file through unchanged.
// EpVideo: crop(w, h, x, y), clip(start, duration) (seconds).
package com.xiachufang.utils.video;

public class EpVideo {
    private final String videoPath;
    private float cropWidth;
    private float cropHeight;
    private float cropX;
    private float cropY;
    private float clipStart;
    private float clipDuration;
    private boolean clip;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public EpVideo crop(float width, float height, float x, float y) {
        cropWidth = width;
        cropHeight = height;
        cropX = x;
        cropY = y;
        return this;
    }

    public EpVideo clip(float start, float duration) {
        clip = true;
        clipStart = start;
        clipDuration = duration;
        return this;
    }
}
