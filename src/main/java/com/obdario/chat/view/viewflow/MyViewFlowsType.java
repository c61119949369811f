package com.obdario.chat.view.viewflow;

/**
 * Kinds of paged grids under the chat input. MyViewFlowsChild dispatches on the ordinal: 1-3 and
 * 11-14 are expression grids, 5-9 are media menu grids, the rest have no grid. The code sent
 * with a picked item is the ordinal.
 */
public enum MyViewFlowsType {
    NONE,
    DefaultFace,
    DefaultGifFace,
    BigFace1,
    DefaultGift,
    ChatMenu_Base,
    Photo,
    Image,
    Video,
    Location,
    Transfer,
    DefaultFace2,
    DefaultGifFace2,
    BigFace2,
    WXFace,
    BigFace_1,
    BigFaceAll;

    public int getCode() {
        return ordinal();
    }

    /** The type whose code is given, or NONE for an unknown code. */
    public static MyViewFlowsType valueOfDefault(int code) {
        MyViewFlowsType[] types = values();
        return code >= 0 && code < types.length ? types[code] : NONE;
    }
}
