/*
 * Holds one task upload row as a mutable bean: a nullable Long key, six Strings (taskType,
 * localPath, netPath, width, height, filelengh) and four ints. Instances come from the all-columns
 * constructor or from the empty one plus setters. No field is validated, and none is derived from
 * another, so a caller changing localPath must update netPath or the sizes itself if they should
 * match.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_task_blog_up" (greenDAO entity; TaskUpEntityDao reads and writes it).
 */
public class TaskUpEntity extends DBEntity {
    /**
     * Boxed so it can be null while the row has no key yet.
     */
    private Long _id;
    private String taskType;
    private String localPath;
    private String netPath;
    private int upstate;
    /**
     * isFirstBlog is an int rather than a boolean, so values other than 0 and 1 are accepted; it
     * and the other three ints default to 0.
     */
    private int isFirstBlog;
    private int filetype;
    private int taskUploadCount;
    private String width;
    private String height;
    /**
     * filelengh is text like width and height, so "2048" and a non-numeric string are stored alike
     * without checks.
     */
    private String filelengh;

    /**
     * Arguments map positionally to the fields in declaration order; six of them are Strings, so
     * swapping two of those at a call site compiles unnoticed.
     */
    public TaskUpEntity(Long _id, String taskType, String localPath, String netPath, int upstate, int isFirstBlog, int filetype, int taskUploadCount, String width, String height, String filelengh) {
        this._id = _id;
        this.taskType = taskType;
        this.localPath = localPath;
        this.netPath = netPath;
        this.upstate = upstate;
        this.isFirstBlog = isFirstBlog;
        this.filetype = filetype;
        this.taskUploadCount = taskUploadCount;
        this.width = width;
        this.height = height;
        this.filelengh = filelengh;
    }

    public TaskUpEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }

    public int getUpstate() {
        return upstate;
    }

    public void setUpstate(int upstate) {
        this.upstate = upstate;
    }

    public int getIsFirstBlog() {
        return isFirstBlog;
    }

    public void setIsFirstBlog(int isFirstBlog) {
        this.isFirstBlog = isFirstBlog;
    }

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public int getTaskUploadCount() {
        return taskUploadCount;
    }

    public void setTaskUploadCount(int taskUploadCount) {
        this.taskUploadCount = taskUploadCount;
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

    public String getFilelengh() {
        return filelengh;
    }

    public void setFilelengh(String filelengh) {
        this.filelengh = filelengh;
    }
}
