/*
 * Runs the main tabs against ads and quit popups put into the server's store. The ad tests launch
 * AppStartPager with the launcher intent and wait, via MainTabJobTest.await, until the ad rows
 * reach the local AdInfoDao. They then check either the pop-up flow through MainTabActivity's
 * static webView and WebAdDialogActivity, or which ads were stored. The back-key test waits for
 * the after-login settings and the tabs, then opens the nearby tab's screen and presses back three
 * times. The first press shows the server's quit prompt, the second a toast with no screen
 * started, and the third the home screen. Back on the main tabs themselves also goes home.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.ad.activity.WebAdDialogActivity;
import com.obdario.ad.db.AdInfoDao;
import com.obdario.common.dialog.ExitGuideEnsureDialog;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.NearByActivityNew;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import server.standin.AppServer;
import server.standin.Store;

/** Job "main tabs": the pop-up ad the server publishes, and the exit prompts on back from a tab. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class MainTabPopupJobTest {

    /**
     * Robolectric's application, used for permissions, the launch intent and the queue of started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void publishedWebAdPopsUpOverTheMainTabsAndItsPageClosesIt() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TestApp.signIn("13900000301", "Cat");
        AppServer server = TestApp.server();
        Store.Ad ad = new Store.Ad();
        ad.id = "31";
        ad.url = "http://activity." + server.domain() + "/index.php";
        // Tied to the three-second idleFor below: the close button stays hidden until this many
        // seconds have passed.
        ad.duration = "3";
        // The end time is in seconds. Now in milliseconds divided by 1000, plus 3600, keeps the ad
        // live for one hour.
        ad.endTime = System.currentTimeMillis() / 1000 + 3600;
        ad.dateline = 1;
        server.store().ads.put(ad.id, ad);

        // the launcher loads the configuration (its ad list) and opens the main tabs
        Robolectric.buildActivity(AppStartPager.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Robolectric only records started activities, so the main tabs' intent is taken from the
        // queue here and built by hand later.
        Intent mainIntent = shadowOf(app).getNextStartedActivity();
        AdInfoDao ads = new AdInfoDao(UserDatabaseManager.getInstance().getDatabase("1000000000"), app);
        // The ad is stored off the main thread. Matching the url as well as the count waits for
        // this ad's row to be first in list "1", not just for any row.
        MainTabJobTest.await(() -> ads.findAdInfoList("1").size() > 0 && ad.url.equals(ads.findAdInfoList("1").get(0).getUrl()));
        Robolectric.buildActivity(MainTabActivity.class, mainIntent).setup();
        // webView is a static field of MainTabActivity, so the loaded url is read from it without
        // keeping the activity.
        assertEquals(ad.url, shadowOf(MainTabActivity.webView).getLastLoadedUrl());

        WebViewClient page = shadowOf(MainTabActivity.webView).getWebViewClient();
        // The client's onPageFinished is called by hand with the ad's url, and that call is what
        // starts the pop-up.
        page.onPageFinished(MainTabActivity.webView, ad.url);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAdDialogActivity.class.getName(), popup.getComponent().getClassName());
        WebAdDialogActivity dialog = Robolectric.buildActivity(WebAdDialogActivity.class, popup).setup().get();
        // The pop-up moves the same web view into its ad_box rather than loading the page again.
        assertSame(dialog.findViewById(R.id.ad_box), MainTabActivity.webView.getParent());
        assertEquals(View.GONE, dialog.findViewById(R.id.close).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close).getVisibility());

        page.shouldOverrideUrlLoading(MainTabActivity.webView, "ui://close");
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aWithdrawnAdIsRemovedAndTheAdsAfterItAreStillKept() {
        TestApp.signIn("13900000303", "Eve");
        AppServer server = TestApp.server();
        Store.Ad withdrawn = new Store.Ad();
        withdrawn.id = "32";
        // Status 0 marks this ad as withdrawn. The published ad sets only a dateline and keeps
        // Store.Ad's other defaults.
        withdrawn.status = 0;
        server.store().ads.put(withdrawn.id, withdrawn);
        Store.Ad published = new Store.Ad();
        published.id = "33";
        published.dateline = 1;
        server.store().ads.put(published.id, published);

        Robolectric.buildActivity(AppStartPager.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        AdInfoDao ads = new AdInfoDao(UserDatabaseManager.getInstance().getDatabase("1000000000"), app);
        MainTabJobTest.await(() -> ads.findAdInfoById(published.id) != null);
        assertNotNull(ads.findAdInfoById(published.id));
        assertNull(ads.findAdInfoById(withdrawn.id));
    }

    @Test
    public void backOnATabOffersTheServersQuitPromptThenAsksOnceThenGoesHome() {
        Store.QuitPopup quit = new Store.QuitPopup();
        quit.desc = "Leaving already?";
        quit.timeInterval = "600";
        TestApp.server().store().quitPopups.add(quit);
        TestApp.signIn("13900000302", "Dan");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class)).setup().get();
        // the main tabs load the after-login settings
        MainTabJobTest.await(() -> ApplicationBase.getAfterBean().getQuit_popup() != null && !ApplicationBase.getAfterBean().getQuit_popup().isEmpty());
        MainTabJobTest.await(() -> !main.tabNames.isEmpty());
        Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(main.tabHost).getSpecByTag("yinyuan"))).getContentAsIntent();
        Activity nearby = Robolectric.buildActivity(NearByActivityNew.class, content).setup().get();
        // Drops the intents started so far, so the null and home intents checked below come only
        // from the back presses.
        shadowOf(app).clearNextStartedActivities();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        nearby.dispatchKeyEvent(back);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ExitGuideEnsureDialog);
        assertEquals(quit.desc, ((TextView) prompt.findViewById(R.id.tv_desc)).getText().toString());
        // Until the looper runs, the dialog is not laid out and getGlobalVisibleRect would find no
        // visible area.
        shadowOf(Looper.getMainLooper()).idle(); // laid out
        for (int id : new int[]{R.id.tv_cancel, R.id.tv_ok}) {
            TextView button = (TextView) prompt.findViewById(id);
            assertTrue("the prompt's buttons are seen", button.getGlobalVisibleRect(new Rect()) && button.getText().length() > 0);
        }
        prompt.findViewById(R.id.tv_ok).performClick();
        // OK only closes the prompt, so the next back press moves on to the toast step.
        assertFalse(prompt.isShowing());

        nearby.dispatchKeyEvent(back);
        shadowOf(Looper.getMainLooper()).idle();
        // The second press shows this toast and starts nothing.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        nearby.dispatchKeyEvent(back);
        // The third press starts the home intent (ACTION_MAIN with CATEGORY_HOME) instead of
        // finishing the screen.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // Back on the main tabs themselves (no tab screen holding the focus) takes the same way
        main.onBackPressed();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Going home leaves the main tabs running.
        assertFalse(main.isFinishing());
    }
}
