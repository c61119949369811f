package com.obdario.ring.entity;

import java.io.Serializable;

/**
 * A ring two users hold together, as the server sends it inside user and intimacy data: the ring
 * id, the order id and the two holders' order ids, and its picture.
 */
public class RingInfoBean implements Serializable {
    private String rid;
    private String oid;
    private String oid_a;
    private String oid_b;
    private String image;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOid_a() {
        return oid_a;
    }

    public void setOid_a(String oid_a) {
        this.oid_a = oid_a;
    }

    public String getOid_b() {
        return oid_b;
    }

    public void setOid_b(String oid_b) {
        this.oid_b = oid_b;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
