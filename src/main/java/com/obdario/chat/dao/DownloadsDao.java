/*
 * Persists download records keyed by file URL, converting between the Serializable DownloadInfo
 * handed to callers and the DownloadEntity the storage layer uses. saveDownload converts and then
 * stores, while getDownload looks up by URL and converts back. Only the id, the path and the URL
 * cross the conversion in either direction.
 */
package com.obdario.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.DownloadDao;
import com.rensavio.android.data.db.table.entity.DownloadEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.common.dao.BaseDao;

import java.io.Serializable;

public class DownloadsDao extends BaseDao {

    /**
     * Opened in the constructor on UserConfig's database path, not on the SQLiteDatabase passed to
     * BaseDao.
     */
    private DownloadDao entityDao;

    public DownloadsDao(SQLiteDatabase database, Context context) {
        super(database, context);
        entityDao = new DownloadDao(UserConfig.getInstance().getDbPath());
    }

    /**
     * 存下载记录
     */
    public void saveDownload(DownloadInfo info) {
        // A null info converts to null and is passed to the entity DAO as is.
        entityDao.saveDownload(toDownloadEntity(info));
    }

    /**
     * 根据下载链接查下载记录
     */
    public DownloadInfo getDownload(String fileUrl) {
        // Gives null when the lookup yields no entity, because the converter maps null to null.
        return downloadEntityToInfo(entityDao.findByFileUrl(fileUrl));
    }

    /** entity转info */
    private DownloadInfo downloadEntityToInfo(DownloadEntity entity) {
        // Null in gives null out, which lets getDownload return null for unknown URLs.
        if (entity == null) {
            return null;
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadId(entity.getDownloadId());
        downloadInfo.setFilePath(entity.getFilePath());
        downloadInfo.setFileUrl(entity.getFileUrl());
        return downloadInfo;
    }

    /** info转entity */
    private DownloadEntity toDownloadEntity(DownloadInfo info) {
        // Mirrors downloadEntityToInfo: null in, null out.
        if (info == null) {
            return null;
        }
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.setDownloadId(info.getDownloadId());
        downloadEntity.setFilePath(info.getFilePath());
        downloadEntity.setFileUrl(info.getFileUrl());
        return downloadEntity;
    }

    /**
     * 下载记录
     */
    public static class DownloadInfo implements Serializable {
        /** 下载id */
        private long downloadId;
        /** 保存路径 */
        private String filePath;
        /** 下载地址 */
        private String fileUrl;

        /**
         * 获取downloadId
         *
         * @return downloadId downloadId
         */
        public long getDownloadId() {
            // Stays 0 when setDownloadId was never called, since the field is a primitive long.
            return downloadId;
        }

        /**
         * 获取filePath
         *
         * @return filePath filePath
         */
        public String getFilePath() {
            return filePath;
        }

        /**
         * 获取fileUrl
         *
         * @return fileUrl fileUrl
         */
        public String getFileUrl() {
            // The URL doubles as the lookup key that getDownload passes to findByFileUrl.
            return fileUrl;
        }

        /**
         * 设置downloadId
         *
         * @param downloadId downloadId
         */
        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }

        /**
         * 设置filePath
         *
         * @param filePath filePath
         */
        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        /**
         * 设置fileUrl
         *
         * @param fileUrl fileUrl
         */
        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }

}
