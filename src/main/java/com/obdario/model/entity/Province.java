/*
 * Serializable province whose name lives in the public field state and whose cities live in the
 * public list cities. The getProvince/setProvince and getCityArray/setCityArray accessors read and
 * write those same fields, so either path changes the same data.
 */
package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省份和它的城市（JSON 字段 state、cities）
 */
public class Province implements Serializable {

    public String state;

    public ArrayList<String> cities = new ArrayList<>();

    /**
     * Starts false, and nothing in this class derives it from cities, so it has to be set
     * explicitly.
     */
    private boolean threeLevelEnable = false;

    public String getProvince() {
        return state;
    }

    public void setProvince(String province) {
        this.state = province;
    }

    public ArrayList<String> getCityArray() {
        return cities;
    }

    public void setCityArray(ArrayList<String> cityArray) {
        this.cities = cityArray;
    }

    /**
     * 有城市一级
     */
    public boolean isThreeLevelEnable() {
        return threeLevelEnable;
    }

    public void setThreeLevelEnable(boolean threeLevelEnable) {
        this.threeLevelEnable = threeLevelEnable;
    }
}
