package com.obdario.common.activity;

/**
 * The chat message hub under the name some screens import; see
 * {@link com.obdario.common.manager.ActivityManager2}.
 */
public class ActivityManager2 extends com.obdario.common.manager.ActivityManager2 {
}
