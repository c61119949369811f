package com.obdario.common.util.statusbar;

/**
 * The same status bar calls as StatusBarUtil, under the name some screens use.
 */
public class StatusBarUtils extends StatusBarUtil {
}
