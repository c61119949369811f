/*
 * Holds one endpoint and bucket pair per upload kind, filled by Gson from the JSON stored under
 * sts_conf. AliOssHelper.initClient picks the pair that matches its type string. It falls back to
 * its defaults when a pair is missing or a value is empty. Gson fills fields by their names, so
 * the JSON keys must be expression, chat, blog, avatar and album.
 */
package com.rensavio.obdario.commonlibrary.helper.oss;

import java.io.Serializable;

/**
 * 阿里云的多bucket配置
 */
public class StsConf implements Serializable{

    private StsDataConf expression;
    private StsDataConf chat;
    private StsDataConf blog;
    private StsDataConf avatar;
    private StsDataConf album;

    public StsDataConf getAlbum() {
        return album;
    }

    public StsDataConf getAvatar() {
        return avatar;
    }

    public StsDataConf getBlog() {
        return blog;
    }

    public StsDataConf getChat() {
        return chat;
    }

    public StsDataConf getExpression() {
        return expression;
    }

    public void setAlbum(StsDataConf album) {
        this.album = album;
    }

    public void setAvatar(StsDataConf avatar) {
        this.avatar = avatar;
    }

    public void setBlog(StsDataConf blog) {
        this.blog = blog;
    }

    public void setChat(StsDataConf chat) {
        this.chat = chat;
    }

    public void setExpression(StsDataConf expression) {
        this.expression = expression;
    }

    /**
     * Because of the capitalized field names, the JSON keys here must be Endpoint and BucketName;
     * either one may be absent and stay null.
     */
    public static class StsDataConf implements Serializable {
        private String Endpoint;
        private String BucketName;
        public String getEndpoint() {
            return Endpoint;
        }
        public String getBucketName() {
            return BucketName;
        }
        public void setEndpoint(String endpoint) {
            Endpoint = endpoint;
        }
        public void setBucketName(String bucketName) {
            BucketName = bucketName;
        }
    }
}
