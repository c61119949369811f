/*
 * Holds the server's answer to a recharge order as Gson fills it from JSON, on top of BaseBean. A
 * caller reads paymode from the nested DataBean to pick a branch. It then uses either the Alipay
 * order string or the WxpayArgs fields that a WeChat Pay request needs.
 */
package com.obdario.common.model.bean;

import com.google.gson.annotations.SerializedName;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * The server's answer to a recharge order: the pay mode and what that mode needs (the Alipay
 * order string or the WeChat Pay request fields).
 */
public class OrderBean extends BaseBean {

    /**
     * Null until it is set or until the JSON holds a data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only the field that matches paymode is expected to be filled; the other is left null.
     */
    public static class DataBean implements Serializable {
        private String paymode;
        private String alipay_sign;
        private WxpayArgs wxpay_args;

        public String getPaymode() {
            return paymode;
        }

        public void setPaymode(String paymode) {
            this.paymode = paymode;
        }

        public String getAlipay_sign() {
            return alipay_sign;
        }

        public void setAlipay_sign(String alipay_sign) {
            this.alipay_sign = alipay_sign;
        }

        public WxpayArgs getWxpay_args() {
            return wxpay_args;
        }

        public void setWxpay_args(WxpayArgs wxpay_args) {
            this.wxpay_args = wxpay_args;
        }
    }

    /** The fields of a WeChat Pay request. */
    public static class WxpayArgs implements Serializable {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * "package" is a Java keyword, so the field is named package_ and this annotation maps the
         * JSON key onto it. Without the annotation, Gson would leave the field null.
         */
        @SerializedName("package")
        private String package_;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        /**
         * Returns the value of the JSON "package" key, which a WeChat Pay request passes on
         * unchanged.
         */
        public String getPackage_() {
            return package_;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
