/*
 * Follow-list response that adds a count and the list of users, each a UserBaseInfo, to the common
 * response fields.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 关注列表返回
 */
public class FocusBean extends BaseBean implements Serializable {

    /**
     * count is held separately from data, so nothing here makes it equal data.size().
     */
    private int count;
    private ArrayList<UserBaseInfo> data;

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public ArrayList<UserBaseInfo> getData() { return data; }
    public void setData(ArrayList<UserBaseInfo> data) { this.data = data; }
}
