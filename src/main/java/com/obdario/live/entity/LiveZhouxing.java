package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A weekly-star (zhouxing) badge of a user: its image and type.
 */
public class LiveZhouxing implements Serializable {
    private String image;
    private String type;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
