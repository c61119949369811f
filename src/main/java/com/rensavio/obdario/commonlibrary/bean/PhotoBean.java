package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * A picture picked for upload: its local file, its address on the server once uploaded (path),
 * its size, and for the "add" cell of a picture grid the drawable to show.
 */
public class PhotoBean implements Serializable {
    /** Position in the upload queue; PhotoUploader sorts by it. */
    public int upload_flag;
    private String localPath;
    private String path;
    /** Address of the full-size picture on the server. */
    private String large;
    private int width;
    private int height;
    private int resId;
    private boolean add;
    private boolean showDel;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }
}
