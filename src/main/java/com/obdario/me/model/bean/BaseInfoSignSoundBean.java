/*
 * Declares no fields or methods, so every instance carries no data.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * Describe:个人资料签名，声音bean
 */

public class BaseInfoSignSoundBean implements Serializable {


    public BaseInfoSignSoundBean() {

    }
}
