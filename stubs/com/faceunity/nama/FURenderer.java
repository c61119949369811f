// Stand-in for the FaceUnity Nama demo module (not published): only the members this app calls. A plain renderer: beauty parameters are kept, frames pass through unchanged.
// FURenderer: setup(context), onDrawFrameDualInput, onSurfaceDestroyed (pause), queueEvent(r) runs r on the
// render thread. Still obfuscated: h() = its beauty parameters, a(facing, orientation) = camera change,
// a(listener) = set the tracking listener, k() = release; Builder c = max faces, a = input texture type,
// b = input image orientation; "l" = the tracking listener.
package com.faceunity.nama;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FURenderer extends BeautyController {

    public interface l {
        void a(int width, int height);
    }

    public static class Builder {
        private final Context context;
        private int maxFaces = 1;
        private int inputTextureType;
        private int inputImageOrientation;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder c(int maxFaces) {
            this.maxFaces = maxFaces;
            return this;
        }

        public Builder a(int inputTextureType) {
            this.inputTextureType = inputTextureType;
            return this;
        }

        public Builder b(int inputImageOrientation) {
            this.inputImageOrientation = inputImageOrientation;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(context, maxFaces);
        }
    }

    private static boolean setUp;

    private final Context context;
    private final int maxFaces;
    private final List<Runnable> events = new ArrayList<>();
    private l listener;
    private int cameraFacing;
    private int cameraOrientation;
    private boolean released;

    FURenderer(Context context, int maxFaces) {
        this.context = context;
        this.maxFaces = maxFaces;
    }

    /** setup: loads the engine once per process. */
    public static void setup(Context context) {
        setUp = true;
    }

    public FURenderer h() {
        return this;
    }

    public void a(l listener) {
        this.listener = listener;
    }

    public void a(int cameraFacing, int cameraOrientation) {
        this.cameraFacing = cameraFacing;
        this.cameraOrientation = cameraOrientation;
    }

    /** Runs queued work before the next frame (here: at once, in order). */
    public void queueEvent(Runnable r) {
        synchronized (events) {
            events.add(r);
        }
        runEvents();
    }

    private void runEvents() {
        List<Runnable> now;
        synchronized (events) {
            now = new ArrayList<>(events);
            events.clear();
        }
        for (Runnable r : now) {
            r.run();
        }
    }

    /** onDrawFrame: the frame passes through unchanged (out gets a copy of in); returns the texture. */
    public int onDrawFrameDualInput(byte[] in, int texId, int width, int height, byte[] out, int outWidth, int outHeight) {
        runEvents();
        if (in != null && out != null) {
            System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
        }
        if (listener != null) {
            listener.a(width, height);
        }
        return texId;
    }

    /** onDrawFrame for a frame drawn in place: the frame passes through unchanged; returns the texture. */
    public int onDrawFrameDualInput(byte[] in, int texId, int width, int height) {
        return onDrawFrameDualInput(in, texId, width, height, null, width, height);
    }

    /** onSurfaceDestroyed */
    public void onSurfaceDestroyed() {
        runEvents();
    }

    /** release */
    public void k() {
        released = true;
        synchronized (events) {
            events.clear();
        }
    }
}
