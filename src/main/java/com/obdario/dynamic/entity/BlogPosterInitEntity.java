package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * The head of a topic poster page: the topic's title, slogan, hot label and cover picture.
 */
public class BlogPosterInitEntity extends BlogEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String slogan;
    private String pic;

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}
