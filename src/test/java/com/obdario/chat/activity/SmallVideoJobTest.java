package com.obdario.chat.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.GridView;
import androidx.fragment.app.Fragment;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.entity.FunctionEntity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import server.standin.Store;

/** Job "chat one-to-one", a short video: the function panel's item opens the recorder in the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class SmallVideoJobTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        // the device's back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theShortVideoItemOpensTheRecorder() {
        Store.User bob = TestApp.signIn("13900000104", "Bob");
        TestApp.signIn("13900000103", "Ann");
        idle();
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup().get();
        idle();
        chat.findViewById(R.id.imageMore).performClick();
        idle();
        GridView functions = chat.findViewById(R.id.functionGridView);
        int item = 0;
        while (((FunctionEntity) functions.getAdapter().getItem(item)).titleResId != R.string.small_video) {
            item++;
        }
        functions.performItemClick(null, item, item);
        idle();
        Fragment recorder = chat.getSupportFragmentManager().findFragmentById(R.id.videoRecorderContainer);
        assertTrue(recorder instanceof SmallVideoRecorderFragment);
        assertNotNull(recorder.getView());
    }
}
