/*
 * Declares no fields or methods, so every instance carries no data.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * Describe:个人主页顶部bean
 */

public class MeTopBean implements Serializable {


    public MeTopBean() {

    }
}
