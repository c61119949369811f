/*
 * Holds a single app id string as a DataItem, with a plain getter and setter.
 */
package com.obdario.share2;

import base.module.app.bean.data.DataItem;

public class AppIdHolder implements DataItem {

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
