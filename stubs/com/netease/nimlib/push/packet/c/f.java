// Stand-in for the NetEase IM SDK (not served): an SDK-internal class the app names by its obfuscated name.
// "f": a packet body (bytes).
package com.netease.nimlib.push.packet.c;

public class f {
    public final byte[] a;

    public f(byte[] body) {
        this.a = body == null ? new byte[0] : body;
    }
}
