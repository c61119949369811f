package com.obdario.nearby.entity;

import app.text.CommonUtils;

import java.io.Serializable;

/**
 * 勋章图标bean
 *
 */
public class MedalIconEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String medal_id = "";
    private String medal_img = "";

    /**
     * Leaves both fields at "", so the getters return "" rather than null.
     */
    public MedalIconEntity() {
        super();
    }

    /**
     * Stores both arguments as given, so a null passed here is what the getters return.
     */
    public MedalIconEntity(String medal_id, String medal_img) {
        super();
        this.medal_id = medal_id;
        this.medal_img = medal_img;
    }

    /**
     * 获取 成员 medal_id 的值
     *
     * @return medal_id
     */
    public String getMedal_id() {
        return medal_id;
    }

    /**
     * 获取 成员 medal_img 的值
     *
     * @return medal_img
     */
    public String getMedal_img() {
        return medal_img;
    }

    /**
     * 给 成员 medal_id 赋值
     *
     * @param medal_id 对成员 medal_id 赋的值
     */
    public void setMedal_id(String medal_id) {
        this.medal_id = medal_id;
    }

    /**
     * 给 成员 medal_img 赋值
     *
     * @param medal_img 对成员 medal_img 赋的值
     */
    public void setMedal_img(String medal_img) {
        this.medal_img = medal_img;
    }

    @Override
    public String toString() {
        // Lists medal_id and then medal_img, the only two fields.
        return CommonUtils.appendTwo(CommonUtils.newBuilderOne("MedalIconEntity [medal_id=").append(medal_id).append(", medal_img="), medal_img, "]");
    }


}
