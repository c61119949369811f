package com.obdario.view.activity;

import static com.ms.rensavio.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.more.view.WalletSteps;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.standin.Store;

/** Job "bind a mobile number": settings (calls row without a bound number) -> bind screen -> code -> bound. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileJobTest {

    Application app;
    Store.User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This sign-in number is the account the wrong-code test expects to stay unchanged.
        user = WalletSteps.signIn("13900000071", "Gus");
    }

    @Test
    public void theCodeSentToTheNewNumberBindsItToTheAccount() {
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        // The first test reaches the bind screen from the settings row, while the second opens it
        // directly.
        settings.findViewById(R.id.rel_voip).performClick();
        Intent toBind = WalletSteps.nextScreen(settings, BindMobileActivity.class);

        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, toBind).setup().get();
        ((EditText) bind.findViewById(R.id.et_mobile)).setText("13900000072");
        bind.findViewById(R.id.btn_send_sms_code).performClick();
        Store store = TestApp.server().store();
        await(() -> store.verifyCodes.containsKey("13900000072"));
        await(() -> !bind.findViewById(R.id.btn_send_sms_code).isEnabled()); // the 30 s countdown runs

        ((EditText) bind.findViewById(R.id.et_smsvalicode)).setText(store.verifyCodes.get("13900000072"));
        bind.findViewById(R.id.btn_submit).performClick();
        // The screen finishing is the success signal. The account checks below confirm what the
        // server did.
        await(bind::isFinishing);
        assertEquals("13900000072", user.account);
        // byAccount resolves the new number to the same user id, showing the existing account was
        // rebound rather than a new user created.
        assertEquals(user.id, store.byAccount("13900000072").id);
    }

    @Test
    public void aWrongCodeLeavesTheNumberUnbound() {
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_mobile)).setText("13900000073");
        bind.findViewById(R.id.btn_send_sms_code).performClick();
        Store store = TestApp.server().store();
        await(() -> store.verifyCodes.containsKey("13900000073"));
        await(() -> !bind.findViewById(R.id.btn_send_sms_code).isEnabled());
        // Picks a code that can't match: if the stored code is "0000" it submits "1111", otherwise
        // "0000".
        String wrong = "0000".equals(store.verifyCodes.get("13900000073")) ? "1111" : "0000";
        ((EditText) bind.findViewById(R.id.et_smsvalicode)).setText(wrong);
        // Clears earlier toasts, so the wait below sees only the toast from this submit.
        ShadowToast.reset();
        bind.findViewById(R.id.btn_submit).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!bind.isFinishing());
        // The account still holds the sign-in number, so the failed bind changed nothing.
        assertEquals("13900000071", user.account);
    }
}
