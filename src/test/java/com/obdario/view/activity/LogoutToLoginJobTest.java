/*
 * Signs a user in, opens the main tabs and then ends the session in two ways. Each test checks
 * that the tabs finish and that the next screen started is LoginActivity. The first test logs out
 * through the settings screen's row and its confirm dialog. The second calls
 * AppHelper.notifyLoginOut directly and reads the message the login screen then shows.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.obdario.helper.AppHelper;
import com.obdario.login.activity.LoginActivity;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.more.view.WalletSteps;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Logging out (settings) or a session the server ended: the main tabs close and the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutToLoginJobTest {

    Application app;
    /**
     * Kept so each test can check that the logout finished these tabs and not only some later
     * screen.
     */
    MainTabActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WalletSteps.signIn("13900000051", "Dee");
        main = Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class)).setup().get();
        // Runs the work the main tabs posted during setup, so the screens it starts are in the
        // queue before it is drained.
        shadowOf(Looper.getMainLooper()).idle();
        // Each getNextStartedActivity call removes one recorded intent, so the empty loop runs
        // until the queue is empty. Without it, a test's nextScreen could pick up an intent
        // started during setup.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before the job (agreement popup and the like)
        }
    }

    @Test
    public void loggingOutInTheSettingsClosesTheTabsAndOpensLogin() {
        MeActivity me = WalletSteps.myPage();
        WalletSteps.tapMenuRow(me, "settings");
        Intent open = WalletSteps.nextScreen(me, MoreSettingActivity.class);
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class, open).setup().get();
        settings.findViewById(R.id.rl_login_out).performClick();
        // The logout row only asks. The dialog's confirm button does the logout, and the idle
        // below runs what it posts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.isFinishing());
        assertEquals("", com.dorrerel.tools.SharePreferenceHelp.getInstance(app).getStringValue("token")); // a restart opens login
        Intent toLogin = WalletSteps.nextScreen(main, LoginActivity.class);
        // -1 is only the default, so this check fails when the tabs pass no erronIndex extra at
        // all.
        assertEquals(0, toLogin.getIntExtra("erronIndex", -1));
        assertTrue(Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get().findViewById(R.id.et_mobile).isShown());
    }

    @Test
    public void aSessionTheServerEndedShowsItsReasonOnTheLoginScreen() {
        // The reason text and the code 2 go in directly. The login screen's dialog must then show
        // that same text.
        AppHelper.notifyLoginOut("Your account signed in elsewhere", 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.isFinishing());
        Intent toLogin = WalletSteps.nextScreen(main, LoginActivity.class);
        Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        assertEquals("Your account signed in elsewhere", message.getText().toString());
    }
}
