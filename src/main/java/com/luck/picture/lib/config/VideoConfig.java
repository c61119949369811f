/*
 * Carries a minimum and a maximum video duration as two ints, set together by the constructor and
 * changed one at a time by the setters; the fixed serialVersionUID keeps serialized instances
 * readable while the fields stay the same.
 */
package com.luck.picture.lib.config;

import java.io.Serializable;

public class VideoConfig implements Serializable {
    private static final long serialVersionUID = 7459142653691785898L;

    private int durationMin;
    private int durationMax;

    public VideoConfig(int min, int max){
        this.durationMin = min;
        this.durationMax = max;
    }

    public int getDurationMax() {
        return durationMax;
    }

    public int getDurationMin() {
        return durationMin;
    }

    public void setDurationMax(int durationMax) {
        this.durationMax = durationMax;
    }

    public void setDurationMin(int durationMin) {
        this.durationMin = durationMin;
    }
}
