/*
 * Signs in, sets app state 1, types a host and port into SetIpActivity and submits. It then checks
 * that the screen finishes, that both values are stored as given, and that Alliplist holds them as
 * one "host:port" entry.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.dorrerel.tools.SharePreferenceHelp;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job "developer tools": SetIpActivity stores the typed SIP server and port and keeps it in the list of used ones. */
@RunWith(RobolectricTestRunner.class)
public class SetIpJobTest {

    @Test
    public void typedServerIsStoredAndListed() {
        TestApp.signIn("13900001001", "Max");
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        SetIpActivity screen = Robolectric.buildActivity(SetIpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetIpActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.setIp)).setText("sip.example.test");
        ((EditText) screen.findViewById(R.id.setIpPort)).setText("5060");
        // Submitting stores the values and closes the screen.
        screen.findViewById(R.id.btn_sub).performClick();

        assertTrue(screen.isFinishing());
        // The stored values are read back from the same prefs helper the screen uses.
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("sip.example.test", prefs.getStringValue("setIp"));
        assertEquals("5060", prefs.getStringValue("setIpPort"));
        // Alliplist is a JSON array of "host:port" strings; after one submit on a new sign-in it
        // holds just this pair.
        assertEquals("[\"sip.example.test:5060\"]", prefs.getStringValue("Alliplist"));
    }
}
