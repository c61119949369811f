/*
 * Two tests on SetHelpActivity's web view, using Robolectric's WebView shadow, which records the
 * last loaded URL, its extra headers and the registered JavaScript interfaces. The first reaches
 * the screen from Settings and expects the help page URL built from the server's domain, sent with
 * the user's id header. The second sends a link to another host through the view's client and
 * expects the "android" bridge to be removed and file access to be off.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.more.view.MoreSettingActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "read help": Settings' help row opens SetHelpActivity, whose web view loads the help page of the stored
 * domain, sending the signed-in user's id and token as headers.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpJobTest {

    @Test
    public void helpRowLoadsTheDomainsHelpPageAsTheUser() {
        Store.User me = TestApp.signIn("13900000801", "Kim");
        String domain = TestApp.server().domain();
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class)).setup().get();
        settings.findViewById(R.id.set_about_userhelp_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetHelpActivity.class.getName(), next.getComponent().getClassName());

        SetHelpActivity help = Robolectric.buildActivity(SetHelpActivity.class, next).setup().get();
        // Runs the screen's posted work, so the page load is recorded before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) help.findViewById(R.id.set_help_webview);
        assertEquals("http://setting." + domain + "/help.php", shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals(me.id, headers.get("X-API-USERID"));
    }

    @Test
    public void aLinkToAnotherHostLoadsWithoutTheBridge() {
        TestApp.signIn("13900000802", "Lee");
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        SetHelpActivity help = Robolectric.buildActivity(SetHelpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetHelpActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) help.findViewById(R.id.set_help_webview);
        // The bridge is present on the help page first, so its absence afterwards comes from the
        // navigation below.
        assertNotNull(shadowOf(web).getJavascriptInterface("android"));
        // Calls the client's URL hook directly, as following a link in the page would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://pages.example/other.html");
        assertEquals("http://pages.example/other.html", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface("android"));
        // File access is expected off as well once the foreign page is loaded.
        assertFalse(web.getSettings().getAllowFileAccess());
    }
}
