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

/**
 * Job "browse the feed by tabs": the main tabs' blog screen builds its tabs from the server's blog tabs and
 * lists the posts; the "following" tab loads when it is shown; a post's second picture opens the viewer at it.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicFeedJobTest {

    @Test
    public void blogTabListsTheConfiguredTabsAndThePosts() {
        started();
        Store.User author = user("13900000201", "Dora");
        Store.Blog pictures = post("900201", author, "Sunrise over the lake");
        pictures.pics.add("http://oss.app.test/blog/a.jpg");
        pictures.pics.add("http://oss.app.test/blog/b.jpg");
        Store.User friend = user("13900000203", "Finn");
        post("900203", friend, "Only for followers' eyes");
        Store.User me = TestApp.signIn("13900000202", "Eli");
        TestApp.server().store().follows.add(me.id + ">" + friend.id);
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

        // the second picture of the post opens the viewer at that picture
        View grid = FeedSteps.rowOf(findText(root, "Sunrise over the lake")).findViewById(R.id.dynamic_multiImagView);
        grid.findViewWithTag(1).performClick();
        Intent viewer = org.robolectric.Shadows.shadowOf(feed).getNextStartedActivity();
        assertEquals(Multipic_LookBigImage.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("curretPage", -1));

        // the "following" tab lists the posts of the people I follow once it is shown
        pager.setCurrentItem(1);
        waitFor(() -> findText(root, "Only for followers' eyes") != null);
        assertNotNull(findText(root, "Only for followers' eyes"));
    }
}
