package com.obdario.chat.entity;

/**
 * Body of a "typing" state message: the kind of input the peer is busy with and an on/off flag.
 */
public class EnteringContentEntity {
    /** 1 typing text, 2 recording voice. */
    private int enteringType;
    /** 1 while the peer is entering, 0 when it stopped. */
    private int flag;

    public int getEnteringType() {
        return enteringType;
    }

    public void setEnteringType(int enteringType) {
        this.enteringType = enteringType;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
