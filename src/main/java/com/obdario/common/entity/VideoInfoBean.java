/*
 * Holds a video's width, height and rotation as ints, filled in by whatever code reads the
 * metadata.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/** Size and rotation of a video, read from its metadata. */
public class VideoInfoBean implements Serializable {
    /**
     * Nothing here swaps width and height for the rotation, and any field left unset reads 0.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoRotation() {
        return videoRotation;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }
}
