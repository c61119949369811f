/*
 * Holds one friend row of a Long id and six Strings, copying values in through its constructor or
 * setters and back out through getters unchanged.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class FriendEntity extends DBEntity {
    private Long _id;
    private String userid;
    private String follow;
    /**
     * Dates are kept as Strings, so nothing here parses or orders them; comparing them as dates
     * needs conversion first.
     */
    private String fromdate;
    private String todate;
    private String blog_general;
    private String blog_list;
    /**
     * The six String parameters after _id are assigned by position, so passing them in a different
     * order compiles but stores values in the wrong fields.
     */
    public FriendEntity(Long _id, String userid, String follow, String fromdate,
            String todate, String blog_general, String blog_list) {
        this._id = _id;
        this.userid = userid;
        this.follow = follow;
        this.fromdate = fromdate;
        this.todate = todate;
        this.blog_general = blog_general;
        this.blog_list = blog_list;
    }
    public String getBlog_general() {
        return blog_general;
    }
    public String getBlog_list() {
        return blog_list;
    }
    public String getFollow() {
        return follow;
    }
    public String getFromdate() {
        return fromdate;
    }
    public String getTodate() {
        return todate;
    }
    public String getUserid() {
        return userid;
    }
    public Long get_id() {
        return _id;
    }
    public void setBlog_general(String blog_general) {
        this.blog_general = blog_general;
    }
    public void setBlog_list(String blog_list) {
        this.blog_list = blog_list;
    }
    public void setFollow(String follow) {
        this.follow = follow;
    }
    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }
    public void setTodate(String todate) {
        this.todate = todate;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    /**
     * Leaves all seven fields null.
     */
    public FriendEntity() {
    }
}
