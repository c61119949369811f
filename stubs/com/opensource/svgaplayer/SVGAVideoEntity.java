// Stand-in for SVGAPlayer 2.x (not served): only the members this app calls. A plain renderer: it reads an animation's size, fps and frame count and plays its timeline (callbacks fire as the SDK's do); the sprites are not drawn.
package com.opensource.svgaplayer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** A parsed animation: its view box, frame rate and frame count. */
public class SVGAVideoEntity {
    private double videoWidth = 0;
    private double videoHeight = 0;
    private int fps = 20;
    private int frames = 0;

    public SVGAVideoEntity() {
    }

    public double getVideoWidth() {
        return videoWidth;
    }

    public double getVideoHeight() {
        return videoHeight;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    /** Reads the movie parameters of an SVGA file (1.x zip with movie.spec / 2.x zlib protobuf). */
    static SVGAVideoEntity parse(byte[] bytes) throws IOException {
        // Only the movie params are read here: the zip branch returns at the first movie.binary or
        // movie.spec entry and skips every other entry, and the zlib branch keeps nothing but the
        // view box, fps and frame count. The SDK's parser also loads the animation's images and
        // sprites, so an entity made here has nothing to draw.
        SVGAVideoEntity entity = new SVGAVideoEntity();
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K') {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.getName().endsWith("movie.binary")) {
                    entity.readMovie(readAll(zip));
                    return entity;
                }
                if (entry.getName().endsWith("movie.spec")) {
                    try {
                        JSONObject movie = new JSONObject(new String(readAll(zip), "UTF-8")).getJSONObject("movie");
                        JSONObject viewBox = movie.optJSONObject("viewBox");
                        if (viewBox != null) {
                            entity.videoWidth = viewBox.optDouble("width", 0);
                            entity.videoHeight = viewBox.optDouble("height", 0);
                        }
                        entity.fps = movie.optInt("fps", 20);
                        entity.frames = movie.optInt("frames", 0);
                    } catch (org.json.JSONException e) {
                        throw new IOException(e);
                    }
                    return entity;
                }
            }
            throw new IOException("no movie in SVGA zip");
        }
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        entity.readMovie(out.toByteArray());
        return entity;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** MovieEntity (protobuf): field 2 = params {1 viewBoxWidth, 2 viewBoxHeight, 3 fps, 4 frames}. */
    private void readMovie(byte[] movie) throws IOException {
        Proto p = new Proto(movie, 0, movie.length);
        while (p.more()) {
            long key = p.varint();
            int field = (int) (key >>> 3);
            int wire = (int) (key & 7);
            if (field == 2 && wire == 2) {
                int len = (int) p.varint();
                readParams(new Proto(movie, p.pos, p.pos + len));
                return;
            }
            p.skip(wire);
        }
        throw new IOException("no movie params");
    }

    private void readParams(Proto p) throws IOException {
        while (p.more()) {
            long key = p.varint();
            int field = (int) (key >>> 3);
            int wire = (int) (key & 7);
            if (field == 1 && wire == 5) {
                videoWidth = p.float32();
            } else if (field == 2 && wire == 5) {
                videoHeight = p.float32();
            } else if (field == 3 && wire == 0) {
                fps = (int) p.varint();
            } else if (field == 4 && wire == 0) {
                frames = (int) p.varint();
            } else {
                p.skip(wire);
            }
        }
    }

    private static final class Proto {
        final byte[] b;
        int pos;
        final int end;

        Proto(byte[] b, int pos, int end) {
            this.b = b;
            this.pos = pos;
            this.end = Math.min(end, b.length);
        }

        boolean more() {
            return pos < end;
        }

        long varint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) throw new IOException("truncated");
                int x = b[pos++] & 0xff;
                result |= (long) (x & 0x7f) << shift;
                if ((x & 0x80) == 0) return result;
            }
            throw new IOException("bad varint");
        }

        float float32() throws IOException {
            if (pos + 4 > end) throw new IOException("truncated");
            int bits = (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff) << 16 | (b[pos + 3] & 0xff) << 24;
            pos += 4;
            return Float.intBitsToFloat(bits);
        }

        void skip(int wire) throws IOException {
            switch (wire) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: {
                    int len = (int) varint();
                    pos += len;
                    break;
                }
                case 5: pos += 4; break;
                default: throw new IOException("bad wire type " + wire);
            }
        }
    }
}
