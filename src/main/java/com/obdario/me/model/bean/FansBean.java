/*
 * Extends BaseBean with a count, a list of UserBaseInfo entries and a long time value, each stored
 * and returned unchanged through its accessors.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FansBean extends BaseBean implements Serializable {

    private int count;
    /**
     * getData returns this same ArrayList reference, so callers share it and can modify it; it is
     * null if never set.
     */
    private ArrayList<UserBaseInfo> data;
    private long time;

    public int getCount() {
        return count;
    }

    public ArrayList<UserBaseInfo> getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(ArrayList<UserBaseInfo> data) {
        this.data = data;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
