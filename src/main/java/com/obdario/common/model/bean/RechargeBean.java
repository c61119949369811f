/*
 * Models a recharge offer response that Gson fills: header text, links, a count, payment modes and
 * a list of items that can be bought. Each RechargeDataBean carries what PriceBinder shows (title,
 * price text, description) and a default flag that picks the preselected item while no choice is
 * saved. The count and the payment modes are kept as strings exactly as received.
 */
package com.obdario.common.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RechargeBean implements Serializable {

    private String titledesc;
    private String url;
    private String count;
    /**
     * pay_modes is present both here and on each item, and this class does nothing to reconcile
     * the two.
     */
    private String pay_modes;
    private String skipurl;
    /**
     * This is the list handed to PriceBinder, whose row positions are what AppPrefs stores as the
     * saved choice.
     */
    private ArrayList<RechargeDataBean> data;

    public String getTitledesc() {
        return titledesc;
    }

    public String getUrl() {
        return url;
    }

    public String getCount() {
        return count;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getSkipurl() {
        return skipurl;
    }

    public ArrayList<RechargeDataBean> getData() {
        return data;
    }

    public void setTitledesc(String titledesc) {
        this.titledesc = titledesc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setSkipurl(String skipurl) {
        this.skipurl = skipurl;
    }

    public void setData(ArrayList<RechargeDataBean> data) {
        this.data = data;
    }

    /**
     * One purchasable entry. It is Serializable, so a whole RechargeBean, data list included, can
     * be put into an Intent or a Bundle.
     */
    public static class RechargeDataBean implements Serializable{

        /**
         * "default" is a Java keyword, so the field takes a trailing underscore and the annotation
         * maps it back to the JSON key. PriceBinder preselects items whose value is 1, and a
         * missing key leaves 0.
         */
        @SerializedName("default")
        private int default_;
        private String id;
        private String title;
        private String description;
        private String product_id;
        private String price_text;
        private String pay_modes;

        public int getDefault_() {
            return default_;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getPrice_text() {
            return price_text;
        }

        public String getPay_modes() {
            return pay_modes;
        }

        public void setDefault_(int default_) {
            this.default_ = default_;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public void setPay_modes(String pay_modes) {
            this.pay_modes = pay_modes;
        }
    }
}
