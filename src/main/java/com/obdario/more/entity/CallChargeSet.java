/*
 * Serializable holder for one selectable charge tier: a string id and the name shown for it, each
 * with a plain getter and setter.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 可选的收费档位
 */
public class CallChargeSet implements Serializable {

    private String cid;
    private String name;

    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
