/*
 * Exposes getters only. errno starts at -1, so a reply that never fills errno reads as -1 rather
 * than 0. content and data stay null when absent, so callers must check getData before reading
 * from it.
 */
package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 照片上传/审核状态的回答：{"errno":0,"content":"...","data":{"id":..,"description":"..","status":".."}}
 */
public class PhotoUploadBean implements Serializable {

    private int errno = -1;
    private String content;
    private Data data;

    public static class Data implements Serializable {
        /**
         * The id is a long and stays 0 when absent.
         */
        private long id;
        private String description;
        private String status;

        public long getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getStatus() {
            return status;
        }
    }

    public int getErrno() {
        return errno;
    }

    public String getContent() {
        return content;
    }

    public Data getData() {
        return data;
    }
}
