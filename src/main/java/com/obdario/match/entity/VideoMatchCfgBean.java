package com.obdario.match.entity;

import java.io.Serializable;

/**
 * 视频速配的配置 (the video match config, stored as "video_match_cfg"): mode "auto" connects a
 * match without asking.
 */
public class VideoMatchCfgBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String mode = "";

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
