package com.obdario.live.entity;

import java.io.Serializable;

/**
 * Config file of an entrance car animation, read with Gson from the car's folder: the sprite sheet
 * image, its columns, lines and frame count, whether it plays full screen, the enter, stop, out and
 * frame-animation durations in seconds and the vertical offset in dp.
 */
public class CarConfig implements Serializable {
    private String imageName;
    private int colCount;
    private int lineCount;
    private int totalCount;
    private int isFullScreen;
    private float enterDuration;
    private float stopDuration;
    private float outDuration;
    private float animDuration;
    private int offsetY;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getColCount() {
        return colCount;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getIsFullScreen() {
        return isFullScreen;
    }

    public void setIsFullScreen(int isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public float getEnterDuration() {
        return enterDuration;
    }

    public void setEnterDuration(float enterDuration) {
        this.enterDuration = enterDuration;
    }

    public float getStopDuration() {
        return stopDuration;
    }

    public void setStopDuration(float stopDuration) {
        this.stopDuration = stopDuration;
    }

    public float getOutDuration() {
        return outDuration;
    }

    public void setOutDuration(float outDuration) {
        this.outDuration = outDuration;
    }

    public float getAnimDuration() {
        return animDuration;
    }

    public void setAnimDuration(float animDuration) {
        this.animDuration = animDuration;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
