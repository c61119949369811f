/*
 * Returns the ROM type by delegating to RomUtils.
 */
package com.obdario.pushlib;

/**
 * 手机系统（ROM）类型（同 RomUtils）
 */
public class RomDetector {

    public static String getRomType() {
        return RomUtils.getRomType();
    }
}
