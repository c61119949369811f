package com.dorrerel.http;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's hashing and its symmetric encoding of fields exchanged with the server.
 * MD5 gives 32 lowercase hex digits of the UTF-8 bytes. serverCrptyEncrypt/serverCrptyDecryp use
 * AES (ECB, PKCS5 padding) with the 16 raw bytes of MD5(key) as the AES key, and carry the
 * cipher text as lowercase hex, so it can sit in a URL or JSON as it is. Empty or undecodable
 * input gives "".
 */
public class MyCrpty {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static MessageDigest md5Digest;

    /** Gets the MD5 digest ready; MD5 also does this on first use. */
    public static synchronized void init() {
        if (md5Digest == null) {
            try {
                md5Digest = MessageDigest.getInstance("MD5");
            } catch (Exception e) {
                md5Digest = null;
            }
        }
    }

    public static synchronized String MD5(String text) {
        init();
        if (md5Digest == null) {
            return "";
        }
        md5Digest.reset();
        byte[] digest = md5Digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        return toHex(digest);
    }

    public static String serverCrptyEncrypt(String plain, String key) {
        if (plain == null || plain.length() == 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            return toHex(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String serverCrptyDecryp(String cipherText, String key) {
        if (cipherText == null || cipherText.length() == 0 || cipherText.length() % 2 != 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            return new String(cipher.doFinal(fromHex(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] raw = digest.digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(raw, "AES");
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    private static byte[] fromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
