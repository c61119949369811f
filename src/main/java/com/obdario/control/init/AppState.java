/*
 * Holds process-wide static state: the shared application instance and a readiness flag that
 * starts as true.
 */
package com.obdario.control.init;

/**
 * APP状态
 */
public class AppState {
    // 全局Application
    public static ApplicationBase application = null;
    public static boolean               appReady                                                 = true;
}
