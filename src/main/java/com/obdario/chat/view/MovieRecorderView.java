/*
 * Records a portrait MPEG-4 clip from the camera and microphone while a progress bar counts
 * seconds up to a fixed limit. While cameraPreview is true, the surface callback opens the camera
 * preview when the surface appears and releases it when the surface goes away. startRecord creates
 * a temp file and starts MediaRecorder on the camera that openCamera already unlocked. It then
 * runs a one-second Timer that advances timeCount and the bar, and reaching maxTime calls
 * finishRecording and then the listener. stopRecording only halts the timer and the recorder,
 * whereas finishRecording also releases the recorder and the camera.
 */
package com.obdario.chat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obdario.common.util.StorageUtils2;
import com.obdario.control.tools.AppLogs;
import com.ms.rensavio.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MovieRecorderView extends LinearLayout implements
        MediaRecorder.OnErrorListener {
    /**
     * Set by startRecord and invoked from the Timer's background thread after an automatic finish
     * at maxTime, not on the UI thread.
     */
    private RecordListener listener;

    private MediaRecorder mediaRecorder;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    private ProgressBar mProgressBar;

    /**
     * Elapsed ticks of the current recording, also used directly as the progress value, so its
     * unit must match maxTime.
     */
    private int timeCount;

    private Timer timer;// 计时器

    /**
     * Output file of the latest startRecord, kept after finishing so callers can fetch it through
     * getmVecordFile; null until a temp file has been created.
     */
    private File recordFile=null;
    /**
     * Frame size handed to setVideoSize in startRecording.
     */
    private int width=640;
    private int height=480;
    /**
     * True means the surface callbacks own the preview camera; false means startRecord opens the
     * camera just before recording.
     */
    private boolean cameraPreview=true;

    /**
     * Recording limit in one-second timer ticks, also set as the progress bar maximum in the
     * constructor.
     */
    private int maxTime=100;
    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public int getTimeCount() {
        return timeCount;
    }

    public File getmVecordFile() {
        return recordFile;
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MovieRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.surface_view, this);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Matching the bar maximum to maxTime makes a full bar coincide with the automatic finish.
        mProgressBar.setMax(maxTime);
        mSurfaceHolder = mSurfaceView.getHolder();// 取得holder
        // Opening the camera waits for this callback because the preview is drawn onto this
        // holder's surface.
        mSurfaceHolder.addCallback(new SurfaceCallback());// holder加入回调接口
        // Push-buffer type is a deprecated setting that newer platform versions ignore.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 初始化摄像头
     *
     * @throws IOException
     */
    @SuppressWarnings("deprecation")
    private void openCamera() throws IOException {
        // A camera still held is released first, so a repeated call does not keep two handles or
        // leave the old one locked.
        if (mCamera != null) {
            releaseCamera();
        }
        // If opening fails the exception is only printed, mCamera stays null and the method
        // returns without a preview.
        try {
            mCamera = Camera.open();
        }catch (Exception e){
            e.printStackTrace();
            releaseCamera();
        }

        if(mCamera==null){
            return;
        }
        if (null != mCamera) {
            Camera.Parameters parameters = mCamera.getParameters();
            // Together with setDisplayOrientation(90), this turns the preview to suit a portrait
            // screen.
            parameters.set("orientation", "portrait");
            mCamera.setParameters(parameters);
        }
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewDisplay(mSurfaceHolder);// 通过surfaceview显示取景画面
        mCamera.startPreview();
        // Unlocking hands the camera over to MediaRecorder. startRecording's setCamera depends on
        // it, and releaseCamera locks the camera back before releasing it.
        mCamera.unlock();
    }

    /**
     * Clears the preview callback and stops the preview before relocking and releasing. The null
     * check lets repeated calls do nothing.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 初始化录制
     *
     * @throws IOException
     */
    private void startRecording() throws IOException {
        // The setter order follows the MediaRecorder state machine: camera and sources, then
        // output format, then encoders, size and file, then prepare. Setting a source after
        // setOutputFormat throws IllegalStateException.
        mediaRecorder = new MediaRecorder();// 创建mediaRecorder
        mediaRecorder.reset();
        if (null != mCamera){
            mediaRecorder.setCamera(mCamera);
        }
        mediaRecorder.setOnErrorListener(this);
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//视频源
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//声音
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//输出文件格式
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 音频编码为amr_nb
        mediaRecorder.setVideoSize(width, height);
        // 5 * 1024 * 1024 = 5,242,880 bits per second.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024); // 设置视频编码比特率
        mediaRecorder.setOrientationHint(90);//视频旋转方向
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP); // 视频编码为mpeg4_sp
        // recordFile must already be assigned; startRecord does that before calling here.
        mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
        mediaRecorder.prepare();
        // A failed start is passed on as an IOException, so startRecord does not start the timer.
        try {
            mediaRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
        if (null != mCamera) {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean b, Camera camera) {

                }
            });
        }
    }

    /**
     * Ties the preview camera's lifetime to the surface when cameraPreview is true. An IOException
     * from openCamera is printed and otherwise ignored.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback{

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!cameraPreview)return;
            try {
                openCamera();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (!cameraPreview)return;
            releaseCamera();
        }
    }

    public interface RecordListener {
        void onRecordFinished();
    }

    /**
     * Each call creates a new uniquely named file (prefix "recording", random middle, suffix
     * ".mp4"), so earlier recordings are not overwritten.
     */
    public void startRecord(final RecordListener listener){
        this.listener=listener;
        File videoDir  = new File(StorageUtils2.audioDir);
        if (!videoDir.exists()){
            videoDir.mkdirs();
        }
        try {
            recordFile=File.createTempFile("recording",".mp4",videoDir);
            AppLogs.log(recordFile.getAbsolutePath());
        }catch (IOException e) {
            e.printStackTrace();
            // Without an output file nothing starts; the listener is stored but never called.
            return;
        }
        try {
            if (!cameraPreview){
                // The camera is opened here only when the surface callbacks are not managing it.
                openCamera();
            }
            startRecording();
            // Reached only when startRecording did not throw, so a failed start never creates a
            // timer.
            timeCount = 0;// 时间计数器重新赋值
            timer = new Timer();
            // Runs on the Timer thread with delay 0, so timeCount becomes 1 at once. With maxTime
            // 100, the 100th tick, about 99 seconds in, triggers the finish.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timeCount++;
                    mProgressBar.setProgress(timeCount);// 设置进度条
                    // The equality test fires once; finishRecording then cancels this timer from
                    // inside its own task.
                    if (timeCount==maxTime){
                        finishRecording();
                        if (MovieRecorderView.this.listener!=null){
                            MovieRecorderView.this.listener.onRecordFinished();
                        }
                    }
                }
            }, 0, 1000);
        }catch (IOException e){
            e.printStackTrace();
        }

    }
    /**
     * Resets the bar, cancels the timer and stops the recorder but keeps it allocated. Exceptions
     * from stop, such as stopping right after start, are printed rather than thrown.
     */
    public void stopRecording(){

        mProgressBar.setProgress(0);
        if (timer != null) {
            timer.cancel();

        }
        if (null != mediaRecorder) {
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setPreviewDisplay(null);
                try {
                    mediaRecorder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * Full teardown: stop, release the recorder, then relock and release the camera. Each step
     * checks for null, so the method also runs when nothing was started.
     */
    public void finishRecording() {
        stopRecording();
        if (null != mediaRecorder) {
            mediaRecorder.setOnErrorListener(null);
            try {
                mediaRecorder.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mediaRecorder = null;
        releaseCamera();
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (mr != null) {
            try {
                mr.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
