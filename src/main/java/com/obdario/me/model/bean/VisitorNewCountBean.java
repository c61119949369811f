/*
 * Extends BaseBean with a String count, nine int counters, a nested VisitMe holding total and new
 * strings, and a task list. Gson's SerializedName maps the key "new", a Java keyword, onto a legal
 * field name. All values are stored and returned unchanged through plain accessors.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describe:我的访客新的数据bean
 */

public class VisitorNewCountBean extends BaseBean implements Serializable {

    /**
     * Static and Serializable so the outer bean can be written with Java serialization; both
     * counts are Strings, so numeric use needs parsing by the caller.
     */
    public static class VisitMe implements Serializable {
        private String total;
        /**
         * new cannot name a Java field, so this annotation makes Gson read and write the key "new"
         * into _new; without it Gson would look for "_new" and leave this field null.
         */
        @SerializedName("new")
        private String _new;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String get_new() {
            return _new;
        }

        public void set_new(String _new) {
            this._new = _new;
        }
    }

    /**
     * Unlike the int counters below it, count is a String, so when unset it reads null rather than
     * 0.
     */
    private String count;
    /**
     * Each int counter reads 0 until it is set, and nothing here bounds or checks its range.
     */
    private int verify;
    private int payment;
    private int income;
    private int nobility;
    private int feedback;
    private int watchman;
    /**
     * Null until set, so getVisitme().getTotal() needs a null check on getVisitme() first.
     */
    private VisitMe visitme;
    private int task;
    private int share;
    private int settings;
    /**
     * getTasklist returns this same ArrayList reference, so callers share it; it is null if never
     * set.
     */
    private ArrayList<TaskBean> tasklist;

    public String getCount() {
        return count;
    }

    public int getVerify() {
        return verify;
    }

    public int getPayment() {
        return payment;
    }

    public int getIncome() {
        return income;
    }

    public int getNobility() {
        return nobility;
    }

    public int getFeedback() {
        return feedback;
    }

    public int getWatchman() {
        return watchman;
    }

    public VisitMe getVisitme() {
        return visitme;
    }

    public int getTask() {
        return task;
    }

    public int getShare() {
        return share;
    }

    public int getSettings() {
        return settings;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setNobility(int nobility) {
        this.nobility = nobility;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public void setWatchman(int watchman) {
        this.watchman = watchman;
    }

    public void setVisitme(VisitMe visitme) {
        this.visitme = visitme;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public void setSettings(int settings) {
        this.settings = settings;
    }

    public ArrayList<TaskBean> getTasklist() {
        return tasklist;
    }

    public void setTasklist(ArrayList<TaskBean> tasklist) {
        this.tasklist = tasklist;
    }
}
