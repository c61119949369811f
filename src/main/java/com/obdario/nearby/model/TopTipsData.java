package com.obdario.nearby.model;

import java.io.Serializable;

/**
 * 附近页顶部提示 (the tip bar on top of nearby): its text, the button's label the link it opens (url) and its in-app route (tag).
 */
public class TopTipsData implements Serializable {

    private static final long serialVersionUID = 1L;
    private String desc;
    private String button_desc;
    private String url;
    private String tag;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButton_desc() {
        return button_desc;
    }

    public void setButton_desc(String button_desc) {
        this.button_desc = button_desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
