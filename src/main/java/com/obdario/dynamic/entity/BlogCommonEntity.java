package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * Common part of a feed post: its upload state (0 = published on the server, other values =
 * a local post still sending or failed).
 */
public class BlogCommonEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int isUploadSuccess;

    public int getIsUploadSuccess() {
        return isUploadSuccess;
    }

    public void setIsUploadSuccess(int isUploadSuccess) {
        this.isUploadSuccess = isUploadSuccess;
    }

}
