package com.obdario.family.constants;

public class FamilyConstants {

    /**
     * This field is static and not final, so reassigning it changes the value for every reader.
     */
    public static String EMPTY = "";

}
