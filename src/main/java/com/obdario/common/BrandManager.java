/*
 * Hands out one BrandStrings, created when the class loads, so every caller gets the same object.
 */
package com.obdario.common;

/** Gives the brand texts. */
public class BrandManager {

    private static final BrandStrings BRAND_STRINGS = new BrandStrings();

    public static BrandStrings getBrandStrings() {
        return BRAND_STRINGS;
    }
}
