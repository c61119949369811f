package com.obdario.common.asynctask;

/**
 * Loads the start-up configuration in the background (see InitConfAsyncTaskNew).
 */
public class InitConfigTask {

    public static void start() {
        new InitConfAsyncTaskNew(null).execute();
    }
}
