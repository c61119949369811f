/*
 * Pairs the two sides of a PK with its type and length, all filled through plain setters.
 */
package com.obdario.find.entity;

import java.io.Serializable;

/**
 * PK 数据: the two sides of a PK battle, its type and length.
 */
public class PKDataEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * pktype and pktimelong are text; pktimelong must be parsed before doing arithmetic with it
     * and stays null until set.
     */
    private String pktype;
    private String pktimelong;
    /**
     * Both sides use the same Micinguser type, so only the field name tells which side is which.
     */
    private Micinguser liveuser;
    private Micinguser micinguser;

    public String getPktype() {
        return pktype;
    }

    public void setPktype(String pktype) {
        this.pktype = pktype;
    }

    public String getPktimelong() {
        return pktimelong;
    }

    public void setPktimelong(String pktimelong) {
        this.pktimelong = pktimelong;
    }

    public Micinguser getLiveuser() {
        return liveuser;
    }

    public void setLiveuser(Micinguser liveuser) {
        this.liveuser = liveuser;
    }

    public Micinguser getMicinguser() {
        return micinguser;
    }

    public void setMicinguser(Micinguser micinguser) {
        this.micinguser = micinguser;
    }

}
