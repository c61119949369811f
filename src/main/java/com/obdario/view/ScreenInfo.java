package com.obdario.view;

/**
 * 屏幕宽高与密度；与 ScreenUtil 读写同一组数值（ScreenUtil.initScreenMetrics 之后可用）。
 */
public class ScreenInfo extends ScreenUtil {
}
