/*
 * Walks the password login from the launcher through the agreement dialog, the phone screen and
 * the password screen to the main tabs. Each screen is built from the intent the one before it
 * started. The walk checks the signed-in id and token and, once the background service is ready,
 * the loaded nickname. Two shorter tests start mid-flow: an unregistered number leads to the code
 * screen with type_code 1, and a wrong password keeps the password screen open with the server's
 * reason shown as a toast. The three tests share nextStarted to find each following screen.
 */
package com.obdario.login.activity;

import static com.ms.rensavio.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.service.IICallService;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.activity.MainTabActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.rensavio.obdario.commonlibrary.state.AppState;
import server.standin.AppServer;
import server.standin.Store;

/** Job "log in with phone number and password": boot page -> phone -> password -> main tabs. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordJobTest {

    Application app;
    AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = TestApp.server();
    }

    /** The next screen the app started (the system's permission requests passed over). */
    public static Intent nextStarted(Application app) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        await(() -> {
            // Drains started intents that have no component, such as implicit system requests, and
            // stops at the first one that names a screen or when the queue is empty; await repeats
            // this until a screen turns up.
            do {
                next[0] = shadowOf(app).getNextStartedActivity();
            } while (next[0] != null && next[0].getComponent() == null);
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void phoneAndPasswordLeadFromTheBootPageToTheMainTabs() {
        // The nickname is set on the stored user so the final step can check that the profile was
        // loaded from the server.
        Store.User user = server.store().createUser("13900000031", "secret31");
        user.nickname = "Bea";

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(AppStartPager.class, launch).setup();
        // Ten seconds of main-looper time are run first, so any delayed move off the launcher has
        // happened before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent toBoot = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), toBoot.getComponent().getClassName());

        LoginNewActivity boot = Robolectric.buildActivity(LoginNewActivity.class, toBoot).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        TextView agree = (TextView) agreement.findViewById(R.id.tv_yes);
        // The agree button must both take up visible space on screen and have text, and clicking
        // it must close the dialog before the login button is used.
        assertTrue("the agree button is seen", agree.getGlobalVisibleRect(new Rect()) && agree.getText().length() > 0);
        agree.performClick();
        assertTrue(!agreement.isShowing());
        View loginButton = boot.findViewById(R.id.view_login);
        // The button must have a height and lie inside the window's decor view, so it is laid out
        // where a user could reach it.
        assertTrue("the login button is seen", loginButton.getHeight() > 0 && loginButton.getBottom() <= boot.getWindow().getDecorView().getHeight());
        loginButton.performClick();
        Intent toLogin = nextStarted(app);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13900000031");
        login.findViewById(R.id.tv_next).performClick();
        Intent toPassword = nextStarted(app);
        assertEquals(LoginEnterPasswordActivity.class.getName(), toPassword.getComponent().getClassName());
        // The typed phone number travels to the password screen as the username extra.
        assertEquals("13900000031", toPassword.getStringExtra("username"));

        LoginEnterPasswordActivity password = Robolectric.buildActivity(LoginEnterPasswordActivity.class, toPassword).setup().get();
        ((EditText) password.findViewById(R.id.et_password)).setText("secret31");
        password.findViewById(R.id.tv_next).performClick();
        Intent toMain = nextStarted(app);
        assertEquals(MainTabActivity.class.getName(), toMain.getComponent().getClassName());
        // The id and token of the signed-in user must equal those the server issued to the stored
        // user.
        assertEquals(user.id, ApplicationBase.getUserLoginInfo().getUserid());
        assertEquals(user.token, ApplicationBase.getUserLoginInfo().getToken());
        assertTrue(password.isFinishing());

        // the main tabs set the background service (started with the app) to load the signed-in user's profile
        Robolectric.buildActivity(MainTabActivity.class, toMain).setup();
        // The profile loads in the background service, so the nickname is read only after isReady
        // is set; an earlier read could miss the loaded profile.
        await(() -> IICallService.isReady);
        assertEquals("Bea", ApplicationBase.userInfo.getNickname());
    }

    @Test
    public void anUnknownNumberGoesOnToTheCodeScreen() {
        // This test skips the launcher, so it sets the state itself.
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13900000032");
        login.findViewById(R.id.tv_next).performClick();
        Intent next = nextStarted(app);
        assertEquals(LoginEnterCodeActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 passed to getIntExtra makes a missing extra fail this check as well.
        assertEquals(1, next.getIntExtra("type_code", 0));
    }

    @Test
    public void aWrongPasswordKeepsTheScreenAndShowsTheServersReason() {
        server.store().createUser("13900000033", "secret33").nickname = "Cy";
        AppState.getInstance().setState(1);
        Intent intent = new Intent(app, LoginEnterPasswordActivity.class).putExtra("username", "13900000033").putExtra("type_password", 1);
        LoginEnterPasswordActivity password = Robolectric.buildActivity(LoginEnterPasswordActivity.class, intent).setup().get();
        ((EditText) password.findViewById(R.id.et_password)).setText("wrong-one");
        password.findViewById(R.id.tv_next).performClick();
        // Any toast ends the wait; its text is then compared, and the password screen must still
        // be open.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!password.isFinishing());
    }
}
