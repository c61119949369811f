/*
 * Records a short chat video with a hold-to-record button. onCreate picks a back camera, falling
 * back to a front one, then opens it and configures the recorder; if none opens, the fragment
 * closes itself. onCreateView wires the preview, progress bar and buttons to that camera, and
 * returns the base view when none is open. Holding records, and sliding up more than 100 pixels
 * arms cancellation. Releasing deletes the file, or for clips of at least 2 seconds hands the path
 * to a host implementing OnVideoRecordedListener. onPause stops recording, releases the camera and
 * removes the fragment.
 */
package com.obdario.chat.activity.fragment;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseFragment;
import com.ms.rensavio.R;

import java.lang.ref.WeakReference;

import video.recorder.support.camera.util.FileHelper;
import sz.itguy.wxlikevideo.views.CameraPreviewView;
import sz.itguy.wxlikevideo.views.RecordProgressBar;

public class SmallVideoRecorderFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, CameraPreviewView.PreviewEventListener {

    private Camera camera;
    private sz.itguy.wxlikevideo.recorder.WXLikeVideoRecorder videoRecorder;
    private View startButton;
    private CameraPreviewView cameraPreview;
    private RecordProgressBar progressBar;
    private View cancelTipView;
    private View releaseTipView;
    private ImageView closeButton;
    private float touchStartY;
    /**
     * Reset to false on each touch down; if it is true at release, the recording is discarded.
     */
    private boolean cancelling = true;
    private View toggleCameraButton;

    /**
     * Camera ids from Camera.getCameraInfo, or -1 when no camera faces that way; cameraId holds
     * the currently open one.
     */
    private int backCameraId;
    private int frontCameraId;
    private int cameraId;

    @Override
    public void c() {
        int cameraId = this.cameraId;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        // Any facing other than back counts as front here.
        boolean isFrontCamera = cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_BACK;
        String recorderParam = null;
        if (isFrontCamera) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            int previewHeight = (int) (size.height * 0.75F);
            int previewWidth = size.height;
            int[] location = new int[2];
            ((View)startButton.getParent()).getLocationOnScreen(location);
            int buttonBottomY = location[1];

            Point point = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(point);
            // The navigation bar height is added to the display height, except on one device brand
            // matched by name.
            int screenHeight = point.y + (Build.BRAND.equals("Meizu") ? 0 : CommonUtils.getNavigationBarHeight(getActivity()));
            View realPreviewView = cameraPreview.getRealCameraPreviewView();
            // Example: a preview of 640x480 gives previewHeight (int)(480*0.75)=360 and
            // previewWidth 480. With a real preview view 1280 high, a screen 1920 high and the
            // parent's top at 1440, scaleY is (int)(640/1280*480)=240.
            int scaleY = (int) (size.width * 1.0F / realPreviewView.getHeight() * (screenHeight - buttonBottomY));
            recorderParam = sz.itguy.wxlikevideo.recorder.WXLikeVideoRecorder.generateFilters(previewHeight, previewWidth, scaleY, 0, "7");
        }
        videoRecorder.setFilters(recorderParam);
    }

    public interface OnVideoRecordedListener {
        void onVideoRecorded(String path);
    }

    public void closeFragment(){
        // commitAllowingStateLoss lets removal proceed after the state is saved, as when this is
        // called from onPause.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onAutoFocusComplete(boolean b) {

    }

    @Override
    public void b() {



    }

    @Override
    public void d() {

    }

    @Override
    public void onClick(View view) {
        // The open camera is fully released before the other is opened. If that open fails, a
        // toast shows, no camera stays open and cameraId still names the released one.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Flips between the two ids; the toggle button is visible only when both ids exist.
        int newId = cameraId == backCameraId ? frontCameraId : backCameraId;
        Camera newCamera = FileHelper.openCamera(newId);
        if (newCamera == null) {
            showToastRes(R.string.open_camera_failed);
            return;
        }
        cameraId = newId;
        camera = newCamera;

        // Hands the new camera and id to the preview, as onCreateView does for the first camera.
        cameraPreview.a(camera, cameraId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scans every camera and keeps the last index facing back, or -1 if none faces back.
        int numberOfCameras = FileHelper.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int openedId = -1;
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                openedId = i;
            }
        }
        backCameraId = openedId;

        // The same scan, for front-facing cameras.
        numberOfCameras = FileHelper.getNumberOfCameras();
        cameraInfo = new Camera.CameraInfo();
        openedId = -1;
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                openedId = i;
            }
        }
        frontCameraId = openedId;
        // The back camera is preferred; the front one is used only when no back camera exists.
        cameraId = backCameraId != -1 ? backCameraId : frontCameraId;
        // A failed open closes the fragment before any view exists, and onCreateView then finds
        // camera null.
        if (cameraId == -1 || (camera = FileHelper.openCamera(cameraId)) == null) {
            showToastRes(R.string.open_camera_failed);
            closeFragment();
        } else {
            videoRecorder = new sz.itguy.wxlikevideo.recorder.WXLikeVideoRecorder(getActivity(), StorageUtils2.CHAT_PATH);
            // Output is 320x240 and recording is capped at 9000 ms, that is 9 seconds.
            videoRecorder.setOutputSize(320, 240);
            videoRecorder.setMaxRecordTime(9000L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (camera == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(R.layout.fragment_small_video_recorder, container, false);

        cancelTipView = view.findViewById(R.id.cancelTipTextView);
        releaseTipView = view.findViewById(R.id.releaseToCancelTipTextView);

        progressBar = (RecordProgressBar) view.findViewById(R.id.recordProgressBar);
        // The value from e() is cast to int before the integer division, so 9500 would give 9.
        progressBar.setRunningTime((int) videoRecorder.e() / 1000);

        cameraPreview = (CameraPreviewView) view.findViewById(R.id.camera_preview);
        cameraPreview.a(this);
        cameraPreview.a(camera, cameraId);
        videoRecorder.setCameraPreviewView(cameraPreview);

        View zoomTip = view.findViewById(R.id.zoomTipTextView);
        Handler mHandler = new Handler();
        // Hides the zoom tip after 3 seconds; the task holds the view only weakly.
        mHandler.postDelayed(new HideViewRunnable(zoomTip), 3000L);

        startButton = view.findViewById(R.id.button_start);
        startButton.setOnTouchListener(this);

        toggleCameraButton = view.findViewById(R.id.toggleCameraButton);
        toggleCameraButton.setOnClickListener(this);
        toggleCameraButton.setVisibility(backCameraId == -1 || frontCameraId == -1 ? View.GONE : View.VISIBLE);

        closeButton = (ImageView) view.findViewById(R.id.iv_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the fragment through the activity's support manager, unlike
                // closeFragment. It then calls refreshQuickAccost when the host is a
                // NewChatActivity.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.remove(SmallVideoRecorderFragment.this).commitAllowingStateLoss();
                if(getActivity() instanceof NewChatActivity){
                    ((NewChatActivity)getActivity()).refreshQuickAccost();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (startButton != null) {
            startButton.setOnTouchListener(null);
        }
        if (toggleCameraButton != null) {
            toggleCameraButton.setOnClickListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A recording still in progress is stopped and its file deleted, so a pause never delivers
        // a partial clip.
        boolean isRecording = false;
        if (videoRecorder != null) {
            isRecording = videoRecorder.isRecording();
            videoRecorder.stopRecording();
            if (isRecording) {
                FileHelper.deleteFile(videoRecorder.getFilePath());
            }
        }

        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        // The fragment removes itself on every pause, so the screen must be opened again as a new
        // fragment.
        closeFragment();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        AppLogs.log(5, "SmallVideoRecorderFragment", "onTouch action: " + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touch down clears cancellation and remembers the start Y. Recording starts only
                // when none is running and external storage is mounted, and each failure shows its
                // own toast. progressBar.c() is called whatever the outcome.
                cancelling = false;
                touchStartY = event.getY();
                if (videoRecorder.isRecording()) {
                    showToastRes(R.string.recording_now);
                } else if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    showToastRes(R.string.sdcard_unavailable);
                } else if (!videoRecorder.startRecording()) {
                    showToastRes(R.string.record_failed);
                }

                progressBar.c();
                break;
            case MotionEvent.ACTION_MOVE:
                // Negative when the finger moves up: a start Y of 800 and a current Y of 650 give
                // -150, which arms cancellation.
                float pos = event.getY() - touchStartY;
                // Sliding up far enough switches to "release to cancel"
                if (pos < -100.0F) {
                    // The switch to cancel happens once per crossing, while every move below the
                    // threshold resets the tips.
                    if (!cancelling) {
                        cancelling = true;
                        cancelTipView.setVisibility(View.GONE);
                        releaseTipView.setVisibility(View.VISIBLE);
                        progressBar.a();
                    }
                } else {
                    cancelling = false;
                    cancelTipView.setVisibility(View.VISIBLE);
                    releaseTipView.setVisibility(View.GONE);
                    progressBar.b();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release and cancel both stop recording; a null file path means nothing was
                // recorded, and the event is consumed.
                progressBar.d();
                cancelTipView.setVisibility(View.GONE);
                releaseTipView.setVisibility(View.GONE);
                videoRecorder.stopRecording();
                String videoPath = videoRecorder.getFilePath();
                AppLogs.log(5, "Sam", "videoPath--" + videoPath);
                if (videoPath == null) {
                    return true;
                }
                if (cancelling) {
                    FileHelper.deleteFile(videoPath);
                } else {

                    // Duration comes from the recorder's own timestamps: 1500 ms is too short and
                    // deleted, while 2000 ms or more is kept.
                    long pastTime = videoRecorder.getStopTime() - videoRecorder.getStartTime();
                    AppLogs.log(5, "SmallVideoRecorderFragment", "pastTime = " + pastTime);

                    if (pastTime < 2000L) {
                        showToastRes(R.string.record_time_too_short);
                        FileHelper.deleteFile(videoPath);
                    } else {
                        FragmentActivity activity = getActivity();
                        // With no host activity the file is deleted; a host that does not
                        // implement the listener keeps the file without receiving it.
                        if (activity == null) {
                            FileHelper.deleteFile(videoPath);
                        } else if (activity instanceof OnVideoRecordedListener) {
                            ((OnVideoRecordedListener) activity).onVideoRecorded(videoPath);
                        }
                        // Closes only after a clip of sufficient length; after a cancelled or
                        // too-short clip, the fragment stays open for another try.
                        closeFragment();
                    }
                }
                break;
        }
        // Every event is consumed, so the start button keeps receiving the move and up events of
        // the gesture.
        return true;
    }

    static class HideViewRunnable implements Runnable {

        /**
         * Weak reference, so the delayed task does not keep the view alive.
         */
        private WeakReference<View> viewRef;

        public HideViewRunnable(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            View view = viewRef.get();
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

}
