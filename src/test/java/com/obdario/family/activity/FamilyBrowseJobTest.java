/*
 * Checks the family hall and family search against families seeded in the server store. The helper
 * family() registers a family with its owner as its only member and is also used by the apply and
 * join tests in this package; listed() scans the first hall page's adapter for a family by name.
 * The test seeds one family and one gift in its room, then signs in a different user. It waits for
 * the hall to list the family with its prestige, then follows the title bar's right icon to search
 * and checks that searching the id starts that family's page.
 */
package com.obdario.family.activity;

import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static com.obdario.dynamic.view.FeedSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import androidx.viewpager.widget.ViewPager;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;
import com.obdario.family.entity.FamilyInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "browse and search families": the family hall lists the server's families with their prestige; search by id opens one. */
@RunWith(RobolectricTestRunner.class)
public class FamilyBrowseJobTest {

    /**
     * Makes the given user both owner and only member with rank "15", stores the family under its
     * id in the server's family map, replacing any family already there, and returns it so a test
     * can add requests or members afterwards.
     */
    static Store.Family family(String id, String name, Store.User owner) {
        Store.Family f = new Store.Family();
        f.id = id;
        f.name = name;
        f.owner = owner.id;
        f.members.put(owner.id, "15");
        TestApp.server().store().families.put(id, f);
        return f;
    }

    private static boolean listed(FamilyListFrameLayout page, String name) {
        // Only FamilyInfo items are compared; any other kind of item in the adapter is skipped,
        // and false comes back when no name matches.
        for (Object item : page.adapter.getItems()) {
            if (item instanceof FamilyInfo && name.equals(((FamilyInfo) item).getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void hallListsFamiliesAndSearchOpensTheOneFound() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User owner = TestApp.server().store().createUser("13900000101", "secret1");
        owner.nickname = "Head";
        family("52001", "Sunflowers", owner);
        // One gift, from and to the owner, in the room whose id is the family's id; it is stored
        // before the hall opens so the hall's fetch includes it.
        Store.GiftSent cake = new Store.GiftSent();
        cake.from = owner.id;
        cake.to = owner.id;
        cake.giftId = "3";
        cake.number = 1;
        cake.roomId = "52001";
        TestApp.server().store().gifts.add(cake);
        TestApp.signIn("13900000102", "Bea");

        FamilyActivity hall = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        ViewPager pager = hall.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && listed(hall.pages.get(0), "Sunflowers"));
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(listed(hall.pages.get(0), "Sunflowers"));
        // its prestige: the gifts given in its room
        android.view.View row = com.obdario.dynamic.view.FeedSteps.rowOf(
                com.obdario.dynamic.view.FeedSteps.findText(hall.getWindow().getDecorView(), "Sunflowers"));
        assertEquals("66", ((android.widget.TextView) row.findViewById(R.id.tv_prestige_value)).getText().toString());

        ((CommonTitleView) hall.findViewById(R.id.commonTitleView)).getIv_right().performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(FamilySearchActivity.class.getName(), search.getComponent().getClassName());

        FamilySearchActivity screen = Robolectric.buildActivity(FamilySearchActivity.class, search).setup().get();
        ((EditText) screen.findViewById(R.id.et_family_search)).setText("52001");
        assertTrue(screen.findViewById(R.id.search_button).isEnabled());
        screen.findViewById(R.id.search_button).performClick();
        // Peeking leaves the intent queued, so the next line still receives the same intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(FamilyInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("52001", detail.getStringExtra("familyId"));
    }
}
