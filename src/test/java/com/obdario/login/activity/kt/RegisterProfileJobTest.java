/*
 * Walks a user with a blank profile through the profile steps after a password login: gender,
 * nickname with an invite-code field, photo, then the main tabs. Each step's screen is built from
 * the intent the previous one started, found by nextStarted. After each step the store's user
 * object is checked for the value just sent. The config fetch must run before the nickname screen
 * opens, since that screen's hint comes from it. A second test checks the nickname input filter on
 * a plain EditText.
 */
package com.obdario.login.activity.kt;

import static com.ms.rensavio.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.text.InputFilter;
import android.widget.EditText;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.login.activity.LoginEnterPasswordActivity;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.AppServer;
import server.standin.Store;

/** Job "complete a new profile": a login with a blank profile -> gender -> nickname -> photo -> main tabs. */
@RunWith(RobolectricTestRunner.class)
public class RegisterProfileJobTest {

    Application app;
    /**
     * The TestApp server, whose store supplies the user that the steps fill in.
     */
    AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = TestApp.server();
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
    }

    /** The next screen the app started (the system's permission requests passed over). */
    Intent nextStarted(Class<?> type) {
        // A one-slot array lets the lambda passed to await hand the found intent back.
        Intent[] next = new Intent[1];
        await(() -> {
            // await calls this until it returns true; each call drains started intents that have
            // no component and stops at the first named screen or when none is left.
            do {
                next[0] = shadowOf(app).getNextStartedActivity();
            } while (next[0] != null && next[0].getComponent() == null);
            return next[0] != null;
        });
        // After the wait, checks both that a screen was started and that it is the expected one,
        // so a wrong screen fails here with both class names.
        assertNotNull(next[0]);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void aBlankProfileIsFilledInStepByStepThenTheMainTabsOpen() {
        Store.User user = server.store().createUser("13900000061", "secret61");
        // With gender unset the password login leads to the gender step rather than to the main
        // tabs.
        user.gender = "0"; // not chosen yet
        com.obdario.blacklist.dao.UserLoginBiz.fetchAndSaveConfig(); // as AppStartPager does at the start
        // type_password 1 opens the password screen for a plain login; LostPasswordJobTest uses 2
        // for a reset.
        Intent intent = new Intent(app, LoginEnterPasswordActivity.class).putExtra("username", "13900000061").putExtra("type_password", 1);
        LoginEnterPasswordActivity password = Robolectric.buildActivity(LoginEnterPasswordActivity.class, intent).setup().get();
        ((EditText) password.findViewById(R.id.et_password)).setText("secret61");
        password.findViewById(R.id.tv_next).performClick();

        RegistSexSetActivity sex = Robolectric.buildActivity(RegistSexSetActivity.class, nextStarted(RegistSexSetActivity.class)).setup().get();
        sex.findViewById(R.id.image_view_man).performClick();
        sex.findViewById(R.id.commonButton).performClick();

        RegistNickNameActivity name = Robolectric.buildActivity(RegistNickNameActivity.class, nextStarted(RegistNickNameActivity.class)).setup().get();
        // By the time the nickname screen has started, the store already holds gender "1", the
        // value the man image selects.
        assertEquals("1", user.gender);
        assertEquals("邀请码（选填）", ((EditText) name.findViewById(R.id.editTextCode)).getHint().toString()); // the config's hint
        ((EditText) name.findViewById(R.id.editText)).setText("Finn");
        name.findViewById(R.id.commonButton).performClick();

        RegistPhotoMainActivity photo = Robolectric.buildActivity(RegistPhotoMainActivity.class, nextStarted(RegistPhotoMainActivity.class)).setup().get();
        assertEquals("Finn", user.nickname);
        // The photo step is left without a picture; its button still leads to the main tabs.
        photo.findViewById(R.id.commonButton).performClick();
        nextStarted(MainTabActivity.class);
        // Once the steps are done the store no longer marks the profile blank, and the gender is
        // unchanged.
        assertEquals("0", user.isblank());
        assertEquals("1", user.gender);
    }

    @Test
    public void theNicknameLosesTheWholeSelectedPartOnDelete() {
        EditText field = new EditText(app);
        // The same filter singleton the nickname screen installs.
        field.setFilters(new InputFilter[] {RegistNickNameActivity.NicknameLengthFilter.INSTANCE}); // as the nickname screen sets it
        field.setText("Finn");
        // Deleting indices 1 to 4 of "Finn" removes "inn"; the filter lets the deletion through
        // whole, leaving "F".
        field.getText().delete(1, 4);
        assertEquals("F", field.getText().toString());
    }
}
