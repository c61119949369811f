package com.obdario.chat.timer;

/**
 * The call timer under the name the call service imports; it is the one in com.obdario.chat.utils,
 * so both share the same running call time.
 */
public class TimeFormatter extends com.obdario.chat.utils.TimeFormatter {
}
