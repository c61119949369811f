/*
 * Walks the app as a finger would on a 360 x 740 dp screen: the launcher, agreement dialog, phone
 * login, password entry and then every main tab with one way into it. tap first lets the looper
 * run and the window draw, checks that the control has a size and lies inside the window, and then
 * sends a real down and up pair at its centre, so hit testing decides who gets the touch. opened
 * reads the next started intent and builds that activity, and the loop builds each tab's activity
 * itself from the tab's content intent. Each way in must then either start a screen or switch its
 * pager to the second page.
 */
package com.obdario.view.activity;

import static com.ms.rensavio.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.LoginEnterPasswordActivity;
import com.obdario.login.activity.LoginPasswordJobTest;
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

/**
 * Job "use the app on a phone of 360 x 740 dp": from the launcher through sign-in to each main tab and one
 * way in from it, every control is tapped by a touch at its centre, as a finger would; the walk fails on a
 * control that is 0 px, lies off the window or does not get the touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp", instrumentedPackages = "app.audio")
public class ScreenWalkTest {

    /**
     * All started intents and permission grants go through this one application.
     */
    Application app = RuntimeEnvironment.getApplication();

    /** Touches the centre of the control through its window, once the screen has been drawn; asserts it is shown there. */
    static void tap(String name, View control) {
        // Advancing the clock 500 ms lets delayed posts such as layout passes and dialog
        // animations run before the control is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View window = control.getRootView();
        // drawing lets running scroll animations finish, as the display's frames do
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect seen = new Rect();
        // Width and height are in pixels; a control that is laid out at zero size would let a
        // finger miss it.
        assertTrue(name + " has a size", control.getWidth() > 0 && control.getHeight() > 0);
        // getGlobalVisibleRect returns false when no part of the control can be seen, and it fills
        // seen in window coordinates.
        assertTrue(name + " is on the screen", control.isShown() && control.getGlobalVisibleRect(seen));
        // seen is in window coordinates, so its right and bottom edges must stay within the
        // window's width and height.
        assertTrue(name + " is inside the window", seen.right <= window.getWidth() && seen.bottom <= window.getHeight());
        // Both events share the same down time, and the up event comes 50 ms after the down, as
        // one short press.
        long now = SystemClock.uptimeMillis();
        // Sending the events to the root window, not to the control, lets parent views intercept
        // or reroute the touch, as they do for a real finger.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0));
        // idle runs the click handler and anything it posts, so a started screen is recorded
        // before opened reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the touch opened. */
    Activity opened(String by) {
        // The intent comes from the login test's helper for reading the next started activity.
        Intent next = LoginPasswordJobTest.nextStarted(app);
        try {
            // The screen's class is loaded by name from the intent; a name that does not exist
            // becomes an assertion naming the control that opened it.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(by + " opened an unknown screen", e);
        }
    }

    @Test
    public void fromTheLauncherThroughSignInToEachTab() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TestApp.server().store().createUser("13900000661", "secret66").nickname = "Walker";
        // The package's launcher intent starts the walk, as a tap on the launcher icon would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(AppStartPager.class, launch).setup();
        // Ten seconds on the main looper lets the start page's delayed hand-off fire before the
        // next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Activity boot = opened("the launcher");
        // The agreement is the latest dialog shown, and agreeing must close it.
        Dialog agreement = ShadowDialog.getLatestDialog();
        tap("agree", agreement.findViewById(R.id.tv_yes));
        assertFalse(agreement.isShowing());
        tap("phone login", boot.findViewById(R.id.view_login));

        Activity login = opened("phone login");
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13900000661");
        tap("next", login.findViewById(R.id.tv_next));
        Activity password = opened("next");
        assertEquals(LoginEnterPasswordActivity.class, password.getClass());
        ((EditText) password.findViewById(R.id.et_password)).setText("secret66");
        tap("log in", password.findViewById(R.id.tv_next));

        MainTabActivity main = (MainTabActivity) opened("log in");
        // Tab names are filled in asynchronously, and each index lookup below depends on them.
        await(() -> !main.tabNames.isEmpty());
        // one way in from each tab: a control that opens a screen, or a tab of the screen's pager
        Object[][] waysIn = {
                {"yinyuan", R.id.iv_search, null},
                {"live", "最新", R.id.pager_find},
                {"blog", "关注", R.id.dynamic_viewpager},
                {"discover", "好友动态", null},
                {"message", "亲密的人", null},
                {"ranks", "魅力", R.id.pager},
                {"my", "我的钱包", null}};
        // Each entry holds a tab name, its control (a view id or visible text) and a pager id; a
        // null pager id means the tap must open a screen, while a pager id means the pager must
        // move to page 1.
        for (Object[] way : waysIn) {
            String name = (String) way[0];
            // The tab's position comes from tabNames, so the tab view tapped matches the name even
            // if the tab order changes.
            tap("tab " + name, main.tabLayout.getTabAt(main.tabNames.indexOf(name)).view);
            assertEquals(name, main.tabHost.getCurrentTabTag());
            // The shadow tab spec exposes the tab's content as an intent, and the test builds that
            // activity itself.
            Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(main.tabHost).getSpecByTag(name))).getContentAsIntent();
            Activity tab = Robolectric.buildActivity(Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Emptying the started queue drops whatever the tab started on its own, so opened
            // later reads only the screen the tap started.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the tab's screen started by itself is not the walk's
            }
            // A one-element array lets the lambda store the view it found for use after the wait.
            View[] found = new View[1];
            // An Integer entry is looked up by id; a String entry is looked up as visible text in
            // the tab's decor view.
            await(() -> (found[0] = way[1] instanceof Integer ? tab.findViewById((Integer) way[1]) : showing(tab.getWindow().getDecorView(), (String) way[1])) != null);
            View control = found[0];
            tap(name + ": " + way[1], control);
            if (way[2] == null) {
                opened(name + ": " + way[1]);
            } else {
                // Item 1 is the pager's second page, which the tapped title must select.
                assertEquals(name + ": " + way[1], 1, ((ViewPager) tab.findViewById((Integer) way[2])).getCurrentItem());
            }
        }
    }

    /** The visible view that shows the text. */
    static View showing(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the search does not descend into
        // it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = showing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
