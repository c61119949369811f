// Stand-in for WxLikeVideo (unpublished GitHub code): only the members this app calls. A plain recorder/preview on android.hardware.Camera and MediaRecorder.
// WXLikeVideoRecorder: generateFilters(w, h, y, x, tag) builds the crop parameter, setFilters sets it;
// still obfuscated: e() = max record time.
package sz.itguy.wxlikevideo.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

import sz.itguy.wxlikevideo.views.CameraPreviewView;

public class WXLikeVideoRecorder {
    private final Context context;
    private final String folder;
    private String cropParam;
    private int outWidth = 320;
    private int outHeight = 240;
    private long maxDuration = 10000L;
    private CameraPreviewView preview;
    private MediaRecorder recorder;
    private String outputPath;
    private boolean recording;
    private long startTime;
    private long stopTime;

    public WXLikeVideoRecorder(Context context, String folder) {
        this.context = context;
        this.folder = folder;
    }

    /** The crop parameter "w:h:x:y" with a tag, as the recorder's filter reads it. */
    public static String generateFilters(int width, int height, int y, int x, String tag) {
        return "crop=" + width + ":" + height + ":" + x + ":" + y + (tag == null ? "" : "," + tag);
    }

    public void setFilters(String recorderParam) {
        this.cropParam = recorderParam;
    }

    public void setOutputSize(int width, int height) {
        this.outWidth = width;
        this.outHeight = height;
    }

    public void setMaxRecordTime(long maxDurationMs) {
        this.maxDuration = maxDurationMs;
    }

    public long e() {
        return maxDuration;
    }

    public void setCameraPreviewView(CameraPreviewView preview) {
        this.preview = preview;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getFilePath() {
        return outputPath;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    /** Starts recording the preview's camera to a new MP4 file in the folder; false when it cannot. */
    public boolean startRecording() {
        if (recording) {
            return false;
        }
        Camera camera = preview == null ? null : preview.getCamera();
        if (camera == null) {
            return false;
        }
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        outputPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        MediaRecorder r = new MediaRecorder();
        try {
            camera.unlock();
            r.setCamera(camera);
            r.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            r.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setVideoSize(outWidth, outHeight);
            r.setVideoEncodingBitRate(1024 * 1024);
            r.setMaxDuration((int) maxDuration);
            r.setOutputFile(outputPath);
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
            outputPath = null;
            return false;
        }
        recorder = r;
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        stopTime = startTime;
        return true;
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        stopTime = SystemClock.elapsedRealtime();
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            File f = outputPath == null ? null : new File(outputPath);
            if (f != null) {
                f.delete();
            }
            outputPath = null;
        }
        recorder.release();
        recorder = null;
        Camera camera = preview == null ? null : preview.getCamera();
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
