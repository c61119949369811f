/*
 * Two public static long timestamps shared process-wide, both zero until assigned.
 */
package com.obdario.common.constants;

public class TimeMarks {
    public static long sessionStart;
    public static long sessionEnd;
}
