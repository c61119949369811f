package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 直播列表/榜单的一个标签页 (one tab of the live list): name is the key (e.g. "follow"), title is shown, colnum is the grid's column count, is_default 1 marks the tab opened first.
 */
public class LiveRankingListType implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String title;
    private int colnum;
    private int is_default;

    public LiveRankingListType() {
    }

    public LiveRankingListType(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColnum() {
        return colnum;
    }

    public void setColnum(int colnum) {
        this.colnum = colnum;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

}
