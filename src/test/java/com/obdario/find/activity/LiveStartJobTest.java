package com.obdario.find.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import com.ms.rensavio.R;
import android.view.View;
import android.os.Looper;
import android.content.pm.PackageManager;
import com.ms.rensavio.TestApp;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.live.LiveTests;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "start broadcasting", the part on the live tab: its start button asks for camera and microphone; once answered
 * (request code 1) the tab opens the streaming screen as host (role 1, no beauty model configured),
 * or explains the missing microphone permission. (Streaming itself runs on the streaming engine, a stand-in.)
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStartJobTest {

    static final String[] ASKED = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    Application app;
    FindActivityNew find;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        TestApp.signIn("13900000531", "Host");
        com.obdario.blacklist.dao.UserLoginBiz.fetchAndSaveConfig(); // the live tabs
        Intent intent = new Intent(app, FindActivityNew.class);
        intent.putExtra("KEY_ISFIRSTPAGE", 1);
        find = Robolectric.buildActivity(FindActivityNew.class, intent).setup().get();
    }

    @Test
    public void grantedCameraAndMicrophoneOpenTheStreamingScreenAsHost() {
        LiveTests.await(() -> com.obdario.find.fragment.LiveListFragment.beautyConfig != null); // the list's beauty settings
        find.titleView.getIv_right().performClick(); // the start button (no first-live notice configured)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(find).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(ASKED);
        int granted = PackageManager.PERMISSION_GRANTED;
        find.onRequestPermissionsResult(1, ASKED, new int[]{granted, granted});
        Intent started = LiveTests.nextStarted(app, CapStreamingActivity.class);
        assertEquals(1, started.getIntExtra("role", 0));

        // the live list fetched the server's beauty settings: the streaming screen offers beauty
        CapStreamingActivity cap = Robolectric.buildActivity(CapStreamingActivity.class, started).setup().get();
        View beauty = cap.findViewById(R.id.btn_live_set_beauty);
        assertEquals(View.VISIBLE, beauty.getVisibility());
        beauty.performClick();
        assertEquals(View.VISIBLE, cap.findViewById(R.id.fl_live_beautyconfig_container).getVisibility());
        // a drag of the whitening slider reaches the FaceUnity renderer (the server's beautifymode 2) as a fraction of 1
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.SeekBar) cap.findViewById(R.id.live_beauty_seekbar2)).setProgress(73);
        com.faceunity.nama.FURenderer renderer = org.robolectric.util.ReflectionHelpers.getField(cap, "faceUnityHelper");
        assertEquals(0.73f, (Float) renderer.getParam("color_level"), 0.001f);
    }

    @Test
    public void aDeniedMicrophoneIsExplainedInsteadOfStreaming() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        find.onRequestPermissionsResult(1, ASKED, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        Intent started = LiveTests.nextStarted(app, AlertDialogActivity.class);
        assertEquals("MainTabActivity", started.getStringExtra("from"));
    }
}
