package com.app.common.util;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static void removeFragment(FragmentManager fm, Fragment f) {
        fm.beginTransaction().remove(f).commitAllowingStateLoss();
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }

    public static void setTextAppended(StringBuilder sb, Object value, TextView view) {
        sb.append(value);
        view.setText(sb.toString());
    }

    /** Whether the id is the signed-in user's. */
    public static boolean isCurrentUserId(String userId) {
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }

    /** Whether the id is the signed-in user's. */
    public static boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }
}
