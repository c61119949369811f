package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * A post as a tile in a user's profile (its id and first picture).
 */
public class BlogBaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

}
