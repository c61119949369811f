/*
 * Runs a one-to-one video call screen on an Agora RtcEngine. onCreate checks the three
 * permissions. Once all are granted, either at once or later in onRequestPermissionsResult,
 * initEngine creates the engine, sets 640x360 video at 15 fps in fixed portrait, attaches the
 * local preview and joins channel "gwl". Engine callbacks are reposted with runOnUiThread, and
 * there remote renderer views are added or removed by their uid tag. The call button switches
 * between connected and hung-up through the hungUp flag. onDestroy leaves the channel if the call
 * is still connected, then destroys the engine.
 */
package com.rensavio.im;

import com.ms.rensavio.R;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.log.Logger;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class VideoChatViewActivity extends AppCompatActivity {
    private static final String TAG = VideoChatViewActivity.class.getSimpleName();

    /**
     * The order matters: onCreate checks index 0, 1 and 2, and onRequestPermissionsResult reads
     * grantResults[0..2] against this same array.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * onRequestPermissionsResult only acts on this request code and ignores any other.
     */
    private static final int PERMISSION_REQ_ID = 22;

    private RelativeLayout remoteVideoContainer;
    private FrameLayout localVideoContainer;

    private ImageView muteButton;
    private ImageView switchCameraButton;

    private SurfaceView localView;
    /**
     * Refers to the most recently added remote renderer, so removeRemoteView removes only this
     * one; other uid-tagged views stay in the container.
     */
    private SurfaceView remoteView;

    private RtcEngine rtcEngine;

    /**
     * Starts false, so the first press of the call button hangs up the call that was joined in
     * initEngine.
     */
    private boolean hungUp;
    /**
     * Toggled by the mute button and not reset when hanging up, so the mute state carries into a
     * rejoined call.
     */
    private boolean isMuted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_view);

        localVideoContainer = findViewById(R.id.local_video_view_container);
        remoteVideoContainer = findViewById(R.id.remote_video_view_container);

        ImageView callButton = findViewById(R.id.btn_call);
        muteButton = findViewById(R.id.btn_mute);
        switchCameraButton = findViewById(R.id.btn_switch_camera);

        // The && chain short-circuits. The first missing permission triggers a request for the
        // whole array, and the later checks are skipped. initEngine then waits for
        // onRequestPermissionsResult.
        if (checkPermission(PERMISSIONS[0], PERMISSION_REQ_ID)
                && checkPermission(PERMISSIONS[1], PERMISSION_REQ_ID)
                && checkPermission(PERMISSIONS[2], PERMISSION_REQ_ID)) {
            initEngine();
        }
    }

    private void initEngine() {
        try {
            // Passes mRtcEventHandler as the event sink. A failure is logged and rethrown as a
            // RuntimeException, so the code below never runs with a null engine.
            rtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID", mRtcEventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        // Video is enabled and the encoder is configured before the local view is attached and the
        // channel is joined.
        rtcEngine.enableVideo();
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

        setupLocalView();

        joinChannel();
    }

    private void joinChannel(){
        String accessToken = "YOUR_AGORA_ACCESS_TOKEN";

        // An empty token, or one equal to the marker string, becomes null before the join.
        if (TextUtils.isEmpty(accessToken) || TextUtils.equals(accessToken, "#YOUR ACCESS TOKEN#")) {
            accessToken = null;
        }

        // A uid of 0 lets the engine assign the local uid, which is then reported in
        // onJoinChannelSuccess.
        rtcEngine.joinChannel(accessToken, "gwl", "Extra Optional Data", 0);
    }

    private void leaveChannel(){
        rtcEngine.leaveChannel();
    }

    private void removeRemoteView(){
        // A null remoteView means nothing is attached. The field is cleared either way.
        if (remoteView != null) {
            remoteVideoContainer.removeView(remoteView);
        }
        remoteView = null;
    }

    private boolean checkPermission(String permission, int request) {
        // A single missing permission triggers a request for all of PERMISSIONS, not just this
        // one. The method returns false so the caller delays engine setup.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, request);
            return false;
        }
        return true;
    }

    private void setupLocalView() {
        localView = RtcEngine.CreateRendererView(getBaseContext());
        // Keeps the local surface drawn above the remote surface where the two containers overlap.
        localView.setZOrderMediaOverlay(true);
        localVideoContainer.addView(localView);
        rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }


    /**
     * Created as a field initializer, so it exists before onCreate runs and initEngine can hand it
     * to RtcEngine.create.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            VideoChatViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Masking prints the 32-bit uid as unsigned; for example, a uid of -1 is
                    // logged as 4294967295.
                    Logger.debug("Join channel success, uid: " + (uid & 0xFFFFFFFFL));
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            VideoChatViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("First remote video decoded, uid: " + (uid & 0xFFFFFFFFL));

                    // Only add a remote view when none is tagged with this uid yet
                    int count = remoteVideoContainer.getChildCount();
                    View view = null;
                    for(int i = 0 ; i < count ; i++){
                        View value = remoteVideoContainer.getChildAt(i);
                        // setTag(uid) below autoboxes the int to an Integer, so the instanceof
                        // test matches and the unboxed tag compares by value with uid.
                        if((value.getTag() instanceof Integer) && ((Integer)value.getTag()) == uid){
                            view = value;
                        }
                    }
                    // A view is created only when no child already carries this uid, so a repeated
                    // decode event for the same user adds no duplicate view.
                    if(view == null){
                        remoteView = RtcEngine.CreateRendererView(getBaseContext());
                        remoteVideoContainer.addView(remoteView);
                        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN ,uid));
                        remoteView.setTag(uid);
                    }
                }
            });

        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            VideoChatViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("User offline, uid: " + (uid & 0xFFFFFFFFL));

                    // Removes the view tagged with the uid that went offline.
                    View gone = remoteVideoContainer.findViewWithTag(uid);
                    if (gone != null) {
                        remoteVideoContainer.removeView(gone);
                    }
                    // remoteView is cleared only when the removed view was that view, so
                    // removeRemoteView never acts on a view that is already detached.
                    if (gone == remoteView) {
                        remoteView = null;
                    }
                }
            });
        }
    };

    /**
     * Reuses the existing engine both ways. Hanging up removes the local and remote views and
     * leaves the channel. Calling again rebuilds the local view and rejoins.
     */
    public void onCallClicked(View view) {
        if (hungUp) {
            setupLocalView();

            joinChannel();

            hungUp = false;
        } else {
            if (localView != null) {
                localVideoContainer.removeView(localView);
            }
            localView = null;

            removeRemoteView();

            leaveChannel();

            hungUp = true;
        }

        // The mute and camera buttons are hidden while hung up and shown while in a call.
        muteButton.setVisibility(hungUp ? View.GONE : View.VISIBLE);
        switchCameraButton.setVisibility(hungUp ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rtcEngine is null if permissions were never granted. The channel is left only while
        // still connected, but the static destroy always runs.
        if(!hungUp && rtcEngine != null){
            rtcEngine.leaveChannel();
        }
        RtcEngine.destroy();
    }

    public void onLocalAudioMuteClicked(View view) {
        isMuted = !isMuted;
        // Each press flips the flag and pushes the new state to the engine.
        rtcEngine.muteLocalAudioStream(isMuted);
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine.switchCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQ_ID) {
            // The length check comes first, so an empty result array, as when the request is
            // cancelled, cannot cause an index error. Any single denial shows the toast and closes
            // the screen.
            if (grantResults.length < PERMISSIONS.length ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[1] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                runOnUiThread(new ToastTask(this,
                        "Need permissions android.permission.RECORD_AUDIO/android.permission.CAMERA/android.permission.WRITE_EXTERNAL_STORAGE"));
                finish();
                return;
            }

            // Runs only when all three permissions were granted.
            initEngine();
        }
    }
}
