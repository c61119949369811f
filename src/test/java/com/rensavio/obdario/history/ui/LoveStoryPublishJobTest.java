/*
 * Publishes love stories through the app's own screens, one test with a picture and one with a
 * video. stageTapped walks from the story_list link through share and step 2. next builds each
 * screen from the last intent the application recorded, so every screen the flow starts must be
 * consumed in order. Each test then waits for storyBy to find the story in the store and checks
 * the uploaded object keys. It goes on to check that the story appears in the list. The video test
 * also opens the story and its player and records which source the media player is given.
 */
package com.rensavio.obdario.history.ui;

import static com.obdario.dynamic.view.FeedSteps.findText;
import static com.obdario.dynamic.view.FeedSteps.rowOf;
import static com.obdario.dynamic.view.FeedSteps.started;
import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.more.view.WalletSteps;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "publish a love story" with a picture: stories -> share -> step 2 -> writer -> picker (188) -> OSS -> blog_publish -> stories;
 * with a video: step 2's picker (188) -> writer -> OSS (cover, video) -> blog_publish (p3) -> stories -> story -> player.
 */
@RunWith(RobolectricTestRunner.class)
public class LoveStoryPublishJobTest {

    /**
     * Takes the latest activity the application started, asserts it is of the given type, builds
     * it through create, start and resume, and idles the main looper. An assertion fails if
     * nothing was started.
     */
    private static <T extends Activity> T next(Application app, Class<T> type) {
        Intent open = shadowOf(app).getNextStartedActivity();
        // The message names the expected screen, so a failure shows which step of the flow did not
        // start.
        assertNotNull(type.getSimpleName() + " was started", open);
        assertEquals(type.getName(), open.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // lays the lists out
        return screen;
    }

    /**
     * Returns the first blog in the store by this author with the "story" topic, or null if there
     * is none yet. waitFor polls it until it appears.
     */
    private static Store.Blog storyBy(Store.User author) {
        for (Store.Blog b : TestApp.server().store().blogs.values()) {
            if (author.id.equals(b.userid) && "story".equals(b.topic)) {
                return b;
            }
        }
        return null;
    }

    /** The story list's share button -> share -> step 2, whose first stage is tapped (that opens the writer for pictures). */
    private static ShareHappinessStep2Activity stageTapped(Application app) {
        SchemeRouter.handleUrl("obdario://story_list", app);
        LoveHistoryListActivity stories = next(app, LoveHistoryListActivity.class);
        // Waits until the list screen has enabled its share button before tapping it.
        waitFor(() -> stories.findViewById(R.id.rel_btn).isEnabled());
        stories.findViewById(R.id.rel_btn).performClick();
        // The share screen is used only to reach step 2, through its own button.
        next(app, ShareHappinessActivity.class).findViewById(R.id.rel_btn).performClick();
        ShareHappinessStep2Activity step2 = next(app, ShareHappinessStep2Activity.class);
        ((RecyclerView) step2.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.rel_happiness).performClick();
        // The step 2 screen is returned because the video test then uses its picker button instead
        // of the writer the stage tap started.
        return step2;
    }

    @Test
    public void storyWithAPictureIsUploadedAndListed() throws Exception {
        started();
        Application app = RuntimeEnvironment.getApplication();
        // The returned store user gives the id that storyBy matches blogs against.
        Store.User me = WalletSteps.signIn("13900000711", "Rue");
        WalletSteps.loadMyProfile(); // ShareHappinessActivity greets the signed-in user by name
        stageTapped(app);

        LoveHistoryPublishActivity writer = next(app, LoveHistoryPublishActivity.class);
        ((RecyclerView) writer.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Tapping the writer's first grid cell started the picker for a result. The recorded
        // request must carry code 188 for the writer to accept the answer.
        ShadowActivity.IntentForResult picker = shadowOf(writer).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        File picture = new File(app.getCacheDir(), "us.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 64×48 JPEG is written to the cache directory, so the upload has an actual
            // image file to read.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult hands the writer RESULT_OK with PictureSelector's result extras, as if the
        // picker returned this single image.
        shadowOf(writer).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(
                Collections.singletonList(new LocalMedia(picture.getPath(), 0, PictureMimeType.ofImage(), "image/jpeg"))));
        ((EditText) writer.findViewById(R.id.editextPublic)).setText("We met at a friend's wedding");
        writer.findViewById(R.id.textViewSave).performClick();

        Store.Blog[] story = new Store.Blog[1];
        // A one-cell array lets the lambda keep the blog it found. waitFor polls until the publish
        // has reached the store.
        waitFor(() -> (story[0] = storyBy(me)) != null);
        assertNotNull("the story was published", story[0]);
        Map<String, byte[]> objects = AppServer.current().store().ossObjects;
        // Only the one picture is picked in this test, so the first key is taken as its upload. An
        // empty store would make next() throw.
        String key = objects.keySet().iterator().next();
        assertTrue(key, key.startsWith("blog/") && key.endsWith(".jpg"));
        assertEquals(Collections.singletonList("http://oss." + AppServer.current().domain() + "/" + key), story[0].pics);

        // After publishing, the app opens the story list again, and that is the next recorded
        // start.
        LoveHistoryListActivity list = next(app, LoveHistoryListActivity.class);
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, "We met at a friend's wedding") != null);
        assertNotNull(findText(root, "We met at a friend's wedding"));
    }

    @Test
    public void storyWithAVideoShowsItsPlayButtonAndPlays() throws Exception {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = WalletSteps.signIn("13900000712", "Sol");
        WalletSteps.loadMyProfile();
        ShareHappinessStep2Activity step2 = stageTapped(app);
        // The recorded start is thrown away, so that next() at 482 reads the writer the video pick
        // opens rather than this one.
        shadowOf(app).getNextStartedActivity(); // a tap on a stage also opens the writer for pictures
        // Step 2's own button starts the picker for a result, this time on the step 2 screen and
        // not the writer.
        step2.findViewById(R.id.rel_btn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(step2).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        File cover = new File(app.getCacheDir(), "trip.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File video = new File(app.getCacheDir(), "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The video only needs bytes to upload. Playback later never decodes it, because the
            // media info comes from the provider set at 514.
            out.write(new byte[2048]);
        }
        // a picked video comes as cover#duration(ms)#file
        shadowOf(step2).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(
                new LocalMedia(cover.getPath() + "#5000#" + video.getPath(), 5000, PictureMimeType.ofVideo(), "video/mp4"))));

        // This writer arrives with the picked video, so no picker is opened from it.
        LoveHistoryPublishActivity writer = next(app, LoveHistoryPublishActivity.class);
        ((EditText) writer.findViewById(R.id.editextPublic)).setText("We drove to the sea together");
        writer.findViewById(R.id.textViewSave).performClick();

        Store.Blog[] story = new Store.Blog[1];
        waitFor(() -> (story[0] = storyBy(me)) != null);
        assertNotNull("the story was published", story[0]);
        String served = null;
        // All keys are scanned and the one ending in .mp4 is kept. This skips the cover, which is
        // uploaded as well.
        for (String key : AppServer.current().store().ossObjects.keySet()) {
            if (key.endsWith(".mp4")) {
                served = "http://oss." + AppServer.current().domain() + "/" + key;
            }
        }
        assertNotNull("the video was uploaded", served);

        LoveHistoryListActivity list = next(app, LoveHistoryListActivity.class);
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, "We drove to the sea together") != null);
        View row = rowOf(findText(root, "We drove to the sea together"));
        // The list row's video mark must be visible for a story that has a video.
        assertEquals("the row's video mark", View.VISIBLE, row.findViewById(R.id.imageVideo).getVisibility());
        row.performClick();
        LoveHistoryDetailActivity detail = next(app, LoveHistoryDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        waitFor(() -> findText(page, "We drove to the sea together") != null);
        ImageView play = page.findViewById(R.id.imageViewVideoCoverPlay);
        // isShown also needs every ancestor to be visible, and the drawable check makes sure an
        // image is actually set.
        assertTrue("the play button on the cover", play != null && play.isShown() && play.getDrawable() != null);
        // Tapping the cover, not the play icon, is what starts the player screen.
        page.findViewById(R.id.imageViewVideoCover).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertNotNull("the player was opened", player);
        assertEquals(PLVideoTextureViewActivity.class.getName(), player.getComponent().getClassName());
        // The blogList extra is read as an ArrayList of BlogEntity. Its first entry must point at
        // the uploaded video's OSS URL.
        assertEquals(served, ((ArrayList<BlogEntity>) player.getSerializableExtra("blogList")).get(0).getVideo_url());
        List<DataSource> played = new ArrayList<>();
        // It must be set before the player screen is built. It records every data source the media
        // player is given and answers each with a default MediaInfo.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        // setup() runs the player screen through create, start and resume from the intent the
        // cover tap started.
        PLVideoTextureViewActivity screen = Robolectric.buildActivity(PLVideoTextureViewActivity.class, player).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PLVideoTextureView view = screen.findViewById(R.id.texture_view);
        // the screen is drawn: the video view gets its surface
        ((TextureView) view.getChildAt(0)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        // The main looper is idled once the surface exists, so any work the player posted in
        // response can run.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one source must have been set, and it must be the served video URL.
        assertEquals(Collections.singletonList(DataSource.toDataSource(served)), played);
        // isPlaying on the player's view confirms playback started after the surface became
        // available.
        assertTrue("the player plays", view.isPlaying());
    }
}
