/*
 * Carries one price option as seven String fields: product id, price text, money description, pay
 * modes, description, promotion marker and colour. Nothing is parsed or validated here, so any
 * numeric, boolean or colour meaning is applied by callers.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * Describe:贵族特权的开通价格bean
 */

public class NoblePriceBean implements Serializable {

    private String product_id;
    private String price_text;
    private String desc_money;
    /**
     * A single String despite the plural name; splitting it into separate modes, if needed, is
     * left to callers.
     */
    private String pay_modes;
    private String description;
    /**
     * Stored as text, not a boolean, so callers compare its content rather than test it as a flag.
     */
    private String is_promotion;
    /**
     * Raw text; this class never turns it into a colour value.
     */
    private String color;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getDesc_money() {
        return desc_money;
    }

    public void setDesc_money(String desc_money) {
        this.desc_money = desc_money;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_promotion() {
        return is_promotion;
    }

    public void setIs_promotion(String is_promotion) {
        this.is_promotion = is_promotion;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
