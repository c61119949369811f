/*
 * Reads the app's versionName from the package manager and gives "" when it is unset or when the
 * lookup throws for any reason, including a missing ApplicationBase.instance.
 */
package com.obdario.control.tools;

import android.content.pm.PackageInfo;

import com.obdario.control.init.ApplicationBase;

/**
 * 版本信息
 */
public class VersionUtils {

    public static String getVersionName() {
        try {
            PackageInfo info = ApplicationBase.instance.getPackageManager().getPackageInfo(ApplicationBase.instance.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
