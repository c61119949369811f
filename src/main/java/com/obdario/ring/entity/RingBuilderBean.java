package com.obdario.ring.entity;

import java.io.Serializable;

/**
 * What the ring info screen is opened with: which ring (type, ring id, order ids), whether it is
 * shown over the caller, where it was opened from, and the other holder (nickname, user id, gender).
 */
public class RingBuilderBean implements Serializable {
    private String type;
    private String rid;
    private String oid;
    private String oid_a;
    private String oid_b;
    private boolean show;
    private String from;
    private String nickname;
    private String userid;
    private String gender;

    public RingBuilderBean(String type, String rid, String oid, String oid_a, String oid_b, boolean show,
            String from, String nickname, String userid, String gender) {
        this.type = type;
        this.rid = rid;
        this.oid = oid;
        this.oid_a = oid_a;
        this.oid_b = oid_b;
        this.show = show;
        this.from = from;
        this.nickname = nickname;
        this.userid = userid;
        this.gender = gender;
    }

    public String getType() {
        return type;
    }

    public String getRid() {
        return rid;
    }

    public String getOid() {
        return oid;
    }

    public String getOid_a() {
        return oid_a;
    }

    public String getOid_b() {
        return oid_b;
    }

    public boolean isShow() {
        return show;
    }

    public String getFrom() {
        return from;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserid() {
        return userid;
    }

    public String getGender() {
        return gender;
    }
}
