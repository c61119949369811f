/*
 * Covers a non-member's view of a family page and of the member list, against families seeded with
 * FamilyBrowseJobTest.family(). The first test waits for the join bar and opens the member list
 * from the members row. It then sends a join request with a reason through the join dialog and
 * checks that the store holds the request but no membership. The second test opens the member list
 * directly, adds a member in the store after the first load, and uses pullDown() to make the list
 * fetch again.
 */
package com.obdario.family.activity;

import static com.obdario.family.activity.FamilyBrowseJobTest.family;
import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static com.obdario.dynamic.view.FeedSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.standin.Store;

/**
 * Job "view a family and ask to join": a non-member sees the join bar, looks at the members and sends a
 * request with a reason.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJoinJobTest {

    @Test
    public void nonMemberAsksToJoinWithAReason() {
        started();
        Store.User owner = TestApp.server().store().createUser("13900000111", "secret1");
        owner.nickname = "Head";
        Store.Family f = family("52011", "Lanterns", owner);
        // The family's join setting is stored before the page opens, so the page's first fetch
        // carries it.
        f.joinConf = "1";
        Store.User me = TestApp.signIn("13900000112", "Cal");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyInfoDetailActivity.class);
        intent.putExtra("familyId", "52011");
        FamilyInfoDetailActivity screen = Robolectric.buildActivity(FamilyInfoDetailActivity.class, intent).setup().get();
        View joinBar = screen.findViewById(R.id.fl_join);
        waitFor(() -> joinBar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, joinBar.getVisibility());

        // the members row opens the member list, grouped by rank
        Store.User ray = com.obdario.dynamic.view.FeedSteps.user("13900000113", "Ray");
        // Ray is added after the family page has loaded but before the member list opens, so only
        // the list's own fetch can show him.
        f.members.put(ray.id, "0");
        screen.findViewById(R.id.rl_member_top).performClick();
        Intent members = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(FamilyMemberActivity.class.getName(), members.getComponent().getClassName());
        FamilyMemberActivity list = Robolectric.buildActivity(FamilyMemberActivity.class, members).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> com.obdario.dynamic.view.FeedSteps.findText(root, "Ray") != null);
        assertNotNull(com.obdario.dynamic.view.FeedSteps.findText(root, "Head"));
        assertNotNull(com.obdario.dynamic.view.FeedSteps.findText(root, "Ray"));

        screen.findViewById(R.id.btn_join).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_num)).setText("I sing every night");
        dialog.findViewById(R.id.btn_ensure).performClick();
        // The request lands in the store's requests map keyed by the applicant's id, with the
        // typed reason as its value.
        waitFor(() -> f.requests.containsKey(me.id));

        assertEquals("I sing every night", f.requests.get(me.id));
        assertFalse(f.members.containsKey(me.id));
    }

    @Test
    public void pullingTheMemberListDownShowsANewMember() {
        started();
        Store.User owner = TestApp.server().store().createUser("13900000115", "secret1");
        owner.nickname = "Head";
        Store.Family f = family("52012", "Embers", owner);
        TestApp.signIn("13900000116", "Dee");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyMemberActivity.class);
        intent.putExtra("familyId", "52012");
        FamilyMemberActivity list = Robolectric.buildActivity(FamilyMemberActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> com.obdario.dynamic.view.FeedSteps.findText(root, "Head") != null);

        // Zed joins meanwhile; a pull down on the list reloads it from the first page
        Store.User zed = com.obdario.dynamic.view.FeedSteps.user("13900000117", "Zed");
        // Zed is added only after the list has shown its first load, so his name can appear only
        // through the reload.
        f.members.put(zed.id, "0");
        pullDown(list.findViewById(R.id.pull_refresh_list));
        waitFor(() -> com.obdario.dynamic.view.FeedSteps.findText(root, "Zed") != null);
        assertNotNull(com.obdario.dynamic.view.FeedSteps.findText(root, "Zed"));
    }

    /** A finger drag down from the list's top, in steps past the header's height, then let go. */
    private static void pullDown(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // Vertical positions of the five events: a press at y 10, moves to 40, 80 and 300, then a
        // release at 300.
        int[] at = {10, 40, 80, 300, 300};
        for (int k = 0; k < at.length; k++) {
            // The first step is a press, the last a release, and the steps in between are moves,
            // so k 0 to 4 gives press, move, move, move, release.
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == at.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event is 50 ms after the one before, from t up to t + 200, at the view's
            // horizontal middle with no meta state.
            MotionEvent e = MotionEvent.obtain(t, t + 50 * k, action, view.getWidth() / 2f, at[k], 0);
            view.dispatchTouchEvent(e);
            // Each obtained event goes back to the pool once the view has taken it.
            e.recycle();
        }
    }
}
