/*
 * Collects the values for one report request: a scene string, blog, image, family, room and user
 * ids, a mid value, an image URL, and the Activity supplied at construction. Every value except
 * the activity is optional and is set through its setter.
 */
package com.obdario.common.entity;

import android.app.Activity;

public class ReportParamsBean {

    private String reportScene;
    /**
     * Unset long ids read as 0, while unset string fields read as null.
     */
    private long blogId;
    private long imageId;
    private String mid;
    private String familyId;
    private String roomId;
    private String imageUrl;
    private String userid;

    /**
     * Fixed at construction with no setter; keeping this bean alive also keeps the activity
     * reachable.
     */
    private Activity activity;


    public ReportParamsBean(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public long getBlogId() {
        return blogId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public long getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMid() {
        return mid;
    }

    public String getReportScene() {
        return reportScene;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserid() {
        return userid;
    }

    public void setBlogId(long blogId) {
        this.blogId = blogId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setReportScene(String reportScene) {
        this.reportScene = reportScene;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
