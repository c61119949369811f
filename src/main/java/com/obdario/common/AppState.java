/*
 * Process-wide static state: the region flag that BrandStrings getters check, and their shared
 * instance.
 */
package com.obdario.common;

public class AppState {
    public static int regionFlag = 0;

    private static BrandStrings brandStrings = new BrandStrings();

    public static BrandStrings getBrandStrings() {
        return brandStrings;
    }

}
