package com.obdario.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The payment screens decode the server's signed order with Base64Codec before handing it on. */
public class Base64CodecTest {

    @Test
    public void decodesPaddedTextAcrossLineBreaks() {
        assertArrayEquals("Man is here".getBytes(StandardCharsets.UTF_8), Base64Codec.decode("TWFuIGlz\r\nIGhlcmU="));
        assertArrayEquals("hi".getBytes(StandardCharsets.UTF_8), Base64Codec.decode("aGk="));
    }

    @Test
    public void rejectsBadLengthAndForeignCharacters() {
        assertNull(Base64Codec.decode("aGk"));
        assertNull(Base64Codec.decode("a*k="));
    }
}
