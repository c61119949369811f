/*
 * Friend-list response that adds a version number and the list of users, each a UserBaseInfo, to
 * the common response fields.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 好友列表返回；version 为服务端好友列表版本号
 */
public class FriendBean extends BaseBean implements Serializable {

    /**
     * Left unset it reads 0, which a caller cannot tell apart from a real version 0. Nothing here
     * compares versions.
     */
    private int version;
    private ArrayList<UserBaseInfo> data;

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public ArrayList<UserBaseInfo> getData() { return data; }
    public void setData(ArrayList<UserBaseInfo> data) { this.data = data; }
}
