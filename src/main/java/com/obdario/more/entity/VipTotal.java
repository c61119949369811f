/*
 * Serializable content of one membership tab: a title, plus the packages and the privileges listed
 * under it.
 */
package com.obdario.more.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员页的一个标签页：标题、套餐列表与特权列表
 */
public class VipTotal implements Serializable {

    private String title;
    /**
     * Both lists start empty, so a fresh object can be iterated without null checks; the setters
     * can still replace them with null.
     */
    private List<VipInfo> info = new ArrayList<>();
    private List<VipRight> rights = new ArrayList<>();

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<VipInfo> getInfo() { return info; }
    public void setInfo(List<VipInfo> info) { this.info = info; }
    public List<VipRight> getRights() { return rights; }
    public void setRights(List<VipRight> rights) { this.rights = rights; }
}
