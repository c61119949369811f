/*
 * Holds one step's title and display time. FitDegreeMeasureBean keeps these steps in
 * calculate_title_list.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 测算过程中逐条展示的进度项：标题和展示时长（毫秒）
 */
public class MeasurementItemBean implements Serializable {

    private String title;
    /**
     * A long that reads 0 when never set.
     */
    private long show_time;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public long getShow_time() { return show_time; }
    public void setShow_time(long show_time) { this.show_time = show_time; }
}
