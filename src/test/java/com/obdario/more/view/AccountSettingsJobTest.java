/*
 * Tests the account settings reached from my page. Password changes are tried with a right and a
 * wrong old password and checked against the user record on the test server; logging out is
 * checked through the closeMainTab broadcast. Each test gets a freshly signed-in user from setUp,
 * and openSettings builds MoreSettingActivity from the intent started by my page's settings row.
 */
package com.obdario.more.view;

import static com.ms.rensavio.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.ms.rensavio.R;
import com.obdario.broadcast.IntentActions;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.view.PwdView;
import com.obdario.view.activity.SetChangePWDActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.standin.Store;

/** Job "change password / log out": the settings menu link -> settings -> password screen, or logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobTest {

    /**
     * Both fields are set afresh by setUp before every test; user is the server's record, so its
     * password field shows what the server accepted.
     */
    Application app;
    Store.User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = WalletSteps.signIn("13900000041", "Cid");
    }

    /** The "my" page's settings row (obdario://settings). */
    private MoreSettingActivity openSettings() {
        MeActivity me = WalletSteps.myPage();
        WalletSteps.tapMenuRow(me, "settings");
        Intent open = WalletSteps.nextScreen(me, MoreSettingActivity.class);
        return Robolectric.buildActivity(MoreSettingActivity.class, open).setup().get();
    }

    @Test
    public void changingThePasswordReachesTheServer() {
        MoreSettingActivity settings = openSettings();
        settings.findViewById(R.id.rel_set_pwd).performClick();
        Intent toPassword = shadowOf(app).getNextStartedActivity();
        assertEquals(SetChangePWDActivity.class.getName(), toPassword.getComponent().getClassName());

        SetChangePWDActivity screen = Robolectric.buildActivity(SetChangePWDActivity.class, toPassword).setup().get();
        View form = screen.findViewById(R.id.modifyView);
        ((PwdView) form.findViewById(R.id.pwdView_old)).pwdEditText.setText("secret1");
        ((PwdView) form.findViewById(R.id.pwdView_new)).pwdEditText.setText("newpass88");
        ((PwdView) form.findViewById(R.id.pwdView_new_ensure)).pwdEditText.setText("newpass88");
        // All three fields are filled before the submit tap, and the new password matches its
        // repeat, so only the server's answer decides the outcome.
        form.findViewById(R.id.commonButton).performClick();
        // The screen finishes once the change succeeds; await polls for that, so the check on
        // user.password runs after the server call has completed.
        await(screen::isFinishing);
        assertEquals("newpass88", user.password);
    }

    @Test
    public void aWrongOldPasswordChangesNothing() {
        // Built without an intent and opened straight on the password screen, since this case
        // needs no navigation.
        SetChangePWDActivity screen = Robolectric.buildActivity(SetChangePWDActivity.class).setup().get();
        View form = screen.findViewById(R.id.modifyView);
        ((PwdView) form.findViewById(R.id.pwdView_old)).pwdEditText.setText("not-mine1");
        ((PwdView) form.findViewById(R.id.pwdView_new)).pwdEditText.setText("newpass88");
        ((PwdView) form.findViewById(R.id.pwdView_new_ensure)).pwdEditText.setText("newpass88");
        form.findViewById(R.id.commonButton).performClick();
        // Waits for any toast, then requires the exact rejection text. The screen stays open, and
        // the stored password is still secret1.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("secret1", user.password);
    }

    @Test
    public void loggingOutTellsTheAppToCloseTheSession() {
        MoreSettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // Runs the work that the dialog's OK tap posted to the main thread before checking that
        // settings finished and the broadcast went out.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Picks the first closeMainTab broadcast; because the default for a missing erronIndex is
        // -1 and not 0, an intent without the extra fails the check.
        Intent close = sent.stream().filter(i -> IntentActions.closeMainTab.equals(i.getAction())).findFirst().orElse(null);
        assertEquals(0, close.getIntExtra("erronIndex", -1));
    }
}
