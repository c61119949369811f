/*
 * Ties a download id, a long, to the file's URL and its local file path under a nullable row key;
 * the object only carries these values.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_download" (greenDAO entity; DownloadEntityDao reads and writes it).
 */
public class DownloadEntity extends DBEntity {
    private Long _id;
    /**
     * downloadId is a primitive long, separate from the boxed _id, and stays 0 until set when the
     * no-argument constructor is used.
     */
    private long downloadId;
    private String fileUrl;
    /**
     * Kept as a string path; nothing here checks that the file exists.
     */
    private String filePath;

    public DownloadEntity(Long _id, long downloadId, String fileUrl, String filePath) {
        this._id = _id;
        this.downloadId = downloadId;
        this.fileUrl = fileUrl;
        this.filePath = filePath;
    }

    public DownloadEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
