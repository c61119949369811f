package com.obdario.view;

/**
 * Work every screen needs before its onCreate: the screen metrics used for sizing views.
 */
public class ActivityInitHelper {

    public static void init() {
        ScreenUtil.initScreenMetrics();
    }
}
