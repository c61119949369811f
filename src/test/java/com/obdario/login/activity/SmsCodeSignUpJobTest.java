/*
 * Drives sign-up by SMS code for a number with no account, checking an accepted code and a refused
 * one against the server's store. In the first test the login screen sends a new number straight
 * to the code screen; the code the store recorded is typed back, after which the account exists,
 * the app holds its id and the gender step opens. The second test builds the code screen's intent
 * itself, waits for the code-sent toast, and types a code that cannot match. setUp grants
 * phone-state permission and sets the app state before any screen is built.
 */
package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.control.init.ApplicationBase;
import com.obdario.login.activity.kt.RegistSexSetActivity;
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

/** Job "sign up with an SMS code": a new number -> code screen -> the code typed in -> account made and logged in -> profile steps. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeSignUpJobTest {

    Application app;
    /**
     * Kept so each test can reach the store after the screens have made their requests.
     */
    AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = TestApp.server();
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
    }

    @Test
    public void theCodeSentToANewNumberMakesTheAccountAndStartsTheProfileSteps() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13900000091");
        // The number has no account yet, so next leads to the code screen, as the assertion below
        // checks.
        login.findViewById(R.id.tv_next).performClick();
        Intent toCode = LoginPasswordJobTest.nextStarted(app);
        assertEquals(LoginEnterCodeActivity.class.getName(), toCode.getComponent().getClassName());

        LoginEnterCodeActivity code = Robolectric.buildActivity(LoginEnterCodeActivity.class, toCode).setup().get();
        Store store = server.store();
        // Waits until the code request has reached the store, so the code typed next is the one
        // sent.
        TestApp.await(() -> store.verifyCodes.containsKey("13900000091"));
        ((EditText) code.findViewById(R.id.et_code)).setText(store.verifyCodes.get("13900000091"));

        // Typing the code alone moves on; the first screen started is the gender step of the
        // profile.
        Intent next = LoginPasswordJobTest.nextStarted(app);
        assertEquals(RegistSexSetActivity.class.getName(), next.getComponent().getClassName());
        Store.User user = store.byAccount("13900000091");
        assertNotNull(user);
        // The new account's id is also the app's signed-in user id.
        assertEquals(user.id, ApplicationBase.getUserLoginInfo().getUserid());
        // The code screen finishes itself once the account is made.
        assertTrue(code.isFinishing());
    }

    @Test
    public void aWrongCodeIsToldAndTheCodeScreenStays() {
        // Skips the login screen: the intent carries the number in username and type_code 1.
        Intent toCode = new Intent(app, LoginEnterCodeActivity.class).putExtra("username", "13900000092").putExtra("type_code", 1);
        LoginEnterCodeActivity code = Robolectric.buildActivity(LoginEnterCodeActivity.class, toCode).setup().get();
        Store store = server.store();
        // The code-sent toast marks the end of the code request, so the store already holds the
        // code read below; toasts are then reset so the next wait sees only the answer to the
        // typed code.
        TestApp.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // "0000" unless that was the code sent, then "1111", so the typed code never matches.
        String wrong = store.verifyCodes.get("13900000092").equals("0000") ? "1111" : "0000";
        ((EditText) code.findViewById(R.id.et_code)).setText(wrong);
        // Waits for any toast, then asserts its text, so a different toast fails with a clear
        // message rather than a timeout.
        TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(code.isFinishing());
        // A refused code creates no account.
        assertNull(store.byAccount("13900000092"));
    }
}
