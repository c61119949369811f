/*
 * A serializable holder of a province and a city as plain strings with getters and setters. Both
 * start null, and nothing checks that the city lies in the province.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 搜索位置 (the place searched in): province and city.
 */
public class SearchPositionBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

}
