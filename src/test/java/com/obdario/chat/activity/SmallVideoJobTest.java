/*
 * Tests the small-video recorder twice. Before each test, setUp registers one back camera at index
 * 0 and mounted external storage. The first test opens the recorder from the chat's function
 * panel. It holds the start button for about 4 s of looper time while writing bytes into the
 * recorder's file, then releases. It waits for the upload and checks that the receiver gets a
 * commType 10 message with the same body. The second test feeds SmallVideoActivity a microphone
 * paced at 64 ms a read and releases after 200 ms. It presses again at once and counts live
 * AudioRecorder threads, expecting one.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import androidx.fragment.app.Fragment;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.more.view.WalletSteps;
import com.rensavio.obdario.commonlibrary.state.AppState;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "chat one-to-one", a short video: the function panel's item opens the recorder in the chat; holding
 * its start button records, releasing after 2 s sends the video (OSS upload, upload_oss_file.php) to the
 * other user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class SmallVideoJobTest {

    /**
     * Set anew in setUp before each test; used to grant permissions and build the chat intent.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        // the device's back camera and its mounted storage
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The camera's index 0 goes with its back-facing info, so a lookup of the back camera
        // finds index 0.
        ShadowCamera.addCameraInfo(0, back);
        // Mounted storage lets the recorder write its file to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Advances the main looper's clock by 2 s, running every task that falls due; two calls give
     * the 4 s hold.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aShortVideoIsRecordedAndReachesTheOtherUser() throws Exception {
        Store.User bob = TestApp.signIn("13900000104", "Bob");
        Store.User ann = WalletSteps.signIn("13900000103", "Ann");
        // Lets the sign-in work finish before the chat is built.
        idle();
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup().get();
        idle();
        // This button opens the function grid searched below.
        chat.findViewById(R.id.imageMore).performClick();
        idle();
        GridView functions = chat.findViewById(R.id.functionGridView);
        View icon = functions.getChildAt(0).findViewById(R.id.logoImageView);
        // A first item whose icon measures 1 px or less fails here.
        assertTrue(icon.getWidth() > 1 && icon.getHeight() > 1); // the items' icons are pictures that show
        int item = 0;
        // Linear search by title resource; if no item has small_video, getItem runs past the end
        // and the test fails with an exception.
        while (((FunctionEntity) functions.getAdapter().getItem(item)).titleResId != R.string.small_video) {
            item++;
        }
        // A null view is passed; position and id are both the found index.
        functions.performItemClick(null, item, item);
        idle();
        // The recorder is looked up in its container, so the assertions fail if the item opened
        // anything else.
        Fragment recorder = chat.getSupportFragmentManager().findFragmentById(R.id.videoRecorderContainer);
        assertTrue(recorder instanceof SmallVideoRecorderFragment);
        assertNotNull(recorder.getView());
        View start = recorder.getView().findViewById(R.id.button_start);
        assertTrue(start.getHeight() > 0 && recorder.getView().findViewById(R.id.camera_preview).getHeight() > 0
                && recorder.getView().findViewById(R.id.iv_close).getWidth() > 0);

        long down = SystemClock.uptimeMillis();
        start.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the camera's encoder (a device matter) fills the file the recorder started
        Object videoRecorder = ReflectionHelpers.getField(recorder, "videoRecorder");
        try (FileOutputStream out = new FileOutputStream((String) ReflectionHelpers.callInstanceMethod(videoRecorder, "getFilePath"))) {
            // Twelve bytes make the file exist and be non-empty when the upload reads it.
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        idle(); // held for 4 s: a video shorter than 2 s is dropped
        idle();
        // The up event keeps the same downTime, with eventTime about 4 s later on the looper
        // clock, above the 2 s minimum.
        start.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Store store = AppServer.current().store();
        List<ChatMessage> shown = chat.chatAdapter.getMessages();
        // The wait ends when the last row's body is a key of store.files, meaning the upload
        // reached the server store.
        WalletSteps.waitFor(() -> !shown.isEmpty() && store.files.containsKey(shown.get(shown.size() - 1).getBody()));
        ChatMessage video = shown.get(shown.size() - 1);
        assertEquals(10, video.getCommType());
        assertTrue(store.files.containsKey(video.getBody()));

        // Bob's phone: his app logs in to the IM and receives the video message
        TestApp.signIn("13900000104", "Bob");
        WalletSteps.settle();
        // The lookup uses the sent message's msgID, so it does not depend on the order of rows in
        // the receiver's store.
        ChatMessage received = ChatMessageDao.getInstance(bob.id).getMessageByMsgId(video.getMsgID());
        assertEquals(10, received.getCommType());
        assertEquals(ann.id, received.getFromUserid());
        assertEquals(video.getBody(), received.getBody());
    }

    @Test
    public void holdingAgainRightAfterAShortTakeReadsTheMicrophoneOnce() throws Exception {
        WalletSteps.signIn("13900000103", "Ann");
        // the microphone hands over 2048 bytes of 16 kHz sound every 64 ms
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(64);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored, so the reader thread can still see it and
                    // stop.
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        // The activity is built directly, without the chat or the function panel.
        ActivityController<SmallVideoActivity> controller = Robolectric.buildActivity(SmallVideoActivity.class).setup();
        try {
            View start = controller.get().findViewById(R.id.button_start);
            long down = SystemClock.uptimeMillis();
            start.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // A real sleep, because the microphone is read on a background thread that does not
            // run on the looper.
            Thread.sleep(200);
            // released too soon (the take is dropped) and held again at once
            start.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 10, 10, 0));
            start.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // Gives the first take's reader time to end and the second take's reader time to
            // start.
            Thread.sleep(300);
            int readers = 0;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if ("AudioRecorder".equals(t.getName()) && t.isAlive()) {
                    readers++;
                }
            }
            // A count of two would mean the dropped take's reader still runs beside the new one.
            assertEquals(1, readers);
        } finally {
            // Pausing ends the take, and the source is cleared in finally so later tests do not
            // get the paced microphone.
            controller.pause();
            ShadowAudioRecord.clearSource();
        }
    }
}
