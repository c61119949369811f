/*
 * Verifies TLS host names by handing each host and session straight to the default verifier
 * currently set on HttpsURLConnection.
 */
package com.obdario.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AppHostnameVerifier implements HostnameVerifier {
    AppHostnameVerifier() {
    }

    @Override
    public boolean verify(String str, SSLSession sSLSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
    }
}
