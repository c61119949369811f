/*
 * Checks that creating a family with a name but no stamp picture is refused on the screen. The
 * click only shows the expected toast, no stored family lists the user, and no activity starts.
 */
package com.obdario.family.activity;

import static com.obdario.dynamic.view.FeedSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.standin.Store;

/** Rule of "create a family": without a stamp picture nothing is sent, whatever the name. */
@RunWith(RobolectricTestRunner.class)
public class FamilyCreateRulesTest {

    @Test
    public void noStampNoFamily() {
        started();
        Store.User me = TestApp.signIn("13900000141", "Pam");
        FamilyCreateActivity screen = Robolectric.buildActivity(FamilyCreateActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_family_nickname)).setText("Paper Cranes");
        screen.findViewById(R.id.btn_create).performClick();
        // Runs the work the click queued on the main looper, so a toast or activity start it
        // posted exists before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请上传家族图章", ShadowToast.getTextOfLatestToast());
        // Checks every stored family, so a family made under any id would be caught; with no
        // families at all the loop passes.
        for (Store.Family f : TestApp.server().store().families.values()) {
            assertFalse(f.members.containsKey(me.id));
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
