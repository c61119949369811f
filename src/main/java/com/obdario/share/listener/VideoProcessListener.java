package com.obdario.share.listener;

/**
 * Hears the end of a video watermark job (VideoProcessor): the output path is handed over before
 * processing starts, then onFinish tells whether the watermarked file was written, or onError
 * says why not.
 */
public abstract class VideoProcessListener {

    private String outputPath;

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * The path of the watermarked file, null until the job has been started.
     */
    public String getResult() {
        return outputPath;
    }

    public abstract void onFinish(boolean result);

    public abstract void onError(String errorMsg);
}
