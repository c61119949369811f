/*
 * Drives the love story screens through three tests, each seeding the test server's store before
 * any screen opens. The first opens the list through the story_list link, expects the story but
 * not a plain post, then opens the story, finds its seeded blessing and sends a second one. The
 * second checks that the newest tab still shows its story after the pager jumps to the third page
 * and back. The third taps send before the story page has started and expects the blessing to be
 * sent and listed anyway. The helpers story, storiesShowing and newestTab serve the later tests.
 */
package com.rensavio.obdario.history.ui;

import static com.obdario.dynamic.view.FeedSteps.findText;
import static com.obdario.dynamic.view.FeedSteps.post;
import static com.obdario.dynamic.view.FeedSteps.rowOf;
import static com.obdario.dynamic.view.FeedSteps.user;
import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static com.obdario.dynamic.view.FeedSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "read love stories": the story_list link opens the stories screen, which lists stories (not plain
 * posts) and opens one, whose page shows the story with its blessings and sends one to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoveStoryListJobTest {

    @Test
    public void storyListLinkShowsTheStories() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User pia = user("13900000701", "Pia");
        Store.Blog told = post("900701", pia, "We met on a rainy platform");
        // The "story" topic is all that tells this post apart from the one seeded at 237. The list
        // must show this one and hide that one (249).
        told.topic = "story";
        Store.Comment wish = new Store.Comment();
        wish.id = "900703";
        wish.blogId = told.id;
        wish.userid = pia.id;
        wish.content = "Best wishes to you both";
        // The blessing is put straight into the story's comment list, so it is index 0. That makes
        // the blessing sent later index 1, as the check at 267 expects.
        told.comments.add(wish);
        post("900702", pia, "Just a plain post");
        // The signed-in user is not the author, so the story is read and blessed by someone else.
        TestApp.signIn("13900000702", "Quin");

        // handleUrl starts the screen on the application, so the intent is read from the
        // application's shadow, not from an activity.
        SchemeRouter.handleUrl("obdario://story_list", app);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LoveHistoryListActivity.class.getName(), open.getComponent().getClassName());
        LoveHistoryListActivity screen = Robolectric.buildActivity(LoveHistoryListActivity.class, open).setup().get();
        View root = screen.getWindow().getDecorView();
        // The text is waited for rather than looked up straight after setup, because the rows may
        // not be there yet when setup returns.
        waitFor(() -> findText(root, "We met on a rainy platform") != null);

        assertNotNull(findText(root, "恋爱故事"));
        assertNotNull(findText(root, "We met on a rainy platform"));
        assertNull(findText(root, "Just a plain post"));

        // rowOf climbs from the matched text view to its row, and clicking that row starts the
        // detail screen.
        rowOf(findText(root, "We met on a rainy platform")).performClick();
        Intent story = shadowOf(app).getNextStartedActivity();
        assertEquals(LoveHistoryDetailActivity.class.getName(), story.getComponent().getClassName());

        LoveHistoryDetailActivity detail = Robolectric.buildActivity(LoveHistoryDetailActivity.class, story).setup().get();
        View page = detail.getWindow().getDecorView();
        waitFor(() -> findText(page, "We met on a rainy platform") != null);
        assertNotNull(findText(page, "We met on a rainy platform"));
        androidx.recyclerview.widget.RecyclerView rows = detail.findViewById(com.ms.rensavio.R.id.recyclerView);
        // It waits until the adapter holds more than three items and then scrolls to the last. A
        // RecyclerView only binds rows it lays out, so without the scroll the blessing row might
        // have no view for findText to find.
        waitFor(() -> rows.getAdapter().getItemCount() > 3);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitFor(() -> findText(page, "Best wishes to you both") != null);
        assertNotNull(findText(page, "Best wishes to you both"));
        ((android.widget.EditText) detail.findViewById(com.ms.rensavio.R.id.et_input_text)).setText("Congratulations");
        detail.findViewById(com.ms.rensavio.R.id.textSend).performClick();
        // The wait is on the store's own list, which only grows once the send has reached the
        // server. After that the new blessing is the second entry.
        waitFor(() -> told.comments.size() > 1);
        assertEquals("Congratulations", told.comments.get(1).content);
    }

    /**
     * Seeds a post through FeedSteps.post and marks it with the topic the story list filters on.
     */
    private static Store.Blog story(String id, Store.User author, String text) {
        Store.Blog b = post(id, author, text);
        b.topic = "story";
        return b;
    }

    /** The story list, opened through its link, once its newest tab shows the text. */
    private static LoveHistoryListActivity storiesShowing(Application app, String text) {
        // It opens the list through the same link the first test uses, then waits for the given
        // text so callers start with loaded rows.
        SchemeRouter.handleUrl("obdario://story_list", app);
        LoveHistoryListActivity screen = Robolectric.buildActivity(LoveHistoryListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> findText(screen.getWindow().getDecorView(), text) != null);
        return screen;
    }

    /** The list fragment of the newest tab. */
    private static View newestTab(LoveHistoryListActivity screen) {
        // Looks for the LoveHistoryListFragment whose type is "new". If there is none it returns
        // null, and findText then gets null at 310.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.rensavio.obdario.history.ui.fragment.LoveHistoryListFragment
                    && "new".equals(((com.rensavio.obdario.history.ui.fragment.LoveHistoryListFragment) f).getType())) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void storiesShowAgainAfterVisitingTheLastTab() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        story("900711", user("13900000711", "Ria"), "Our first trip to the hills");
        TestApp.signIn("13900000712", "Sam");
        LoveHistoryListActivity screen = storiesShowing(app, "Our first trip to the hills");

        androidx.viewpager.widget.ViewPager pager = screen.findViewById(com.ms.rensavio.R.id.viewPager);
        // Both moves skip the animation, and the main looper is idled after each so the pager
        // finishes its page changes before the check.
        pager.setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pager.setCurrentItem(0, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The story must be found in the newest tab's own view once the pager is back on page 0,
        // not just somewhere in the window.
        assertNotNull(findText(newestTab(screen), "Our first trip to the hills"));
    }

    @Test
    public void aBlessingSentAtOnceIsShownOnTheStoryPage() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.Blog told = story("900741", user("13900000741", "Xan"), "We danced in the rain");
        TestApp.signIn("13900000742", "Yui");
        // KEY_ID carries the blog id, so the detail screen opens straight on this story without
        // going through the list.
        Intent open = new Intent(app, LoveHistoryDetailActivity.class).putExtra("KEY_ID", told.id);

        org.robolectric.android.controller.ActivityController<LoveHistoryDetailActivity> page =
                Robolectric.buildActivity(LoveHistoryDetailActivity.class, open).create();
        LoveHistoryDetailActivity detail = page.get();
        android.widget.EditText input = detail.findViewById(com.ms.rensavio.R.id.et_input_text);
        input.setText("So happy for you");
        detail.findViewById(com.ms.rensavio.R.id.textSend).performClick(); // before the story has loaded
        // The rest of the lifecycle then runs, giving a send tapped early the chance to finish
        // once the story loads.
        page.start().postCreate(null).resume().visible();
        waitFor(() -> input.length() == 0); // the input is emptied once the blessing is sent
        androidx.recyclerview.widget.RecyclerView rows = detail.findViewById(com.ms.rensavio.R.id.recyclerView);
        // It scrolls to the last row so the newest blessing's row is bound before it is searched
        // for.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitFor(() -> findText(rows, "So happy for you") != null);

        // The story was seeded with no comments, so the blessing sent here is the first and only
        // entry.
        assertEquals("So happy for you", told.comments.get(0).content);
        assertNotNull(findText(rows, "So happy for you"));
    }
}
