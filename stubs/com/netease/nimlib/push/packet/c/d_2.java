// Stand-in for the NetEase IM SDK (not served): an SDK-internal class the app names by its obfuscated name.
// "d_2.a(f)": unpacks a packet's body (a copy of its bytes).
package com.netease.nimlib.push.packet.c;

public class d_2 {
    public static byte[] a(f packet) {
        return packet == null ? new byte[0] : packet.a.clone();
    }
}
