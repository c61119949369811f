/*
 * Result of a follow action on top of BaseBean's fields: isfollowed holds the follow state as a
 * string and obj holds an untyped payload, and both start null.
 */
package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class AddFollowBean extends BaseBean implements Serializable {

    private Object obj;
    private String isfollowed;

    public String getIsfollowed() {
        return isfollowed;
    }

    public Object getObj() {
        return obj;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
