package com.obdario.nearby.entity;

import app.text.CommonUtils;

import java.io.Serializable;

/**
 * 用户图片
 *
 */
public class UserPhoto implements Serializable {

    /**
     * Every field starts null. Only the eight-argument constructor or the setters fill them.
     */
    private String userid;
    private String id;
    private String large;//大图
    private String thumb;//缩略图
    private String description;//描述
    /**
     * praise, egg and created_at are held as text, so parse them where they are used if a number
     * or date is needed.
     */
    private String praise;
    private String egg;
    private String created_at;

    /**
     * Every argument is a String, in the fixed order userid, id, large, thumb, description,
     * praise, egg, created_at. A swapped pair still compiles, so check call sites when changing
     * this list.
     */
    public UserPhoto(String userid, String id, String large, String thumb, String description,
                     String praise, String egg, String created_at) {
        super();
        this.userid = userid;
        this.id = id;
        this.large = large;
        this.thumb = thumb;
        this.description = description;
        this.praise = praise;
        this.egg = egg;
        this.created_at = created_at;
    }


    /**
     * Leaves every field null, to be filled through the setters.
     */
    public UserPhoto() {
        super();
    }

    /**
     * 获取 成员 created_at 的值
     *
     * @return created_at
     */
    public String getCreated_at() {
        return created_at;
    }


    /**
     * 获取 成员 description 的值
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }


    /**
     * 获取 成员 egg 的值
     *
     * @return egg
     */
    public String getEgg() {
        return egg;
    }


    /**
     * 获取 成员 id 的值
     *
     * @return id
     */
    public String getId() {
        return id;
    }


    /**
     * 获取 成员 large 的值
     *
     * @return large
     */
    public String getLarge() {
        return large;
    }


    /**
     * 获取 成员 praise 的值
     *
     * @return praise
     */
    public String getPraise() {
        return praise;
    }


    /**
     * 获取 成员 thumb 的值
     *
     * @return thumb
     */
    public String getThumb() {
        return thumb;
    }


    /**
     * 获取 成员 userid 的值
     *
     * @return userid
     */
    public String getUserid() {
        return userid;
    }


    /**
     * 给 成员 created_at 赋值
     *
     * @param created_at 对成员 created_at 赋的值
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }


    /**
     * 给 成员 description 赋值
     *
     * @param description 对成员 description 赋的值
     */
    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * 给 成员 egg 赋值
     *
     * @param egg 对成员 egg 赋的值
     */
    public void setEgg(String egg) {
        this.egg = egg;
    }


    /**
     * 给 成员 id 赋值
     *
     * @param id 对成员 id 赋的值
     */
    public void setId(String id) {
        this.id = id;
    }


    /**
     * 给 成员 large 赋值
     *
     * @param large 对成员 large 赋的值
     */
    public void setLarge(String large) {
        this.large = large;
    }


    /**
     * 给 成员 praise 赋值
     *
     * @param praise 对成员 praise 赋的值
     */
    public void setPraise(String praise) {
        this.praise = praise;
    }


    /**
     * 给 成员 thumb 赋值
     *
     * @param thumb 对成员 thumb 赋的值
     */
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }


    /**
     * 给 成员 userid 赋值
     *
     * @param userid 对成员 userid 赋的值
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }


    @Override
    public String toString() {
        // Lists all eight fields in declaration order, and none is left out. For the first seven,
        // StringBuilder.append prints a null as the text null.
        return CommonUtils.appendTwo(CommonUtils.newBuilderOne("UserPhoto [userid=").append(userid).append(", id=").append(id).append(", large=").append(large).append(", thumb=").append(thumb).append(", description=").append(description).append(", praise=").append(praise).append(", egg=").append(egg).append(", created_at="), created_at, "]");
    }


}
