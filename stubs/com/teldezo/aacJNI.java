/*
 * Stand-in for the AAC codec's JNI side (com.teldezo.aacJNI, backed by the native library "aac",
 * which cannot be had here). It replaces the tree's src/main/java/com/teldezo/aacJNI.java, whose
 * methods are all native. The "codec" stores the PCM samples as they are, so what a recording
 * encodes is what playback decodes; int pointers and coder handles are plain numbers.
 */
package com.teldezo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class aacJNI {

    private static final Map<Long, Integer> INT_POINTERS = new HashMap<>();
    private static final Map<Long, OutputStream> ENCODERS = new HashMap<>();
    private static final Map<Long, InputStream> DECODERS = new HashMap<>();
    private static long nextHandle = 1;

    private static synchronized long newHandle() {
        return nextHandle++;
    }

    public final static synchronized long copy_intp(int value) {
        long ptr = newHandle();
        INT_POINTERS.put(ptr, value);
        return ptr;
    }

    public final static synchronized int intp_value(long jarg1) {
        Integer value = INT_POINTERS.get(jarg1);
        return value == null ? 0 : value;
    }

    private static synchronized void setIntp(long ptr, int value) {
        if (ptr != 0) {
            INT_POINTERS.put(ptr, value);
        }
    }

    /** Encodes a WAV file (44-byte header) to the coded file: the samples after the header. */
    public final static void accEncode(String jarg1, String jarg2, int jarg3) {
        try (InputStream in = new FileInputStream(jarg1); OutputStream out = new FileOutputStream(jarg2)) {
            long skipped = in.skip(44);
            byte[] buffer = new byte[4096];
            int n;
            while (skipped == 44 && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // the coded file stays as far as it was written
        }
    }

    /** Opens the coded file for writing; its handle, or 0 when it cannot be opened. */
    public final static long openEncoder(int jarg1, int jarg2, String jarg3, int jarg4, long jarg5) {
        try {
            OutputStream out = new FileOutputStream(jarg3);
            long handle = newHandle();
            synchronized (aacJNI.class) {
                ENCODERS.put(handle, out);
            }
            setIntp(jarg5, 0);
            return handle;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Writes jarg3 bytes of PCM; the count written, or -1 on failure. */
    public final static int encode(long jarg1, byte[] jarg2, int jarg3) {
        OutputStream out;
        synchronized (aacJNI.class) {
            out = ENCODERS.get(jarg1);
        }
        if (out == null) {
            return -1;
        }
        try {
            out.write(jarg2, 0, Math.min(jarg3, jarg2.length));
            return jarg3;
        } catch (IOException e) {
            return -1;
        }
    }

    public final static void closeEncoder(long jarg1) {
        OutputStream out;
        synchronized (aacJNI.class) {
            out = ENCODERS.remove(jarg1);
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** Opens the coded file for reading; its handle, or 0 when it cannot be opened. */
    public final static long openDecoder(String jarg1, int jarg2, int jarg3, long jarg4) {
        try {
            InputStream in = new FileInputStream(jarg1);
            long handle = newHandle();
            synchronized (aacJNI.class) {
                DECODERS.put(handle, in);
            }
            setIntp(jarg4, 0);
            return handle;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Reads the next PCM block into the buffer, at most as many bytes as the int pointer holds
     * (the buffer's length when it holds 0), and stores the count there. 0 while data came, 1 at
     * the end of the file or when it cannot be read.
     */
    public final static int decode(long jarg1, byte[] jarg2, long jarg3) {
        InputStream in;
        synchronized (aacJNI.class) {
            in = DECODERS.get(jarg1);
        }
        if (in == null) {
            return 1;
        }
        int want = intp_value(jarg3);
        if (want <= 0 || want > jarg2.length) {
            want = jarg2.length;
        }
        try {
            int n = in.read(jarg2, 0, want);
            if (n <= 0) {
                synchronized (aacJNI.class) {
                    DECODERS.remove(jarg1);
                }
                in.close();
                setIntp(jarg3, 0);
                return 1;
            }
            setIntp(jarg3, n);
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }
}
