/*
 * Computes the great-circle distance between two latitude/longitude points given in degrees, using
 * the haversine formula on a sphere of EARTH_RADIUS kilometres.
 */
package com.obdario.common.util;

public class DistanceUtil {

    private static double EARTH_RADIUS = 6378.137;

    private static double rad(double degree) {
        return degree * 3.141592653589793D / 180.0D;
    }

    // Haversine distance in kilometres, rounded to four decimals
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double latDiff = radLat1 - radLat2;
        double lngDiff = rad(lng1) - rad(lng2);
        double result = 2.0D * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2.0D), 2.0D) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(lngDiff / 2.0D), 2.0D)));
        result *= EARTH_RADIUS;
        // Rounds to four decimals: 12.345678 km becomes 123456.78, rounds to 123457, then becomes
        // 12.3457.
        return Math.round(result * 10000.0D) / 10000.0D;
    }
}
