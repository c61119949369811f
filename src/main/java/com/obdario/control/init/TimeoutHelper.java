/*
 * Picks a timeout value: 20000 for short requests and 25000 otherwise.
 */
package com.obdario.control.init;

public class TimeoutHelper {


    public static int getTimeout(boolean isShort) {
        if (isShort) {
            return 20000;
        }
        return 25000;
    }

}
