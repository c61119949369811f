/*
 * Records a short video from the camera preview while a button is held, then hands the file path
 * to the rest of the app through an event. On press, the audio recorder and the video recorder
 * start and the recording flag goes up. Preview frames and audio buffers are then fed into the
 * video recorder until release or until the time limit passes. On release, stopRecording stops
 * audio and asks the video recorder to stop, and its callback runs finishRecording on the UI
 * thread to delete, reject or publish the file. Dragging the finger upward marks the take as
 * cancelled, and the activity closes on pause.
 */
package com.obdario.chat.activity;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.common.log.helper.LogHelper;

import com.rensavio.android.data.util.DataUtils;
import com.rensavio.android.sdk.ui.toast.ToastHelper;
import com.rensavio.android.sdk.utils.log.AppLog;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.video.recorder.AudioRecorder;
import com.rensavio.video.recorder.VideoRecorder;
import com.rensavio.video.view.CameraPreviewView;
import com.rensavio.video.view.RecordProgressBar;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.view.BaseObdaRioActivity;
import com.ms.rensavio.R;

import java.lang.ref.WeakReference;

public class SmallVideoActivity extends BaseObdaRioActivity implements AudioRecorder.Listener, Camera.PreviewCallback, CameraPreviewView.PreviewListener,  View.OnTouchListener, View.OnClickListener {

    private Camera camera;
    /**
     * Replaced in onCreate by the source the audio recorder reports, and passed to
     * videoRecorder.start on each press.
     */
    private int audioSource = MediaRecorder.AudioSource.MIC;

    private float touchStartY;
    /**
     * volatile because it is written on the UI thread and read in the preview-frame and audio-data
     * callbacks, which may be delivered on other threads.
     */
    private volatile boolean recording = false;
    /**
     * Set false at each press and true when the finger is dragged more than 100 pixels upward;
     * while it is true, finishRecording deletes the file instead of publishing it.
     */
    private boolean cancelled = true;

    /**
     * Filled once, from the first preview frame or the first press, and passed with previewFormat
     * to videoRecorder.start.
     */
    private Camera.Size previewSize = null;
    private int previewFormat;
    /**
     * -1 means no such camera; onCreate's fallback and the toggle button's visibility both rely on
     * this value.
     */
    private int frontCameraId = DataUtils.getFrontCameraId();
    private int backCameraId = DataUtils.getBackCameraId();
    private int currentCameraId;
    private int defaultCameraId;
    /**
     * Display orientation of the open camera, computed in onCreate and after each toggle, and
     * copied into the video recorder at each press.
     */
    private int rotation = -1;
    private Camera.CameraInfo cameraInfo;

    private VideoRecorder videoRecorder = new VideoRecorder();
    private AudioRecorder audioRecorder = new AudioRecorder();

    private long recordStartTime = 0;
    /**
     * Frames are accepted for maxDurationMs plus 1000 ms after a successful start, so 10000 ms
     * with 9000; the progress bar gets 9000 / 1000 = 9 as its running time.
     */
    private int maxDurationMs = 9000;
    private ImageView closeButton;
    private View cancelTipView;
    private View releaseTipView;
    private RecordProgressBar recordProgressBar;
    private View toggleCameraButton;
    private View startButton;
    private CameraPreviewView cameraPreview;

    /**
     * Holds the view only weakly so the delayed task does not keep the view, and through it the
     * activity, reachable during the delay; if the view is gone the task does nothing.
     */
    static class HideViewTask implements Runnable {
        private WeakReference<View> viewRef;

        public HideViewTask(View v){
            this.viewRef = new WeakReference<>(v);
        }

        @Override
        public void run() {
            View v = viewRef.get();
            if(null != v){
                v.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Set on finger release or cancel and never cleared here, so from then on every stopRecording
     * call, including those from onPreviewFrame and onPause, also stops the video recorder.
     */
    private volatile boolean stopRequested = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video);

        StatusBarHelper.setup(SmallVideoActivity.this);


        // Prefers the front camera and falls back to the back one; if neither exists or opening
        // fails, the activity shows a toast and finishes before any view is looked up.
        this.currentCameraId = this.frontCameraId == -1?backCameraId:this.frontCameraId;
        if(-1 == this.currentCameraId || null == (this.camera = DataUtils.openCamera(this.currentCameraId))){
            ToastHelper.show(getString(R.string.open_camera_failed));
            finish();
            return;
        }

        cameraPreview = findViewById(R.id.camera_preview);
        cameraPreview.setViewWHRatio(0.75f);

        defaultCameraId = this.currentCameraId;
        // Configured before the first press, since ACTION_DOWN starts this recorder and passes
        // audioSource to the video recorder.
        this.audioRecorder.setSampleRate(16000);
        this.audioRecorder.setListener(this);
        this.audioSource = this.audioRecorder.getAudioSource();

        cameraPreview = findViewById(R.id.camera_preview);

        cancelTipView = findViewById(R.id.cancelTipTextView);
        releaseTipView = findViewById(R.id.releaseToCancelTipTextView);

        recordProgressBar = (RecordProgressBar) findViewById(R.id.recordProgressBar);
        recordProgressBar.setRunningTime(maxDurationMs /1000);
        cameraPreview = findViewById(R.id.camera_preview);
        // 实现预览回调
        cameraPreview.setPreviewListener(this);

        startButton = findViewById(R.id.button_start);
        startButton.setOnTouchListener(this);

        // Hides the zoom hint after 3000 ms; the Handler is bound to the UI thread's looper
        // because onCreate runs there.
        new Handler().postDelayed(new HideViewTask(findViewById(R.id.zoomTipTextView)),3000);

        toggleCameraButton = findViewById(R.id.toggleCameraButton);
        toggleCameraButton.setOnClickListener(this);
        // Switching is only offered when both a front and a back camera exist.
        toggleCameraButton.setVisibility(this.frontCameraId != -1 && backCameraId != -1 ? View.VISIBLE : View.GONE);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.audioRecorder.setSampleRate(16000);
        this.audioRecorder.setListener(this);
        this.audioSource = this.audioRecorder.getAudioSource();
        try {
            if (camera == null) camera = Camera.open(defaultCameraId);  // attempt to get a Camera instance
        }
        catch (Exception e){// Camera is not available (in use or does not exist)
            finish();
            return;
        }

        if (cameraInfo == null) {
            cameraInfo = new Camera.CameraInfo();
        }
        // Fills cameraInfo for the opened camera; videoRecorder.start receives this object on each
        // press, so it must describe the camera currently in the preview.
        Camera.getCameraInfo(defaultCameraId, cameraInfo);
        rotation = DataUtils.getCameraDisplayOrientation (this, defaultCameraId , camera);
        cameraPreview.setCamera(camera, defaultCameraId);
        // 实现预览回调
        cameraPreview.setPreviewListener(this);
    }

    @SuppressWarnings("MissingPermission")
    private void stopRecording(){
        // Only the first call while recording stops audio, the progress bar and the tips; later
        // calls skip this block.
        if(recording){
            recording = false;
            recordProgressBar.stop();
            cancelTipView.setVisibility(View.GONE);
            releaseTipView.setVisibility(View.GONE);

            this.audioRecorder.stop();
        }

        if(this.stopRequested){
            try{
                // The callback passed to stop posts finishRecording to the UI thread, because that
                // method touches views and calls finish.
                this.videoRecorder.stop(() -> runOnUiThread(() -> SmallVideoActivity.this.finishRecording()));
            }catch (Exception e) {
                LogHelper.logException(e, LogHelper.newBuilder("视频录制异常 stop "),"视频");
            }
        }
    }

    private void finishRecording(){
        String videoPath = this.videoRecorder.getOutputPath();
        LogHelper.log("videoPath--",videoPath,5,"Morgan");
        if(videoPath == null)
            return;

        // A cancelled take is deleted without finishing, so the user can record again.
        if(this.cancelled)
            DataUtils.deleteFile(videoPath);
        else{
            // Elapsed time is measured when this runs, not when recording stopped; for example, a
            // stop callback arriving 1500 ms after the start is rejected, and the activity stays
            // open for another take.
            if(System.currentTimeMillis() - this.recordStartTime < 2000){
                ToastHelper.show(getString(R.string.record_time_too_short));
                DataUtils.deleteFile(videoPath);
                return;
            }

            // Publishes the path only while the activity is alive; otherwise the file is deleted.
            if(!SmallVideoActivity.this.isFinishing() && !SmallVideoActivity.this.isDestroyed()) {
                EventBusHelper.getInstance().sendEvent(new EventMessage<String>("chat_EVENT_CODE_033",videoPath));
            }else{
                DataUtils.deleteFile(videoPath);
            }

            // finish also sends the close event, so listeners see the path event first and then
            // the close event.
            finish();
        }
    }



    @Override
    public void onClick(View view) {
        cameraPreview.releaseCamera();
        // Any id other than the front one switches to the front camera; the button is only visible
        // when both ids are valid, so neither side is -1 here.
        this.currentCameraId = this.currentCameraId == this.frontCameraId?this.backCameraId:this.frontCameraId;
        Camera cam = DataUtils.openCamera(this.currentCameraId);
        if(null == cam){
            ToastHelper.show(getString(R.string.open_camera_failed));
            return;
        }else{
            this.camera = cam;
        }
        if (this.cameraInfo == null) {
            this.cameraInfo = new Camera.CameraInfo();
        }
        // cameraInfo and rotation are refreshed for the new camera because the next press hands
        // both to the video recorder.
        Camera.getCameraInfo(currentCameraId, cameraInfo);

        this.rotation = DataUtils.getCameraDisplayOrientation (this, currentCameraId , this.camera);
        this.cameraPreview.setCamera(this.camera, currentCameraId);

    }

    @Override
    public void onPause() {
        super.onPause();
        // A take interrupted by a pause is discarded: recording is stopped and its output file
        // deleted right away.
        if(this.videoRecorder != null && recording){
            this.stopRecording();
            DataUtils.deleteFile(this.videoRecorder.getOutputPath());
        }



        // The camera is released and the activity closes on every pause, so it never resumes with
        // an open preview.
        cameraPreview.releaseCamera();

        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, whether from the close button, onPause, a failed camera open or a
        // completed take, sends the close event after the framework call.
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_034"));
    }

    @Override
    public void onPreviewStarted() {
        // Registers this activity for preview frames once the preview has started with a camera.
        if(cameraPreview.getCamera()!=null) {
            cameraPreview.getCamera().setPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        try{
            // The first frame caches size and format so the press handler need not query the
            // camera parameters.
            if(previewSize == null){
                previewSize = camera.getParameters().getPreviewSize();
                previewFormat = camera.getParameters().getPreviewFormat();
            }

            if(!recording)
                return;

            // Example: with maxDurationMs 9000, frames arriving up to 9999 ms after the start are
            // added; the first one at 10000 ms or later calls stopRecording, which clears
            // recording so later frames return above.
            if(System.currentTimeMillis() - this.recordStartTime < maxDurationMs + 1000)
                this.videoRecorder.addVideoFrame(bytes);
            else
                stopRecording();

        }catch(Exception e){
            AppLog.e(e.getMessage());
        }finally{
            // The buffer goes back to the camera in every case, including when the frame is
            // ignored or adding it throws.
            camera.addCallbackBuffer(bytes);
        }
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public boolean onTouch(View View, MotionEvent Event) {
        switch (Event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                cancelled = false;
                touchStartY = Event.getY();


                // Copied at each press so the recorder follows whichever camera is open at that
                // moment.
                this.videoRecorder.setRotation(rotation);

                if(previewSize == null){
                    previewSize = camera.getParameters().getPreviewSize();
                    previewFormat = camera.getParameters().getPreviewFormat();
                }

                boolean res = false;
                try {
                    // Audio starts before video; if the video start fails or throws, res stays
                    // false and audio is stopped again, leaving recording false.
                    this.audioRecorder.start();
                    // The file name passed is the current time in milliseconds as text, inside the
                    // app's video directory.
                    res = this.videoRecorder.start(this.cameraInfo,previewSize.width,previewSize.height,previewFormat,audioSource
                            , DataUtils.buildFilePath(AppPaths.VIDEO_DIR, null, Long.toString(System.currentTimeMillis())));
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(res)
                {
                    this.recordStartTime = System.currentTimeMillis();
                    recording = true;
                }else{
                    this.audioRecorder.stop();
                }

                recordProgressBar.start();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Touch Y grows downward, so a negative difference means upward movement; for
                // example, a start at 800 and a current 650 give -150, past the -100 threshold.
                // The inner check switches the tips only once on crossing.
                if (Event.getY() - touchStartY < -100) {
                    if (!cancelled) {
                        cancelled = true;
                        cancelTipView.setVisibility(View.GONE);
                        releaseTipView.setVisibility(View.VISIBLE);
                        recordProgressBar.showCancelState();
                    }
                } else {
                    // Moving back within 100 pixels clears the cancel and restores the normal
                    // tips.
                    cancelled = false;
                    cancelTipView.setVisibility(View.VISIBLE);
                    releaseTipView.setVisibility(View.GONE);
                    recordProgressBar.showNormalState();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:{
                // Must be set before stopRecording so that the video recorder is stopped and
                // finishRecording follows.
                this.stopRequested = true;
                stopRecording();
                break;
            }
        }
        // Consuming every event keeps MOVE and UP coming to this listener after DOWN.
        return true;
    }

    @Override
    public void onAudioData(byte[] bytes) {
        // Audio buffers arriving outside a recording are dropped.
        if(recording)
            this.videoRecorder.addAudioFrame(bytes);
    }

    /**
     * Required by the implemented listener interfaces; these events need no handling here.
     */
    @Override
    public void onFocusResult(boolean success) {}

    @Override
    public void onRecordStarted() {}

    @Override
    public void onRecordStopped() {}
}
