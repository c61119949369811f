package com.obdario.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.activity.InstallApkActivity;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.control.tools.MediaManager;
import com.obdario.view.activity.AppStartPager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.standin.Store;

/**
 * Job "get the app updated", automatic check: with a newer version published, the config the app
 * loads at start says so, and the background service opens the upgrade screen with its notes.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpgradeCheckJobTest {

    @After
    public void unpublish() {
        TestApp.server().store().upgrade = null;
    }

    /** The started activities up to the first of the class (waiting up to 8 s for it). */
    private static Intent startedActivity(Application app, Class<?> type) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    @Test
    public void newerVersionOpensTheUpgradeScreenAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Store.Upgrade published = new Store.Upgrade();
        published.version = "9.0";
        published.title = "Version 9.0";
        published.description = "Faster chat";
        published.download = "http://user." + TestApp.server().domain() + "/file.php?file=app-9.0.apk";
        TestApp.server().store().files.put("app-9.0.apk", new byte[64 * 1024]);
        TestApp.server().store().upgrade = published;
        TestApp.signIn("13900000611", "Ivy");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(AppStartPager.class, launch).setup();
        Intent upgrade = startedActivity(app, VersionUpgradeActivity.class);
        assertNotNull("the upgrade screen was not opened", upgrade);
        assertTrue((upgrade.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        VersionUpgradeActivity screen = Robolectric.buildActivity(VersionUpgradeActivity.class, upgrade).setup().get();
        assertEquals("Version 9.0", ((TextView) screen.findViewById(R.id.txt_version_upgrade)).getText().toString());
        assertEquals("Faster chat", ((TextView) screen.findViewById(R.id.tv_upgrade_content)).getText().toString());
        // not a forced upgrade: "later" closes the prompt
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_upgrade).getVisibility());
        screen.findViewById(R.id.ll_no_upgrade).performClick();
        assertTrue(screen.isFinishing());

        // "upgrade now" downloads the file, showing its progress, and hands it to the installer (storage
        // mounted, as on a device; MediaManager reads it when the app starts)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaManager.initPaths();
        screen = Robolectric.buildActivity(VersionUpgradeActivity.class, upgrade).setup().get();
        screen.findViewById(R.id.ll_upgrade).performClick();
        assertNotNull("the installer was not opened", startedActivity(app, InstallApkActivity.class));
        assertNotEquals("升级文件下载失败,请确保网络连接正常", ShadowToast.getTextOfLatestToast());
    }
}
