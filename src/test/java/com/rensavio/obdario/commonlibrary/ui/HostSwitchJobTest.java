/*
 * Tests the host switch end to end. It signs in, opens More settings, follows the About row and
 * then About's host row, and builds each next screen from the intent the previous one started. On
 * the host screen it checks that four views are on screen and that the test server's domain is
 * shown. It then types a host padded with spaces and expects the trimmed host both on screen and
 * in the check-update URL.
 */
package com.rensavio.obdario.commonlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.http.ApiClient;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.AppServer;

/**
 * Job "switch the server host": About's host row opens HostInitActivity, which shows the stored domain and saves
 * a typed one as the domain every request is then built from.
 */
@RunWith(RobolectricTestRunner.class)
public class HostSwitchJobTest {

    @Test
    public void typedHostBecomesTheDomainOfTheRequests() {
        TestApp.signIn("13900000701", "Jo");
        AppServer server = TestApp.server();
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        // The screen is built from an explicit intent, and setup() runs it through create, start
        // and resume so its rows are laid out and clickable.
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class)).setup().get();
        settings.findViewById(R.id.tableRow_about).performClick();
        // Robolectric only records activity starts, so the About screen is built here from the
        // intent the settings shadow recorded for the row click.
        SetAboutActivity about = Robolectric.buildActivity(SetAboutActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.layoutHost).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(HostInitActivity.class.getName(), next.getComponent().getClassName());

        HostInitActivity host = Robolectric.buildActivity(HostInitActivity.class, next).setup().get();
        TextView shown = (TextView) host.findViewById(R.id.textHost);
        // getGlobalVisibleRect returns false for a view with no visible area, so each of the four
        // views must be laid out, visible and inside the window.
        for (int id : new int[]{R.id.titleBar, R.id.textHost, R.id.editext, R.id.button}) {
            assertTrue("each part of the screen is seen", host.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
        assertEquals(server.domain(), shown.getText().toString());
        ((EditText) host.findViewById(R.id.editext)).setText(" other-host.test ");
        // The typed text has a space on each side; the checks below expect "other-host.test"
        // without them, so the save must trim its input.
        host.findViewById(R.id.button).performClick();

        assertEquals("other-host.test", shown.getText().toString());
        // The URL is also the assertion message, so a failure prints the URL that was actually
        // built.
        assertTrue(ApiClient.getCheckUpdateUrl(), ApiClient.getCheckUpdateUrl().contains("other-host.test/upgrade_info.php"));
    }
}
