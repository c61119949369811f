/*
 * Holds one task blog row as a mutable bean with sixteen columns: a nullable Long key, three ints
 * (upstate, retrytime, picnums) and twelve Strings. Sizes and times such as width, height,
 * soundTime and video_time are kept as text, so nothing here parses or range-checks them. An
 * instance is filled either in one call through the full constructor or piecewise through setters
 * after the empty constructor, and getters return exactly what was last stored.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_task_blog" (greenDAO entity; TaskBlogEntityDao reads and writes it).
 */
public class TaskBlogEntity extends DBEntity {
    /**
     * Nullable key, kept apart from the String taskBlogId and netBlogId; the class never copies
     * one identifier into another, so each must be set on its own.
     */
    private Long _id;
    private String publictime;
    private String description;
    private String soundTime;
    private String soundPath;
    /**
     * upstate, retrytime and picnums are plain ints: 0 after the no-argument constructor, with no
     * lower or upper bound enforced, so a negative value is stored as given.
     */
    private int upstate;
    private int retrytime;
    private int picnums;
    private String netBlogId;
    /**
     * width and height are text, so a value such as "720" is not parsed or compared here; any
     * numeric use needs a parse by the reader.
     */
    private String width;
    private String height;
    private String share;
    private String video_url;
    private String video_time;
    private String taskBlogId;
    private String topicType;

    /**
     * Assigns all sixteen arguments positionally; with twelve of them Strings, two swapped String
     * arguments still compile and land in the wrong columns.
     */
    public TaskBlogEntity(Long _id, String publictime, String description, String soundTime, String soundPath, int upstate, int retrytime, int picnums, String netBlogId, String width, String height, String share, String video_url, String video_time, String taskBlogId, String topicType) {
        this._id = _id;
        this.publictime = publictime;
        this.description = description;
        this.soundTime = soundTime;
        this.soundPath = soundPath;
        this.upstate = upstate;
        this.retrytime = retrytime;
        this.picnums = picnums;
        this.netBlogId = netBlogId;
        this.width = width;
        this.height = height;
        this.share = share;
        this.video_url = video_url;
        this.video_time = video_time;
        this.taskBlogId = taskBlogId;
        this.topicType = topicType;
    }

    /**
     * Every String and the key start as null, every int as 0.
     */
    public TaskBlogEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getPublictime() {
        return publictime;
    }

    public void setPublictime(String publictime) {
        this.publictime = publictime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSoundTime() {
        return soundTime;
    }

    public void setSoundTime(String soundTime) {
        this.soundTime = soundTime;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public int getUpstate() {
        return upstate;
    }

    public void setUpstate(int upstate) {
        this.upstate = upstate;
    }

    public int getRetrytime() {
        return retrytime;
    }

    /**
     * Stores the count as given; nothing here increments it, so a caller that reads 2 and wants 3
     * must write getRetrytime() + 1 itself.
     */
    public void setRetrytime(int retrytime) {
        this.retrytime = retrytime;
    }

    public int getPicnums() {
        return picnums;
    }

    public void setPicnums(int picnums) {
        this.picnums = picnums;
    }

    public String getNetBlogId() {
        return netBlogId;
    }

    public void setNetBlogId(String netBlogId) {
        this.netBlogId = netBlogId;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getTaskBlogId() {
        return taskBlogId;
    }

    public void setTaskBlogId(String taskBlogId) {
        this.taskBlogId = taskBlogId;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }
}
