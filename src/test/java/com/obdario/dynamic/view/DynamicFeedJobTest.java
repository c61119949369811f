package com.obdario.dynamic.view;

import static com.obdario.dynamic.view.FeedSteps.findText;
import static com.obdario.dynamic.view.FeedSteps.post;
import static com.obdario.dynamic.view.FeedSteps.user;
import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static com.obdario.dynamic.view.FeedSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.blacklist.dao.UserLoginBiz;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.standin.Store;

/** Job "browse the feed by tabs": the main tabs' blog screen builds its tabs from the server's blog tabs and lists the posts. */
@RunWith(RobolectricTestRunner.class)
public class DynamicFeedJobTest {

    @Test
    public void blogTabListsTheConfiguredTabsAndThePosts() {
        started();
        Store.User author = user("13900000201", "Dora");
        post("900201", author, "Sunrise over the lake");
        TestApp.signIn("13900000202", "Eli");
        // what the app fetches at start (MenuTabsTask): the tab config, blog tabs included
        UserLoginBiz.fetchAndSaveConfig();

        // the main tabs' "blog" tab (MainTabActivity.addTabs)
        Intent tab = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.obdario.dynamic.view.DynamicListActivity");
        tab.putExtra("indexFrom", 0);
        DynamicListActivity feed = Robolectric.buildActivity(DynamicListActivity.class, tab).setup().get();
        ViewPager pager = feed.findViewById(R.id.dynamic_viewpager);
        View root = feed.getWindow().getDecorView();
        waitFor(() -> findText(root, "Sunrise over the lake") != null);

        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(findText(root, "Sunrise over the lake"));
    }
}
