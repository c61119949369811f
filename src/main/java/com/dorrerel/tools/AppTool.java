package com.dorrerel.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.rensavio.android.sdk.app.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Device and app facts handed to the SIP engine and the device-id code.
 */
public class AppTool {

    /** The Android ID of this device; "" when it cannot be read. */
    public static String getAndroidId() {
        Context context = SdkConfig.appContext;
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The app's version name; "" when unknown. */
    public static String getVersionName() {
        Context context = SdkConfig.appContext;
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device as "manufacturer model (Android release)". */
    public static String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /** Build facts of the device in one line, matched against the audio adapter table's keys. */
    public static String GetSystemInfo() {
        return "MANUFACTURER=" + Build.MANUFACTURER + ";BRAND=" + Build.BRAND + ";MODEL=" + Build.MODEL
                + ";PRODUCT=" + Build.PRODUCT + ";DEVICE=" + Build.DEVICE + ";SDK=" + Build.VERSION.SDK_INT;
    }

    /** Reads a stream to its end as UTF-8 text. */
    public static String getFileDataString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
