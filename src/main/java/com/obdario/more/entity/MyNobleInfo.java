/*
 * Serializable snapshot of the user's noble status: level, name, icon, privilege count and expiry,
 * all as strings, plus the list of noble rights.
 */
package com.obdario.more.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的贵族信息
 */
public class MyNobleInfo implements Serializable {

    private String level;
    private String name;
    private String icon;
    private String privilege_num;
    private String expired;
    /**
     * Starts as an empty list, so a fresh object can be iterated safely. setRights_data can
     * replace it with null, and then callers need a null check again.
     */
    private List<NobleRight> rights_data = new ArrayList<>();

    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getPrivilege_num() { return privilege_num; }
    public void setPrivilege_num(String privilege_num) { this.privilege_num = privilege_num; }
    public String getExpired() { return expired; }
    public void setExpired(String expired) { this.expired = expired; }
    /**
     * Returns the live list, not a copy, so changes made through it alter this object.
     */
    public List<NobleRight> getRights_data() { return rights_data; }
    public void setRights_data(List<NobleRight> rights_data) { this.rights_data = rights_data; }
}
