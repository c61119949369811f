package com.obdario.login.data.model;

import java.io.Serializable;

/**
 * Sign-up gender config: for boy and girl, the tip shown on picking it and its tip type.
 */
public class GenderConfigModel implements Serializable {

    private String boyMsg, boyType, girlMsg, girlType;

    public String getBoyMsg() {
        return boyMsg;
    }

    public void setBoyMsg(String boyMsg) {
        this.boyMsg = boyMsg;
    }

    public String getBoyType() {
        return boyType;
    }

    public void setBoyType(String boyType) {
        this.boyType = boyType;
    }

    public String getGirlMsg() {
        return girlMsg;
    }

    public void setGirlMsg(String girlMsg) {
        this.girlMsg = girlMsg;
    }

    public String getGirlType() {
        return girlType;
    }

    public void setGirlType(String girlType) {
        this.girlType = girlType;
    }
}
