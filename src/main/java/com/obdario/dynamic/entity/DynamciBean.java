package com.obdario.dynamic.entity;

import android.widget.FrameLayout;

import java.io.Serializable;

/**
 * A video entry visible in the feed list: its adapter position, its top edge (y) below the
 * title bar, its video URL and the frame that holds the player.
 */
public class DynamciBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer position;
    private int y;
    private String videoUrl;
    private transient FrameLayout view;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public FrameLayout getView() {
        return view;
    }

    public void setView(FrameLayout view) {
        this.view = view;
    }

}
