/*
 * Drives the head's side of joining a family through the app screens against the server store. A
 * family and a pending request are seeded, then the head signs in. The family hall is opened so
 * the user's family is known, and the family page's right button opens an action menu whose first
 * entry starts the request list. Accepting the request's row is checked on the store: the
 * applicant becomes a member with rank "0" and the request is gone.
 */
package com.obdario.family.activity;

import static com.obdario.dynamic.view.FeedSteps.findText;
import static com.obdario.dynamic.view.FeedSteps.rowOf;
import static com.obdario.dynamic.view.FeedSteps.started;
import static com.obdario.dynamic.view.FeedSteps.user;
import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static com.obdario.family.activity.FamilyBrowseJobTest.family;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.control.init.ApplicationBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.standin.Store;

/** Job "run a family", applications: the head opens the requests from the family page's menu and accepts one. */
@RunWith(RobolectricTestRunner.class)
public class FamilyApplyJobTest {

    @Test
    public void headAcceptsAJoinRequest() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = user("13900000151", "Uma");
        Store.Family f = family("52031", "Maples", me);
        Store.User tia = user("13900000152", "Tia");
        // The request is written straight into the store with its reason text, which is later used
        // to find the applicant's row on the list screen.
        f.requests.put(tia.id, "I play the violin");
        TestApp.signIn("13900000151", "Uma");

        // the family hall tells the app which family the user is in
        Robolectric.buildActivity(FamilyActivity.class).setup();
        waitFor(() -> ApplicationBase.getUserInfo().getFamily() != null);

        Intent intent = new Intent(app, FamilyInfoDetailActivity.class);
        intent.putExtra("familyId", "52031");
        FamilyInfoDetailActivity page = Robolectric.buildActivity(FamilyInfoDetailActivity.class, intent).setup().get();
        // Waits until the page holds the family and the signed-in user's role is "15", the rank
        // family() gives the owner, before the right button is used.
        waitFor(() -> page.familyInfo != null && "15".equals(page.role));
        page.findViewById(R.id.rightButton).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_action_menu);
        // Runs the main-thread work queued by the dialog's showing before the menu's first row is
        // built and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks position 0 with a view built by the menu's own adapter; the next check expects
        // this first entry to start ApplyListActivity.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(ApplyListActivity.class.getName(), review.getComponent().getClassName());

        ApplyListActivity screen = Robolectric.buildActivity(ApplyListActivity.class, review).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> findText(root, "I play the violin") != null);
        rowOf(findText(root, "I play the violin")).findViewById(R.id.tv_ensure).performClick();
        waitFor(() -> f.members.containsKey(tia.id));

        assertEquals("0", f.members.get(tia.id));
        assertFalse(f.requests.containsKey(tia.id));
    }
}
