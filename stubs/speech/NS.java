// Stand-in for speech.NS (a WebRTC-NS style JNI wrapper): only the members this app calls.
// A plain stand-in: the PCM file is copied to the output unchanged (no noise suppression).
package speech;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NS {
    /** Returns 0 when the output was written, -1 otherwise. */
    public static int noiseSuppression(String inPath, String outPath, int sampleRate, int mode) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(inPath);
            out = new FileOutputStream(outPath);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
