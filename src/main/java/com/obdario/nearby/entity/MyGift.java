/*
 * A plain serializable record of one gift, holding ten string fields with a getter and a setter
 * each and no logic of its own. Every field stays null until it is set, and numeric-looking values
 * such as the price arrive as text.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 用户收到/可送的礼物 (a gift as the gift list returns it); Gift.getGift turns it into a Gift.
 */
public class MyGift implements Serializable {

    /**
     * Fixed at 1L, so Java serialization treats stored instances as compatible as long as the
     * field layout still matches.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String image;
    /**
     * Kept as a String. Any arithmetic on it, as on multi or jifen, needs parsing first, and that
     * parsing must handle null or non-numeric text.
     */
    private String price;
    private String multi;
    private String jifen;
    private String category;
    private String desc;
    private String friendly;
    private String anim_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

}
