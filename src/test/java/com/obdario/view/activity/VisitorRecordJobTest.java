package com.obdario.view.activity;

import static com.obdario.nearby.view.NearbySteps.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.ms.rensavio.TestApp;
import com.obdario.model.entity.VisitorEntity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.standin.Store;

/**
 * Job "see who visited me and whom I visited": the visitors screen (MeFragment menu item "visit") lists
 * both, from the visits the server recorded when profiles were opened. Its voice player (SoundManager)
 * needs its package instrumented so System.loadLibrary is a no-op.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class VisitorRecordJobTest {

    @SuppressWarnings("unchecked")
    private static List<VisitorEntity> list(VisitorRecordActivity screen, String name) throws Exception {
        Field f = VisitorRecordActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (List<VisitorEntity>) f.get(screen);
    }

    @Test
    public void visitorsScreenListsWhoVisitedMeAndWhomIVisited() throws Exception {
        Store.User me = TestApp.signIn("13900000041", "Ann");
        Store store = TestApp.server().store();
        Store.User bob = store.createUser("13900000042", "secret1");
        bob.nickname = "Bob";
        Store.User eve = store.createUser("13900000043", "secret1");
        eve.nickname = "Eve";
        synchronized (store) {
            store.visits.add(bob.id + ">" + me.id);
            store.visits.add(me.id + ">" + eve.id);
        }
        AppState.getInstance().setState(1); // as MainTabActivity sets it
        // as the app does after a login (UserInfoSyncTask): my own profile in ApplicationBase.userInfo
        new com.obdario.common.asynctask.UserInfoSyncTask().execute(new String[]{me.id});
        waitFor(() -> com.obdario.control.init.ApplicationBase.userInfo != null
                && me.id.equals(com.obdario.control.init.ApplicationBase.userInfo.getUserid()));

        // the intent MeMenuBinder builds for the menu item of type "visit"
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VisitorRecordActivity.class).putExtra("title", "Visitors");
        VisitorRecordActivity screen = Robolectric.buildActivity(VisitorRecordActivity.class, open).setup().get();
        waitFor(() -> {
            try {
                return !list(screen, "visitMeList").isEmpty() && !list(screen, "myVisitList").isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        List<VisitorEntity> visitMe = list(screen, "visitMeList");
        List<VisitorEntity> myVisits = list(screen, "myVisitList");
        assertEquals(1, visitMe.size());
        assertEquals("Bob", visitMe.get(0).getNickname());
        assertEquals(1, myVisits.size());
        assertEquals("Eve", myVisits.get(0).getNickname());
        Field visitMeView = VisitorRecordActivity.class.getDeclaredField("visitMeListView");
        visitMeView.setAccessible(true);
        // who visited is for noble users only
        assertEquals(android.view.View.GONE, ((android.view.View) visitMeView.get(screen)).getVisibility());

        // once I bought a noble rank (a paid order), I see who visited
        synchronized (store) {
            store.orders.add(com.google.gson.JsonParser.parseString("{\"userid\":\"" + me.id
                    + "\",\"product_id\":\"noble_1\",\"num\":\"" + me.account + "\",\"status\":\"paid\"}").getAsJsonObject());
        }
        VisitorRecordActivity noble = Robolectric.buildActivity(VisitorRecordActivity.class, open).setup().get();
        waitFor(() -> {
            try {
                return ((android.view.View) visitMeView.get(noble)).getVisibility() == android.view.View.VISIBLE;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(android.view.View.VISIBLE, ((android.view.View) visitMeView.get(noble)).getVisibility());

        // the "my visits" tab shows that list, a row with the name
        screen.findViewById(com.ms.rensavio.R.id.layout_my_visitor).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Field f = VisitorRecordActivity.class.getDeclaredField("myVisitListView");
        f.setAccessible(true);
        android.widget.ListView mine = (android.widget.ListView) f.get(screen);
        assertEquals(android.view.View.VISIBLE, mine.getVisibility());
        android.view.View row = mine.getAdapter().getView(0, null, mine);
        assertEquals("Eve", ((android.widget.TextView) row.findViewById(com.ms.rensavio.R.id.user_name)).getText().toString());
    }
}
