package com.ms.rensavio;

import java.net.InetAddress;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * As on a device, only a literal IP is a numeric address (Robolectric's own shadow looks the name up,
 * so the OSS SDK took oss.app.test for an IP and sent no Host header).
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class LiteralAddresses {
    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        try {
            return address.matches("[0-9.]+|.*:.*") ? InetAddress.getByName(address) : null;
        } catch (java.net.UnknownHostException e) {
            return null;
        }
    }
}
