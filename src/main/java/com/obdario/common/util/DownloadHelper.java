/*
 * Reads a DownloadManager download's status and byte counts by querying its row by id. Each read
 * opens a cursor, takes the first row and closes the cursor in a finally block, so it is closed
 * even when a column read throws.
 */
package com.obdario.common.util;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * Reads the state of a system DownloadManager download.
 */
public class DownloadHelper {

    private final DownloadManager downloadManager;

    public DownloadHelper(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /** DownloadManager.STATUS_..., or -1 when the download is unknown. */
    public int getDownloadStatus(long downloadId) {
        Cursor cursor = query(downloadId);
        if (cursor == null) {
            return -1;
        }
        try {
            // A removed or unknown id gives an empty cursor, so moveToFirst fails and -1 is
            // returned.
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            cursor.close();
        }
    }

    /** {bytes downloaded so far, total bytes, status}; -1 each when unknown. */
    public int[] getDownloadBytes(long downloadId) {
        // The slots stay -1 when the cursor is null or has no row, so a caller can spot an unknown
        // download by bytes[2] == -1.
        int[] bytes = new int[]{-1, -1, -1};
        Cursor cursor = query(downloadId);
        if (cursor == null) {
            return bytes;
        }
        try {
            if (cursor.moveToFirst()) {
                bytes[0] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytes[1] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytes[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            cursor.close();
        }
        return bytes;
    }

    private Cursor query(long downloadId) {
        // The query filters on one id, so the cursor holds at most one row.
        return downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
    }
}
