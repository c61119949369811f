/*
 * Serializable holder for a country name and its Province list. The list starts empty rather than
 * null, but setProvinceArray can replace it with any list, null included.
 */
package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 国家和它的省份
 */
public class Country implements Serializable {

    private String country;

    private ArrayList<Province> provinceArray = new ArrayList<>();

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public ArrayList<Province> getProvinceArray() {
        return provinceArray;
    }

    public void setProvinceArray(ArrayList<Province> provinceArray) {
        this.provinceArray = provinceArray;
    }
}
