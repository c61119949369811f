package com.dorrerel.contants;

import com.calmevik.dorrerel.sua.Pjsua;

/**
 * Shared state of the call module: the one Pjsua instance, the logged-in account and the log
 * switches handed to the SIP engine.
 */
public class Constants {

    /** The one SIP engine wrapper; made on first init and reused afterwards. */
    public static Pjsua m_pjSipHelper;

    /** The account (user id) the SIP engine logs in with. */
    public static String account = "";

    /** Whether the SIP engine and AppLogs write their log files. */
    public static boolean openPjFileDebug = false;

    /** Log level handed to the SIP engine. */
    public static int PjlogLevel = 0;

    public static Pjsua getM_pjSipHelper() {
        return m_pjSipHelper;
    }
}
