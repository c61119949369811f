// Stand-in for the QQ Open SDK (not served): an SDK-internal helper the app names by its obfuscated name.
// "k.i(s)": the string's UTF-8 bytes (empty for null).
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

public class k {
    public static byte[] i(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }
}
