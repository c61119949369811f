/*
 * Describes one menu entry: main and secondary text and icon, counters for new items and for a red
 * dot, flags for being the last item or hidden, type, tag and flag strings, a task list and
 * sign-in info. The two constants name type strings a caller can compare against getType. Every
 * field is set and read through accessors with no checks or derived values.
 */
package com.obdario.me.model.bean;

import com.obdario.common.asynctask.GetSigninInfoAsyncTask;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describe:我的菜单bean
 */

public class MeMenuBean implements Serializable {

    /**
     * type is a String, so compare it with these constants through equals; the result of == would
     * depend on string interning.
     */
    public static final String TYPE_SIGNIN  = "signin";
    public static final String TYPE_VERIFY  = "verify";
    private String text;
    private String icon;
    /**
     * newCount and newPoint are separate ints, both 0 by default, and setting one never changes
     * the other.
     */
    private int newCount;
    private boolean isLastItem;
    /**
     * Set to false explicitly, which matches the Java default, so a new entry is not hidden until
     * setItemHide(true) is called.
     */
    private boolean itemHide = false;
    private String subtext;
    private String subicon;
    private String type;
    private String tag;
    private String flag;
    /**
     * getTasklist returns this same ArrayList reference, so edits by callers change this bean; it
     * is null if never set.
     */
    private ArrayList<TaskBean> tasklist;
    private int newPoint;//是否有红点
    /**
     * Holds the nested SigninInfoBean type from GetSigninInfoAsyncTask; for Java serialization of
     * this bean to succeed, a non-null value must be serializable too.
     */
    private GetSigninInfoAsyncTask.SigninInfoBean signinInfoBean;


    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setNewPoint(int newPoint) {
        this.newPoint = newPoint;
    }
    public int getNewPoint() {
        return newPoint;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getSubicon() {
        return subicon;
    }

    public void setSubicon(String subicon) {
        this.subicon = subicon;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public boolean isItemHide() {
        return itemHide;
    }

    public void setItemHide(boolean itemHide) {
        this.itemHide = itemHide;
    }

    public MeMenuBean() {

    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<TaskBean> getTasklist() {
        return tasklist;
    }

    public void setTasklist(ArrayList<TaskBean> tasklist) {
        this.tasklist = tasklist;
    }

    public GetSigninInfoAsyncTask.SigninInfoBean getSigninInfoBean() {
        return signinInfoBean;
    }

    public void setSigninInfoBean(GetSigninInfoAsyncTask.SigninInfoBean signinInfoBean) {
        this.signinInfoBean = signinInfoBean;
    }
}
