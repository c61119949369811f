package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.nearby.entity.UserBaseInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "browse nearby people as a list": the list tab shows the people the server knows; a row opens the profile;
 * the shortcut row shows the after-login settings' head_tabs and the banner the published ads.
 */
@RunWith(RobolectricTestRunner.class)
public class NearByListJobTest {

    @Test
    public void nearbyListShowsOtherPeopleAndARowOpensTheProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.signIn("13900000011", "Ann");
        Store.User bob = TestApp.server().store().createUser("13900000012", "secret1");
        bob.nickname = "Bob";
        Store.Ad ad = new Store.Ad();
        ad.id = "31";
        ad.src = "http://activity.app.test/banner.png";
        ad.href = "obdario://randomchat";
        TestApp.server().store().ads.put(ad.id, ad);
        // the after-login settings IICallService loads (AfterBeanTask), head_tabs among them
        new com.obdario.common.asynctask.AfterBeanTask(null).executeTask();
        NearbySteps.waitFor(() -> com.obdario.control.init.ApplicationBase.getAfterBean().getHead_tabs() != null);

        NearByActivityNew screen = Robolectric.buildActivity(NearByActivityNew.class,
                NearbySteps.tabScreen("com.obdario.nearby.view.NearByActivityNew")).setup().get();
        NearByUserFragment page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof NearByUserFragment) {
                page = (NearByUserFragment) f;
            }
        }
        final NearByUserFragment list = page;
        NearbySteps.waitFor(() -> list.nearbyAdapter != null && !list.nearbyAdapter.getData().isEmpty()
                && screen.bannerContainer.getVisibility() == android.view.View.VISIBLE);
        assertEquals("\u8bed\u97f3\u901f\u914d", screen.topFucAdapter.getData().get(0).getTitle()); // voice match
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.topFucRecyclerView).getVisibility());
        assertEquals(android.view.View.VISIBLE, screen.bannerContainer.getVisibility());

        UserBaseInfo row = (UserBaseInfo) list.nearbyAdapter.getData().get(0);
        assertEquals("Bob", row.getNickname());
        assertEquals(1, list.nearbyAdapter.getData().size());

        list.onItemClick(list.nearbyAdapter, null, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bob.id, next.getStringExtra("userid"));
        assertTrue(list.nearbyAdapter.getData().size() == 1);

        // loading more past the end adds no row (Bob was listed again)
        NearbySteps.pull(list.refreshLayout, -600);
        NearbySteps.waitFor(() -> !list.isLoadingData);
        assertEquals(1, list.nearbyAdapter.getData().size());

        // with more people than a page (20), a refresh shows the first 20 and loading more the next one
        for (int k = 0; k < 20; k++) {
            TestApp.server().store().createUser("139000001" + (20 + k), "secret1").nickname = "P" + k;
        }
        NearbySteps.pull(list.refreshLayout, 600);
        NearbySteps.waitFor(() -> list.nearbyAdapter.getData().size() == 20
                && list.refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        // scrolled to the end of the list, which loads more
        NearbySteps.find(list.refreshLayout, androidx.recyclerview.widget.RecyclerView.class, null).scrollBy(0, 100000);
        NearbySteps.waitFor(() -> !list.isLoadingData);
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (Object o : list.nearbyAdapter.getData()) {
            shown.add(((UserBaseInfo) o).getUserid());
        }
        assertEquals(21, list.nearbyAdapter.getData().size());
        assertEquals(21, shown.size());
    }
}
