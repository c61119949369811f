/*
 * Serializable bean holding a guard summary: a total count and a price, two message texts and the
 * list of guard entries. Getters and setters read and write the fields directly, with no checks or
 * conversion. The fields have no initial values, so each one, including the list, stays null until
 * set.
 */
package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class GuardBean extends BaseBean implements Serializable {

    public String getData_num() {
        return data_num;
    }

    public void setData_num(String data_num) {
        this.data_num = data_num;
    }

    public String getWatch_price() {
        return watch_price;
    }

    public void setWatch_price(String watch_price) {
        this.watch_price = watch_price;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTips_message() {
        return tips_message;
    }

    public void setTips_message(String tips_message) {
        this.tips_message = tips_message;
    }

    public List<UserGuardInfo> getData() {
        return data;
    }

    public void setData(List<UserGuardInfo> data) {
        this.data = data;
    }

    /**
     * Stored as text, not a number, so callers must parse it and deal with a null or non-numeric
     * value.
     */
    private String data_num;//守护总人数
    private String watch_price;//守护价格
    private String message;//免费提示语
    private String tips_message;//提示语
    /**
     * Null, not empty, when never set, so callers must check before iterating.
     */
    private List<UserGuardInfo> data;

}
