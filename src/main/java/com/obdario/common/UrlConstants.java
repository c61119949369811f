package com.obdario.common;

import com.obdario.http.ApiClient;

/**
 * Addresses of the app's web pages, on the user service of the stored server domain (read when
 * this class is first used).
 */
public class UrlConstants {

    public static String PRIVACY_POLICY_URL = ApiClient.url(null, "user", "/privacy.php");

    public static String USER_POLICY_URL = ApiClient.url(null, "user", "/policy.php");
}
