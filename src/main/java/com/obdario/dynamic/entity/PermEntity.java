package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * The user's feed permissions; blog_publish says whether he may publish (perm "0" = not allowed,
 * url = the page that tells why).
 */
public class PermEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private PermItem blog_publish;

    public PermItem getBlog_publish() {
        return blog_publish;
    }

    public void setBlog_publish(PermItem blog_publish) {
        this.blog_publish = blog_publish;
    }

    public static class PermItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String perm;
        private String url;

        public String getPerm() {
            return perm;
        }

        public void setPerm(String perm) {
            this.perm = perm;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
