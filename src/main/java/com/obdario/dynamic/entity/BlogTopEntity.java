package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * A banner at the top of the feed: its picture and the link it opens.
 */
public class BlogTopEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String adpic;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdpic() {
        return adpic;
    }

    public void setAdpic(String adpic) {
        this.adpic = adpic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
