package com.obdario.app.config;

/**
 * Settings the app holds while it runs.
 */
public class RuntimeConfig {
    /** Input panel mode of the chat room screens; 0 by default, 1 the alternative panel mode. */
    public static int mode = 0;
}
