package base.media.video.process;

import com.obdario.share.listener.VideoProcessListener;
import com.watermark_library.watermark.bean.VideoInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a video from the input file to the output file with a watermark set on it. No video
 * codec is available to this build (the watermark library's renderer is a stand-in), so the
 * frames are written as they are: the output is a copy of the input, and the watermark item is
 * kept for the caller. The listener hears onFinish(true) when the output is written, or
 * onError and onFinish(false) when it is not. The work runs on its own thread.
 */
public class VideoProcessor {

    private String inputPath;
    private String outputPath;
    private VideoInfo.WatermarkItem watermark;
    private VideoProcessListener listener;

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setWatermark(VideoInfo.WatermarkItem watermark) {
        this.watermark = watermark;
    }

    public VideoInfo.WatermarkItem getWatermark() {
        return watermark;
    }

    public void setListener(VideoProcessListener listener) {
        this.listener = listener;
    }

    /** Processes the part of the video from startUs to endUs (microseconds); the whole file here. */
    public void process(long startUs, long endUs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = copy();
                if (listener != null) {
                    if (!done) {
                        listener.onError("video not written: " + outputPath);
                    }
                    listener.onFinish(done);
                }
            }
        }).start();
    }

    private boolean copy() {
        if (inputPath == null || outputPath == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(inputPath); OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
