package com.obdario.live.streaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.live.LiveTests;
import com.obdario.view.activity.SetYourRealAuthActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import server.standin.Store;

/**
 * Job "verify identity to become a host": obdario://userverify opens the real-name screen; the ID photo
 * shot with the camera goes to the server, and the name, ID number and phone start a Zhima certification
 * there, whose page the screen hands to the Alipay app (an outside service: it certifies nobody here).
 */
@RunWith(RobolectricTestRunner.class)
public class IdentificationJobTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        // the Alipay app on the device: something answers alipays:// links
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "alipay.standin";
        alipay.activityInfo.name = "alipay.standin.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
    }

    /**
     * Held between open() and the end of a test so the first test can pause and resume the same
     * screen after the hand-off.
     */
    org.robolectric.android.controller.ActivityController<IdentificationActivity> shown;

    private IdentificationActivity open() {
        // The screen is reached through the scheme router, as a tapped link would reach it, and
        // not started directly; nextStarted then picks up the intent the router started.
        SchemeRouter.handleUrl("obdario://userverify?from=live", app);
        Intent intent = LiveTests.nextStarted(app, IdentificationActivity.class);
        shown = Robolectric.buildActivity(IdentificationActivity.class, intent).setup();
        return shown.get();
    }

    /**
     * Sets all three fields before the click, so the screen reads the complete form when the
     * button is pressed.
     */
    private static void fill(Activity screen, String name, String idNumber, String phone) {
        ((EditText) screen.findViewById(R.id.et_real_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_id_card)).setText(idNumber);
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText(phone);
        screen.findViewById(R.id.btn_identification).performClick();
    }

    @Test
    public void theIdPhotoAndDetailsStartAZhimaCertificationInAlipay() throws Exception {
        Store.User me = TestApp.signIn("13900000551", "Host");
        IdentificationActivity screen = open();

        // the front of the ID card, shot with the camera at the path the screen gave it
        screen.findViewById(R.id.iv_ID_front).performClick();
        // The camera request is taken from the activities started for a result, so receiveResult
        // can answer that very request.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The file is written at the screen's private cameraImagePath, read by reflection, before
        // the OK result is delivered, so a 16x10 JPEG is there when the screen picks it up.
        try (FileOutputStream out = new FileOutputStream((String) ReflectionHelpers.getField(screen, "cameraImagePath"))) {
            Bitmap.createBitmap(16, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Store.IdCheck[] check = new Store.IdCheck[1];
        // The lambda stores the server's check record in check[0] while testing it, so after the
        // wait the array holds the record whose photo slot 1 is filled; the next line checks that
        // the id kept there names an upload the server holds.
        LiveTests.await(() -> (check[0] = TestApp.server().store().idChecks.get(me.id)) != null && check[0].photos.containsKey(1));
        assertTrue(TestApp.server().store().files.containsKey(check[0].photos.get(1)));

        // The ID number is typed with spaces: the 20 characters entered come back from the server
        // as the 18-character value asserted below, spaces removed.
        fill(screen, "Li Lei", "110105 19491231 002X", "13900000551");
        LiveTests.await(() -> "pending".equals(check[0].state));
        assertEquals("11010519491231002X", check[0].idNo);
        Intent alipay = null;
        // Polls for up to 8 seconds. Each started intent is taken in turn, and any whose scheme is
        // not alipays is skipped. When none is queued, the main looper is advanced by 100 ms and
        // the thread sleeps 20 ms so that work from other threads can post.
        long end = System.currentTimeMillis() + 8000;
        while (alipay == null && System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                // the clock moves on as on a device, so a task the app delays (a retry) runs too
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(20);
            } else if ("alipays".equals(next.getScheme())) {
                alipay = next;
            }
        }
        assertTrue("Alipay was not opened", alipay != null);
        // The link's url parameter, once decoded, must contain the server's bizNo for this check,
        // which ties the launch to this certification.
        assertTrue(Uri.decode(alipay.getData().getQueryParameter("url")).contains("biz_no=" + check[0].bizNo));

        // back from Alipay the screen asks the server for the result (not certified here)
        shown.pause().resume();
        LiveTests.await(() -> "支付宝还没有认证你".equals(ShadowToast.getTextOfLatestToast()));
        // The button is enabled again after the unsuccessful result, so the user can try once
        // more.
        assertTrue(screen.findViewById(R.id.btn_identification).isEnabled());
    }

    @Test
    public void aCancelledShotLeavesTheFrontSlotAsItWas() {
        TestApp.signIn("13900000554", "Host4");
        IdentificationActivity screen = open();

        screen.findViewById(R.id.iv_ID_front).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // After a cancelled shot the front slot's hint text stays visible.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.tv_ID_front).getVisibility());
    }

    @Test
    public void anIdNumberTheServerRefusesIsShownAndTheButtonComesBack() {
        TestApp.signIn("13900000552", "Host2");
        IdentificationActivity screen = open();

        // A five-character ID number is sent; the server's refusal shows as the toast below, and
        // the button must be enabled again afterwards.
        fill(screen, "Li Lei", "12345", "13900000552");
        LiveTests.await(() -> "身份证号码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.btn_identification).isEnabled());
    }

    @Test
    public void aFailedResultOffersToVerifyAgain() {
        TestApp.signIn("13900000553", "Host3");
        // the intent the real-name screen builds for a result (IdentificationActivity.onResult)
        Intent result = new Intent(app, IdentificationSucFailActivity.class);
        result.putExtra("KEY_AUTH_FROM", "live");
        // The intent is built by hand here. The click must start the retry screen with the same
        // KEY_AUTH_FROM value and finish this result screen.
        result.putExtra("errno", 1);
        result.putExtra("content", "支付宝还没有认证你");
        IdentificationSucFailActivity screen = Robolectric.buildActivity(IdentificationSucFailActivity.class, result).setup().get();
        screen.findViewById(R.id.btn_request).performClick();

        Intent again = LiveTests.nextStarted(app, SetYourRealAuthActivity.class);
        assertEquals("live", again.getStringExtra("KEY_AUTH_FROM"));
        assertTrue(screen.isFinishing());
    }
}
