package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A PK gift pair: the gift sent for side a and the one for side b. The pair is selected by the id
 * made of id_a and id_b.
 */
public class PKGiftEntity implements Serializable {
    private String id_a;
    private String id_b;
    private String name_a;
    private String name_b;
    private String image_a;
    private String image_b;

    public String getId_a() {
        return id_a;
    }

    public void setId_a(String id_a) {
        this.id_a = id_a;
    }

    public String getId_b() {
        return id_b;
    }

    public void setId_b(String id_b) {
        this.id_b = id_b;
    }

    public String getName_a() {
        return name_a;
    }

    public void setName_a(String name_a) {
        this.name_a = name_a;
    }

    public String getName_b() {
        return name_b;
    }

    public void setName_b(String name_b) {
        this.name_b = name_b;
    }

    public String getImage_a() {
        return image_a;
    }

    public void setImage_a(String image_a) {
        this.image_a = image_a;
    }

    public String getImage_b() {
        return image_b;
    }

    public void setImage_b(String image_b) {
        this.image_b = image_b;
    }
}
