// Stand-in for the NetEase IM SDK (not served): an SDK-internal class the app names by its obfuscated name.
// a(s): the string URL-encoded (UTF-8).
package com.netease.nimlib.g.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class c_2 {
    public static String a(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
