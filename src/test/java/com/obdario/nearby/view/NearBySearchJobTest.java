package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import server.standin.Store;

/**
 * Job "search and filter people": the nearby list's search button opens the search screen; searching
 * a user's id there finds that user on the server and opens the profile, an unknown id shows the
 * server's notice; the advanced page's filters (gender) list only the people they match.
 */
@RunWith(RobolectricTestRunner.class)
public class NearBySearchJobTest {

    @Test
    public void searchFromTheNearbyListOpensTheFoundPersonsProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.signIn("13900000051", "Ann");
        Store.User fay = TestApp.server().store().createUser("13900000052", "secret1");
        fay.nickname = "Fay";

        NearByActivityNew list = Robolectric.buildActivity(NearByActivityNew.class,
                NearbySteps.tabScreen("com.obdario.nearby.view.NearByActivityNew")).setup().get();
        // The search button starts the search screen for a result, so it is taken from the
        // for-result queue and its request code 1 is checked as well.
        list.findViewById(R.id.iv_search).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(NearBySearchActivity.class.getName(), toSearch.intent.getComponent().getClassName());
        assertEquals(1, toSearch.requestCode);

        // The search screen is built from the very intent the list sent, so whatever extras it
        // carries reach it as they would in the app.
        NearBySearchActivity search = Robolectric.buildActivity(NearBySearchActivity.class, toSearch.intent).setup().get();
        // The sample page's view exists only after the fragment manager has run its transactions,
        // which the looper idling inside waitFor lets happen.
        NearbySteps.waitFor(() -> sample(search) != null && sample(search).getView() != null);
        View page = sample(search).getView();
        ((EditText) page.findViewById(R.id.et_search)).setText(fay.id);
        page.findViewById(R.id.tv_search).performClick();
        // A one-element array lets the lambda record the match, since locals captured by a lambda
        // must be effectively final.
        Intent[] opened = new Intent[1];
        NearbySteps.waitFor(() -> {
            // Each poll drains the application's started-activity queue; intents with no component
            // are skipped, and the last profile intent seen is kept.
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                if (next.getComponent() != null && UserInfoDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                    opened[0] = next;
                }
            }
            return opened[0] != null;
        });
        Intent toProfile = opened[0];
        // The profile is opened for exactly the id that was searched, which is the id the store
        // gave Fay.
        assertEquals(fay.id, toProfile.getStringExtra("userid"));
    }

    @Test
    public void anUnknownIdShowsTheServersNoticeAndOpensNoProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.signIn("13900000057", "Kai");
        // Built straight from a tab-screen intent, without the list, since only the search page
        // matters here.
        NearBySearchActivity search = Robolectric.buildActivity(NearBySearchActivity.class,
                NearbySteps.tabScreen("com.obdario.nearby.view.NearBySearchActivity")).setup().get();
        NearbySteps.waitFor(() -> sample(search) != null && sample(search).getView() != null);
        View page = sample(search).getView();
        ((EditText) page.findViewById(R.id.et_search)).setText("987654");
        page.findViewById(R.id.tv_search).performClick();
        NearbySteps.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog);

        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog && notice.isShowing());
        // Every started activity is drained and none may be the profile; intents without a
        // component are allowed.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            assertTrue(next.getComponent() == null || !UserInfoDetailActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void advancedFiltersListOnlyThePeopleTheyMatch() throws Exception {
        // Three candidates: Ida and Kim both have gender 2, with birthdays thirty and twenty-two
        // years before the current year; Jon gets neither field here. An age range of 30 to 30
        // should therefore keep only Ida.
        Store.User me = TestApp.signIn("13900000054", "Cy");
        Store store = TestApp.server().store();
        Store.User ida = store.createUser("13900000055", "secret1");
        ida.nickname = "Ida";
        ida.gender = "2";
        ida.birthday = (java.time.LocalDate.now().getYear() - 30) + "-01-01";
        store.createUser("13900000056", "secret1").nickname = "Jon";
        Store.User kim = store.createUser("13900000058", "secret1");
        kim.nickname = "Kim";
        kim.gender = "2";
        kim.birthday = (java.time.LocalDate.now().getYear() - 22) + "-01-01";
        // what the app loads after a login: my profile (UserInfoSyncTask) and the after-login settings
        // (IICallService's AfterBeanTask), whose search_enable adds the advanced page
        new com.obdario.common.asynctask.UserInfoSyncTask().execute(new String[]{me.id});
        new com.obdario.common.asynctask.AfterBeanTask(null).executeTask();
        // Waits for both loads, so that search_enable is already 1 when the search screen is built
        // below, where the pager must hold two pages.
        NearbySteps.waitFor(() -> com.obdario.control.init.ApplicationBase.getAfterBean().getSearch_enable() == 1
                && com.obdario.control.init.ApplicationBase.userInfo != null);

        NearBySearchActivity search = Robolectric.buildActivity(NearBySearchActivity.class,
                NearbySteps.tabScreen("com.obdario.nearby.view.NearBySearchActivity")).setup().get();
        androidx.viewpager.widget.ViewPager pages = search.findViewById(R.id.viewPager);
        assertEquals(2, pages.getAdapter().getCount());
        // Switching to the second page lets the advanced fragment create its view.
        pages.setCurrentItem(1);
        // The wait ends only once the filter rows are bound, so the row loop below has children to
        // scan.
        NearbySteps.waitFor(() -> advanced(search) != null && ((androidx.recyclerview.widget.RecyclerView) advanced(search)
                .getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        // the age row opens the from-to picker; 30岁 (the 13th age after 不限) to itself
        androidx.recyclerview.widget.RecyclerView rows = advanced(search).getView().findViewById(R.id.recyclerView);
        // getChildCount covers only the rows the RecyclerView has attached, so the age row must be
        // among those laid out.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (NearbySteps.find(rows.getChildAt(i), android.widget.TextView.class, "\u5e74\u9f84") != null) { // "age"
                rows.getChildAt(i).performClick();
            }
        }
        // The latest dialog is the picker the age row just opened.
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(picker != null && picker.isShowing());
        // find takes the first NumberPicker in the dialog's tree, the from side; only that one is
        // set here.
        android.widget.NumberPicker from = NearbySteps.find(picker.getWindow().getDecorView(), android.widget.NumberPicker.class, null);
        from.setValue(13);
        NearbySteps.find(picker.getWindow().getDecorView(), android.widget.TextView.class, "\u786e\u5b9a").performClick(); // "OK"
        // the age row reads the pick with its unit once
        NearbySteps.waitFor(() -> NearbySteps.find(rows, android.widget.TextView.class, "30\u5c81") != null);
        assertTrue(NearbySteps.find(rows, android.widget.TextView.class, "30\u5c81") != null);
        // Complete starts the results screen, which is read from the search activity's own started
        // queue.
        advanced(search).getView().findViewById(R.id.textViewComplete).performClick();
        Intent toResults = shadowOf(search).getNextStartedActivity();
        assertEquals(NearBySearchListActivity.class.getName(), toResults.getComponent().getClassName());

        NearBySearchListActivity results = Robolectric.buildActivity(NearBySearchListActivity.class, toResults).setup().get();
        // The results screen hosts the same NearByUserFragment class as the nearby tab, so its
        // adapter and loading flag are read the same way.
        NearByUserFragment list = (NearByUserFragment) results.getSupportFragmentManager().findFragmentById(R.id.fragment);
        NearbySteps.waitFor(() -> list.nearbyAdapter != null && !list.nearbyAdapter.getData().isEmpty());
        // Exactly one row: Ida fits the 30-to-30 range, while Kim at 22 and Jon are left out.
        assertEquals(1, list.nearbyAdapter.getData().size());
        assertEquals("Ida", list.nearbyAdapter.getData().get(0).getNickname());
        // loading more past the end adds no row (Ida was listed again)
        NearbySteps.pull(list.refreshLayout, -600);
        // isLoadingData turning false marks the load-more reply as handled, so the size check that
        // follows sees its effect.
        NearbySteps.waitFor(() -> !list.isLoadingData);
        assertEquals(1, list.nearbyAdapter.getData().size());
    }

    /**
     * Returns the advanced page only once its view exists, so callers may read views off getView
     * directly; null before that.
     */
    private static com.obdario.nearby.view.fragment.SearchLevelFragment advanced(NearBySearchActivity search) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.obdario.nearby.view.fragment.SearchLevelFragment && f.getView() != null) {
                return (com.obdario.nearby.view.fragment.SearchLevelFragment) f;
            }
        }
        return null;
    }

    /** Offline, the search button shows the app's warning dialog instead of searching. */
    @Test
    public void searchingOfflineShowsTheNetworkWarning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.signIn("13900000053", "Bea");
        NearByActivityNew list = Robolectric.buildActivity(NearByActivityNew.class,
                NearbySteps.tabScreen("com.obdario.nearby.view.NearByActivityNew")).setup().get();
        list.findViewById(R.id.iv_search).performClick();
        NearBySearchActivity search = Robolectric.buildActivity(NearBySearchActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        NearbySteps.waitFor(() -> sample(search) != null && sample(search).getView() != null);
        // The network is cleared after the page is up, so setup runs online and only the tap below
        // sees no connection.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        sample(search).getView().findViewById(R.id.tv_search).performClick();
        // Checked right after the click with no wait, so the warning must come up within the click
        // itself.
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog && shown.isShowing());
    }

    /**
     * Unlike advanced, this returns the fragment even before its view exists, which is why callers
     * also check getView.
     */
    private static SearchSampleFragmentNew sample(NearBySearchActivity search) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchSampleFragmentNew) {
                return (SearchSampleFragmentNew) f;
            }
        }
        return null;
    }
}
