/*
 * Drives the forgotten-password flow through the real screens under Robolectric, with the TestApp
 * server's store as the backend whose state the assertions read. codeScreen goes from the login
 * screen to the password screen, takes the forgot link, and returns the code screen once the store
 * holds a code for the number. Each screen is built from the intent that
 * LoginPasswordJobTest.nextStarted takes from the previous one, so a screen opens only after the
 * one before it has started it. setUp must run first: it grants phone-state permission and sets
 * the app state before any screen is built.
 */
package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.standin.AppServer;
import server.standin.Store;

/** Job "forgotten password": phone -> password screen -> forgot -> SMS code -> new password -> signed in with it. */
@RunWith(RobolectricTestRunner.class)
public class LostPasswordJobTest {

    /**
     * The Robolectric application; its shadow records each started activity, which nextStarted
     * reads.
     */
    Application app;
    /**
     * The server's store, read for the sent SMS code and for the user's password after the reset.
     */
    Store store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppServer server = TestApp.server();
        store = server.store();
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
    }

    /** The code screen the password screen's "forgot password" opens, with the code sent to the number. */
    LoginEnterCodeActivity codeScreen(String mobile) {
        // The number must already have an account (each test creates it first), so next leads to
        // the password screen; SmsCodeSignUpJobTest shows a new number going straight to the code
        // screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.tv_next).performClick();
        Intent toPassword = LoginPasswordJobTest.nextStarted(app);
        LoginEnterPasswordActivity password = Robolectric.buildActivity(LoginEnterPasswordActivity.class, toPassword).setup().get();
        password.findViewById(R.id.tv_forget).performClick();
        Intent toCode = LoginPasswordJobTest.nextStarted(app);
        // Confirms the forgot link started the code screen and not some other screen.
        assertEquals(LoginEnterCodeActivity.class.getName(), toCode.getComponent().getClassName());
        LoginEnterCodeActivity code = Robolectric.buildActivity(LoginEnterCodeActivity.class, toCode).setup().get();
        // The code request runs in the background, so this waits until the store has recorded a
        // code for the number before a caller reads it.
        TestApp.await(() -> store.verifyCodes.containsKey(mobile));
        return code;
    }

    @Test
    public void theSmsCodeSetsANewPasswordThatSignsIn() {
        // The user starts with an old password, which the reset must replace on the server.
        Store.User user = store.createUser("13900000051", "old-pass51");
        user.nickname = "Dee";
        LoginEnterCodeActivity code = codeScreen("13900000051");
        ((EditText) code.findViewById(R.id.et_code)).setText(store.verifyCodes.get("13900000051"));

        // Only the code is typed and no button is pressed: entering it is enough for the code
        // screen to start the next screen.
        Intent toReset = LoginPasswordJobTest.nextStarted(app);
        assertEquals(LoginEnterPasswordActivity.class.getName(), toReset.getComponent().getClassName());
        // type_password 2 is the reset mode; 0 is getIntExtra's default, so a missing extra fails
        // this check.
        assertEquals(2, toReset.getIntExtra("type_password", 0));
        LoginEnterPasswordActivity reset = Robolectric.buildActivity(LoginEnterPasswordActivity.class, toReset).setup().get();
        ((EditText) reset.findViewById(R.id.et_password)).setText("newpass51");
        ((EditText) reset.findViewById(R.id.et_password_ensure)).setText("newpass51");
        reset.findViewById(R.id.tv_next_ensure).performClick();

        Intent toMain = LoginPasswordJobTest.nextStarted(app);
        assertEquals(MainTabActivity.class.getName(), toMain.getComponent().getClassName());
        // The store's own user object now holds the new password, and the app's login info holds
        // that user's id, so the user is signed in.
        assertEquals("newpass51", user.password);
        assertEquals(user.id, ApplicationBase.getUserLoginInfo().getUserid());
    }

    @Test
    public void aWrongCodeIsRefusedAndCleared() {
        store.createUser("13900000052", "old-pass52").nickname = "Eve";
        LoginEnterCodeActivity code = codeScreen("13900000052");
        // Picks a code that cannot match: "0000", unless that is the code that was sent, then
        // "1111".
        String wrong = "0000".equals(store.verifyCodes.get("13900000052")) ? "1111" : "0000";
        // Old toasts are cleared so the awaited toast comes from this attempt.
        ShadowToast.reset();
        ((EditText) code.findViewById(R.id.et_code)).setText(wrong);

        TestApp.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the code field is emptied and no screen was started.
        assertEquals("", ((EditText) code.findViewById(R.id.et_code)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
