/*
 * Holds three feed tests built on the FeedSteps store setup. The first builds the blog tab screen
 * the way the main tabs do, after fetching the tab config. It checks the pager's two tabs, opens
 * the picture viewer at the second picture, then shows the following tab. The second binds a row
 * again whose picture link wraps an encoded address. It reads the MultiImageView's private images
 * list by reflection to see the address that was kept. The third follows a topic link to
 * DynamicPosterActivity, answers its picker first with a JPEG and then with a video, and checks
 * that both posts carry topic 7.
 */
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
        // Two pictures, so the grid holds views tagged 0 and 1 and the viewer counts two pages.
        pictures.pics.add("http://oss.app.test/blog/a.jpg");
        pictures.pics.add("http://oss.app.test/blog/b.jpg");
        Store.User friend = user("13900000203", "Finn");
        post("900203", friend, "Only for followers' eyes");
        Store.User me = TestApp.signIn("13900000202", "Eli");
        // Follows are stored as "followerId>followedId" strings; this entry puts the friend's post
        // on the following tab.
        TestApp.server().store().follows.add(me.id + ">" + friend.id);
        // what the app fetches at start (MenuTabsTask): the tab config, blog tabs included
        UserLoginBiz.fetchAndSaveConfig();

        // the main tabs' "blog" tab (MainTabActivity.addTabs)
        Intent tab = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.obdario.dynamic.view.DynamicListActivity");
        // indexFrom 0 is the extra the main tabs pass, and the screen is built from it here
        // without MainTabActivity.
        tab.putExtra("indexFrom", 0);
        DynamicListActivity feed = Robolectric.buildActivity(DynamicListActivity.class, tab).setup().get();
        ViewPager pager = feed.findViewById(R.id.dynamic_viewpager);
        View root = feed.getWindow().getDecorView();
        waitFor(() -> findText(root, "Sunrise over the lake") != null);

        // The pager must hold exactly the two blog tabs of the fetched config.
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(findText(root, "Sunrise over the lake"));

        // the second picture of the post opens the viewer at that picture
        View grid = FeedSteps.rowOf(findText(root, "Sunrise over the lake")).findViewById(R.id.dynamic_multiImagView);
        // Picture views are tagged with their index, so tag 1 is the second picture.
        grid.findViewWithTag(1).performClick();
        Intent viewer = org.robolectric.Shadows.shadowOf(feed).getNextStartedActivity();
        assertEquals(Multipic_LookBigImage.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the zero-based index 1 under curretPage. Its title shows that index
        // plus one over the picture count, which gives "2/2".
        assertEquals(1, viewer.getIntExtra("curretPage", -1));
        Multipic_LookBigImage big = Robolectric.buildActivity(Multipic_LookBigImage.class, viewer).setup().get();
        assertEquals(2, ((ViewPager) big.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("2/2", ((android.widget.TextView) big.findViewById(R.id.titleTextView)).getText().toString());

        // the "following" tab lists the posts of the people I follow once it is shown
        pager.setCurrentItem(1);
        // The following tab's posts appear only after the tab is shown, so the friend's post is
        // awaited.
        waitFor(() -> findText(root, "Only for followers' eyes") != null);
        assertNotNull(findText(root, "Only for followers' eyes"));
    }

    /** A one-picture post whose link wraps its picture's address (with a query) shows that address when bound again. */
    @Test
    public void aWrappedPictureLinkKeepsItsAddressWhenTheRowIsBoundAgain() throws Exception {
        started();
        // The picture address has its own query with '&' in it. Encoding it keeps that query
        // inside the wrapper's u parameter, so the test can see whether it comes back whole.
        String picture = "http://oss.app.test/blog/c.jpg?w=64&h=48";
        post("900207", user("13900000207", "Jo"), "Wrapped link").pics.add("http://oss.app.test/go?s=1&u=" + java.net.URLEncoder.encode(picture, "UTF-8"));
        TestApp.signIn("13900000208", "Kit");
        UserLoginBiz.fetchAndSaveConfig();
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class).putExtra("indexFrom", 0);
        View root = Robolectric.buildActivity(DynamicListActivity.class, tab).setup().get().getWindow().getDecorView();
        waitFor(() -> findText(root, "Wrapped link") != null);
        View row = FeedSteps.rowOf(findText(root, "Wrapped link"));
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) row.getParent();
        ((androidx.recyclerview.widget.RecyclerView.Adapter) rows.getAdapter()).bindViewHolder(rows.getChildViewHolder(row), rows.getChildAdapterPosition(row));
        // images is a private field of MultiImageView, so reflection reads the list the view was
        // bound with.
        java.lang.reflect.Field images = com.obdario.dynamic.circle.MultiImageView.class.getDeclaredField("images");
        images.setAccessible(true);
        java.util.List<?> shown = (java.util.List<?>) images.get(row.findViewById(R.id.dynamic_multiImagView));
        // The thumb of the only picture must equal the original address with its query, not the
        // wrapper link.
        assertEquals(picture, ((com.obdario.dynamic.entity.BlogImageEntity) shown.get(0)).getThumb());
    }

    /** A topic link opens the topic's poster page with its posts; a picture post from there joins the topic. */
    @Test
    public void topicLinkShowsTheTopicsPostsAndPublishesToIt() throws Exception {
        started();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The topic is stored under its type "7". The cat post is tagged with it and the other
        // post is not, so the poster page must show one post and leave out the other.
        Store.Topic topic = new Store.Topic();
        topic.type = "7";
        topic.title = "My pet";
        topic.slogan = "Show your pet";
        TestApp.server().store().topics.put(topic.type, topic);
        Store.Blog cat = post("900204", user("13900000204", "Gus"), "The cat sleeps");
        cat.topic = "7";
        post("900205", user("13900000205", "Hal"), "Not about pets");
        Store.User me = com.obdario.more.view.WalletSteps.signIn("13900000206", "Ivy");
        // Creates the service from the start intent WalletSteps recorded, so its onCreate runs
        // before the topic link is followed.
        Robolectric.buildService(com.obdario.model.service.IICallService.class,
                com.obdario.more.view.WalletSteps.startedService(com.obdario.model.service.IICallService.class)).create();

        // The blog_publish link with topic_type=7 makes the router start DynamicPosterActivity;
        // its intent is read next.
        com.obdario.common.firstshow.SchemeRouter.handleUrl("obdario://blog_publish?topic_type=7", FeedSteps.host());
        Intent open = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        DynamicPosterActivity poster = Robolectric.buildActivity(DynamicPosterActivity.class, open).setup().get();
        View root = poster.getWindow().getDecorView();
        waitFor(() -> findText(root, "The cat sleeps") != null);
        assertNotNull(findText(root, "Show your pet"));
        assertNotNull(findText(root, "The cat sleeps"));
        // The untagged post must not appear on the topic's page.
        assertEquals(null, findText(root, "Not about pets"));

        poster.findViewById(R.id.rel_btn).performClick();
        // rel_btn starts a picker for a result; the test answers that request itself instead of
        // running the picker.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = org.robolectric.Shadows.shadowOf(poster).getNextStartedActivityForResult();
        // Writes a real 64x48 JPEG to the cache, so the publish step has a file it can decode.
        java.io.File picture = new java.io.File(app.getCacheDir(), "pet.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia(picture.getPath(), 0,
                com.luck.picture.lib.config.PictureMimeType.ofImage(), "image/jpeg");
        // PictureSelector.putIntentResult wraps the single LocalMedia (image type, duration 0)
        // into the result Intent the poster receives.
        org.robolectric.Shadows.shadowOf(poster).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(java.util.Collections.singletonList(media)));
        // The result starts Dynamic_PublicActivity with the picked picture; the description typed
        // there becomes the post text.
        Intent write = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        Dynamic_PublicActivity writer = Robolectric.buildActivity(Dynamic_PublicActivity.class, write).setup().get();
        ((android.widget.EditText) writer.findViewById(R.id.et_public_desc)).setText("My dog");
        writer.findViewById(R.id.tv_public_send).performClick();
        Store.Blog[] post = new Store.Blog[1];
        // postBy looks up the store post by this user with this text. The one-element array
        // carries it out of the lambda, which cannot assign a local variable.
        waitFor(() -> (post[0] = DynamicPublishJobTest.postBy(me, "My dog")) != null);
        assertEquals("7", post[0].topic);

        // a video from there joins the topic too, with its text
        java.io.File clip = new java.io.File(app.getCacheDir(), "pet.mp4");
        // The file holds a few bytes, not a real video, so the metadata and the frame come from
        // the shadow retriever instead.
        java.nio.file.Files.write(clip.toPath(), "ftypisom-a-pet-clip".getBytes("UTF-8"));
        // The metadata values 64, 48 and 4000 match the frame's size below and the duration given
        // to LocalMedia.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 18, "64");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 19, "48");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 9, "4000");
        // Registers a frame at time 2000000, so a picture can be read from the clip.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 2000000,
                android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888));
        poster.findViewById(R.id.rel_btn).performClick();
        // The same button is tapped again, and picker now holds the new request.
        picker = org.robolectric.Shadows.shadowOf(poster).getNextStartedActivityForResult();
        media = new com.luck.picture.lib.entity.LocalMedia(clip.getPath(), 4000,
                com.luck.picture.lib.config.PictureMimeType.ofVideo(), "video/mp4");
        org.robolectric.Shadows.shadowOf(poster).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(java.util.Collections.singletonList(media)));
        // The video result starts a new writer, built from the next started intent.
        writer = Robolectric.buildActivity(Dynamic_PublicActivity.class, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) writer.findViewById(R.id.et_public_desc)).setText("My cat on video");
        writer.findViewById(R.id.tv_public_send).performClick();
        waitFor(() -> (post[0] = DynamicPublishJobTest.postBy(me, "My cat on video")) != null);
        assertEquals("7", post[0].topic);
        // The video post is also checked for its type "2", besides its topic.
        assertEquals("2", post[0].type);
    }
}
