// Stand-in for the Agora capture module (sample code from Agora's demos, not published): only the members this app calls. A plain device stand-in: no camera is opened; the state callbacks fire as the module's do.
package io.agora.capture.video.camera;

public class VideoCaptureFormat {
    private int width;
    private int height;
    private int frameRate;
    private int pixelFormat;
    private int texFormat;

    public VideoCaptureFormat(int width, int height, int frameRate, int pixelFormat, int texFormat) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.pixelFormat = pixelFormat;
        this.texFormat = texFormat;
    }

    public VideoCaptureFormat copy() {
        return new VideoCaptureFormat(width, height, frameRate, pixelFormat, texFormat);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public int getTexFormat() {
        return texFormat;
    }

    public void setTexFormat(int texFormat) {
        this.texFormat = texFormat;
    }
}
