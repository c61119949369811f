/*
 * Classifies the device's system build into one of five tags by checking, in a fixed order, vendor
 * system properties, the lower-cased manufacturer and, for the Flyme tag, the build display
 * string; the first match wins and no match yields an empty string.
 */
package com.obdario.pushlib;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 手机系统（ROM）类型：sys_emui、sys_flyme、sys_miui、sys_oppo、sys_vivo，其它为 ""
 */
public class RomUtils {

    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_FLYME = "sys_flyme";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_OPPO = "sys_oppo";
    public static final String SYS_VIVO = "sys_vivo";

    /**
     * Reads a system property by reflection; any exception or a null value gives an empty string,
     * so the checks below only need to test the length.
     */
    private static String getProp(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getRomType() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        // Order matters: a device that matches more than one check gets the first tag, e.g. a
        // manufacturer containing both "huawei" and "xiaomi" yields SYS_EMUI.
        if (getProp("ro.build.version.emui").length() > 0 || manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return SYS_EMUI;
        }
        if (getProp("ro.miui.ui.version.name").length() > 0 || manufacturer.contains("xiaomi")) {
            return SYS_MIUI;
        }
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase();
        if (display.contains("flyme") || manufacturer.contains("meizu")) {
            return SYS_FLYME;
        }
        if (getProp("ro.build.version.opporom").length() > 0 || manufacturer.contains("oppo") || manufacturer.contains("realme")) {
            return SYS_OPPO;
        }
        if (getProp("ro.vivo.os.version").length() > 0 || manufacturer.contains("vivo")) {
            return SYS_VIVO;
        }
        return "";
    }
}
