package com.obdario.family.constants;

public class FamilyConstants {

    /**
     * This field is static and not final, so reassigning it changes the value for every reader.
     */
    public static String EMPTY = "";

    /**
     * Member count of the family room last opened (SendBean.member_num), kept by the chat room.
     */
    public static String memberNum;

}
